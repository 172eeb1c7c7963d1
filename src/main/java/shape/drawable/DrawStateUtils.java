/*
 * Scans a drawable state set once, in any order, using the platform android.R attributes rather
 * than the app's own R, and tells whether a conditional shape should show.
 */
package shape.drawable;

import android.R;

/** Decides from a drawable state set whether a conditional shape shows. */
public final class DrawStateUtils {

    private DrawStateUtils() {
    }

    /** True when the state set is enabled and pressed, focused or hovered. */
    public static boolean shouldDraw(int[] stateSet) {
        boolean enabled = false;
        boolean active = false;
        // An empty set returns false; {enabled, focused} returns true, and {pressed} alone returns
        // false because enabled is missing.
        for (int state : stateSet) {
            if (state == R.attr.state_enabled) {
                enabled = true;
            } else if (state == R.attr.state_pressed || state == R.attr.state_focused
                    || state == R.attr.state_hovered) {
                active = true;
            }
        }
        return enabled && active;
    }
}
