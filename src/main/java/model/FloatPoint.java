/*
 * Immutable pair of floats with no range check: values are stored as given and only read back
 * through the getters.
 */
package model;

/**
 * A point in screen fractions; ScreenMetrics.scaleToScreen turns it into pixels.
 */
public final class FloatPoint {
    private final float x;
    private final float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }
}
