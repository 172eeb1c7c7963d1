// Stand-in for Material Components' ShapeAppearanceModel: the shape a drawable takes (here a plain rectangle).
package material;

public class ShapeAppearanceModel {
}
