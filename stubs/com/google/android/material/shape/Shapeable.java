// Stand-in for Material Components' Shapeable: something that takes a ShapeAppearanceModel.
package com.google.android.material.shape;

/**
 * Lacks getShapeAppearanceModel, which Material Components' Shapeable also declares.
 */
public interface Shapeable {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
