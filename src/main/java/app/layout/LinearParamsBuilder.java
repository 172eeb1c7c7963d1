/*
 * Each setter overwrites one field and returns the builder; build copies size, margins and gravity
 * into a new LinearLayout.LayoutParams. No weight is ever set, so children keep the weight of 0
 * that the two-argument constructor gives.
 */
package app.layout;

import android.widget.LinearLayout;

/**
 * Builds LinearLayout.LayoutParams: wrap content unless a size is given, sizes and margins in
 * pixels.
 */
public final class LinearParamsBuilder {
    private int width = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int left, top, right, bottom;
    /**
     * -1 is the unset gravity LinearLayout.LayoutParams starts with, so without a gravity call the
     * child follows the parent's gravity.
     */
    private int gravity = -1;

    public final LinearParamsBuilder width(int width) {
        this.width = width;
        return this;
    }

    public final LinearParamsBuilder height(int height) {
        this.height = height;
        return this;
    }

    public final LinearParamsBuilder matchWidth() {
        return width(LinearLayout.LayoutParams.MATCH_PARENT);
    }

    public final LinearParamsBuilder wrapHeight() {
        // Same as the default, so it only undoes an earlier height call.
        return height(LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final LinearParamsBuilder margin(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        return this;
    }

    public final LinearParamsBuilder margin(int all) {
        // The same pixel value on all four sides, e.g. margin(10) gives 10, 10, 10, 10.
        return margin(all, all, all, all);
    }

    public final LinearParamsBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public final LinearLayout.LayoutParams build() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(left, top, right, bottom);
        params.gravity = gravity;
        return params;
    }
}
