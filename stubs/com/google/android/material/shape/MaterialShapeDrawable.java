// Stand-in for Material Components' MaterialShapeDrawable: fills its bounds with its tint colour.
package com.google.android.material.shape;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public class MaterialShapeDrawable extends Drawable implements Shapeable, TintAwareDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeAppearanceModel shapeAppearanceModel;
    private ColorStateList tintList;
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorFilter colorFilter;
    private int alpha = 0xFF;

    public MaterialShapeDrawable(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    @Override
    public void draw(Canvas canvas) {
        int color = tintList != null ? tintList.getColorForState(getState(), tintList.getDefaultColor()) : Color.BLACK;
        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 0xFF);
        paint.setColorFilter(colorFilter);
        // Fills the whole bounds as a rectangle whatever the shape model is, and tintMode is never
        // applied. Material Components draws the model's corners and edges and applies the tint
        // mode.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return tintList != null && tintList.isStateful();
    }

    @Override
    public boolean isStateful() {
        return tintList != null && tintList.isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        invalidateSelf();
    }

    @Override
    public void setTint(int tint) {
        setTintList(ColorStateList.valueOf(tint));
    }

    @Override
    public void setTintList(ColorStateList tintList) {
        this.tintList = tintList;
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        invalidateSelf();
    }

    @Override
    public ConstantState getConstantState() {
        return new ConstantState() {
            @Override
            public Drawable newDrawable() {
                MaterialShapeDrawable copy = new MaterialShapeDrawable(shapeAppearanceModel);
                copy.tintList = tintList;
                copy.tintMode = tintMode;
                copy.colorFilter = colorFilter;
                copy.alpha = alpha;
                return copy;
            }

            @Override
            public int getChangingConfigurations() {
                return 0;
            }
        };
    }
}
