// Stand-in for Material Components' ShapeAppearanceModel: the shape a drawable takes (here a plain rectangle).
package com.google.android.material.shape;

/**
 * Empty, while Material Components' model holds corner and edge treatments and sizes.
 */
public class ShapeAppearanceModel {
}
