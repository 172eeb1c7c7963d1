/*
 * Reads color ints from theme and view attributes through MaterialAttributes and blends them with
 * ColorUtils compositing; blendViewColors chains both steps.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.resources.MaterialAttributes;

import androidx.core.graphics.ColorUtils;

public class ThemeColors {
    /**
     * Get color from theme
     * @param context app context
     * @param attr id of the color
     * @param def default value
     * @return color
     */
    public static int resolveThemeInt(Context context, int attr, int def) {
        TypedValue resolvedAttr = MaterialAttributes.resolve(context, attr);
        // Returns the raw TypedValue data, which is an ARGB int only when the attribute holds a
        // color literal.
        return resolvedAttr != null ? resolvedAttr.data : def;
    }

    /**
     * Get color from theme
     * @param context app context
     * @param attr id of the color
     * @param attributeName name of the color
     * @return color
     */
    public static int resolveThemeIntByName(Context context, int attr, String attributeName) {
        // Unlike resolveThemeInt, this throws when the attribute is missing and names
        // attributeName in the error.
        return MaterialAttributes.resolveOrThrow(context, attr, attributeName);
    }

    /**
     * Get color from view style
     * @param view view whose context is used
     * @param attr id of the color
     * @return color
     */
    public static int resolveViewColor(View view, int attr) {
        return MaterialAttributes.resolveOrThrow(view, attr);
    }

    /**
     * Get color from view style
     * @param view view whose context is used
     * @param attr id of the color
     * @param def default value
     * @return color
     */
    public static int resolveViewColorOrDefault(View view, int attr, int def) {
        return resolveThemeInt(view.getContext(), attr, def);
    }

    /**
     * Composites the two colors
     * @param color first color
     * @param on second color
     * @return composited color
     */
    public static int overlayColor(int color, int on) {
        // compositeColors takes the foreground first, so on is drawn over color; e.g. 50% black
        // 0x80000000 over opaque white gives roughly 0xFF7F7F7F.
        return ColorUtils.compositeColors( on,  color);
    }

    /**
     * E.g. fgNoAlpha 0xFF000000 with alpha 0.5 gets alpha round(127.5) = 128; an alpha above 1
     * pushes the result past 255, which setAlphaComponent rejects.
     */
    public static int blendWithAlpha(int bg, int fgNoAlpha, float alpha) {
        // scales the alpha of fgNoAlpha, then composites it with bg
        return overlayColor(bg, ColorUtils.setAlphaComponent(fgNoAlpha, Math.round(Color.alpha(fgNoAlpha) * alpha)));
    }

    public static int blendViewColors(View view, int attr1, int attr2, float alpha) {
        // Both attributes must exist, since resolveViewColor throws instead of falling back to a
        // default.
        return blendWithAlpha(resolveViewColor(view, attr1), resolveViewColor(view, attr2), alpha);
    }
}
