/*
 * Stateless singleton returning one fixed value, Gravity.CENTER, through INSTANCE.
 */
package app.gravity;

import android.view.Gravity;

/**
 * The gravity a bar gives its buttons.
 */
public final class LayoutGravity {
    public static final LayoutGravity INSTANCE = new LayoutGravity();

    private LayoutGravity() {
    }

    public final int getDefaultGravity() {
        return Gravity.CENTER;
    }
}
