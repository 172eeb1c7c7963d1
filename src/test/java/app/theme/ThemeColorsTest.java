/*
 * Checks how ThemeColors looks up theme attributes, falling back to a default when one is unset,
 * and how it blends colours.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import dk.laj.solitaire.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    private static Context themed(int theme) {
        // Wraps the application in the given theme so attributes resolve from that style.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    @Test
    public void resolvesAThemeAttributeOrFallsBackToTheDefault() {
        Context green = themed(R.style.green);
        assertEquals(0xFF2E7D32, ThemeColors.resolveThemeInt(green, R.attr.sameAsBackground, 0));
        assertEquals(0xFF1B5E20, ThemeColors.resolveThemeIntByName(green, R.attr.colorPrimaryVariant, "board"));

        // The platform Material theme does not define the app's attribute, so the default 7 is
        // returned, while resolveViewColor has no default and throws.
        Context plain = themed(android.R.style.Theme_Material);
        assertEquals(7, ThemeColors.resolveThemeInt(plain, R.attr.sameAsBackground, 7));
        View view = new View(plain);
        assertEquals(7, ThemeColors.resolveViewColorOrDefault(view, R.attr.sameAsBackground, 7));
        assertThrows(IllegalArgumentException.class, () -> ThemeColors.resolveViewColor(view, R.attr.sameAsBackground));
    }

    @Test
    public void blendsTwoColours() {
        // Halfway from 0x00 to 0xFF gives 0x80 in each channel, and a factor of 0 returns the
        // first colour unchanged. In the overlay line, an opaque top colour replaces the base.
        assertEquals(0xFF808080, ThemeColors.blendWithAlpha(0xFF000000, 0xFFFFFFFF, 0.5f));
        assertEquals(0xFF123456, ThemeColors.blendWithAlpha(0xFF123456, 0xFFFFFFFF, 0f));
        assertEquals(0xFF0000FF, ThemeColors.overlayColor(0xFFFF0000, 0xFF0000FF));

        View view = new View(themed(R.style.light));
        assertEquals(0xFF1976D2, ThemeColors.blendViewColors(view, R.attr.sameAsBackground, R.attr.colorPrimaryVariant, 1f));
    }
}
