// Stand-in for Material Components' Shapeable: something that takes a ShapeAppearanceModel.
package material;

public interface Shapeable {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
