/*
 * Checks that ConditionalShapeDrawable paints its tint only while enabled together with pressed,
 * focused or hovered. It checks that setState reports whether the look changed. It also checks
 * that mutate gives the drawable its own state, so drawables made from the earlier constant state
 * keep their tint. drawn renders onto a 10 by 10 bitmap and reads the centre pixel, where 0 means
 * nothing was painted.
 */
package shape.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConditionalShapeDrawableTest {

    private static final int ENABLED = android.R.attr.state_enabled;

    private static int drawn(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    @Test
    public void drawsOnlyWhileEnabledAndPressedFocusedOrHovered() {
        ConditionalShapeDrawable drawable = new ConditionalShapeDrawable(new ShapeAppearanceModel());
        drawable.setTint(Color.RED);
        drawable.setBounds(0, 0, 10, 10);
        // With no state set, nothing is painted even though the tint and bounds are set.
        assertEquals(0, drawn(drawable));

        assertTrue(drawable.setState(new int[] {ENABLED, android.R.attr.state_pressed}));
        assertEquals(Color.RED, drawn(drawable));
        // Pressed to focused keeps it visible, so setState is expected to return false: no visible
        // change.
        assertFalse(drawable.setState(new int[] {ENABLED, android.R.attr.state_focused}));
        assertEquals(Color.RED, drawn(drawable));
        // Hovered alone lacks enabled, so the drawable hides and setState returns true.
        assertTrue(drawable.setState(new int[] {android.R.attr.state_hovered}));
        assertEquals(0, drawn(drawable));
        assertTrue(drawable.setState(new int[] {ENABLED, android.R.attr.state_hovered}));
        assertEquals(Color.RED, drawn(drawable));
        // Enabled alone is not enough, so dropping hovered hides it again.
        assertTrue(drawable.setState(new int[] {ENABLED}));
        assertEquals(0, drawn(drawable));
    }

    @Test
    public void mutateLeavesTheSharedStateAlone() {
        ConditionalShapeDrawable drawable = new ConditionalShapeDrawable(new ShapeAppearanceModel());
        drawable.setTint(Color.RED);
        drawable.setState(new int[] {ENABLED, android.R.attr.state_pressed});
        // Taken before mutate, so it holds the red tint. Drawables made from it must stay red.
        Drawable.ConstantState shared = drawable.getConstantState();

        // mutate comes before setTint so that the blue goes into the drawable's own state, not the
        // shared one.
        drawable.mutate().setTint(Color.BLUE);
        drawable.setBounds(0, 0, 10, 10);
        assertEquals(Color.BLUE, drawn(drawable));
        Drawable copy = shared.newDrawable();
        copy.setBounds(0, 0, 10, 10);
        assertEquals(Color.RED, drawn(copy));
    }
}
