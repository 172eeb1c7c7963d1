// Stand-in for AndroidX core's ColorUtils: set a colour's alpha and composite two colours.
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        // Alpha is not checked here, so a value outside 0 to 255 spills into the colour bits.
        // AndroidX's ColorUtils throws IllegalArgumentException for such a value.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Draws foreground over background with source-over alpha compositing. */
    public static int compositeColors(int foreground, int background) {
        int fa = Color.alpha(foreground);
        int ba = Color.alpha(background);
        int a = 0xFF - (0xFF - fa) * (0xFF - ba) / 0xFF;
        if (a == 0) {
            return 0;
        }
        int r = channel(Color.red(foreground), fa, Color.red(background), ba, a);
        int g = channel(Color.green(foreground), fa, Color.green(background), ba, a);
        int b = channel(Color.blue(foreground), fa, Color.blue(background), ba, a);
        return Color.argb(a, r, g, b);
    }

    private static int channel(int fc, int fa, int bc, int ba, int a) {
        return (0xFF * fc * fa + bc * ba * (0xFF - fa)) / (a * 0xFF);
    }
}
