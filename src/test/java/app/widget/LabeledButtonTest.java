/*
 * Checks that a LabeledButton built with a label and a drawable shows its decoded image. It also
 * checks that the click listener gets taps on either the image or the label, but ignores a second
 * tap until a lockout has passed.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import app.layout.LayoutParamsBuilder;

import dk.laj.solitaire.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabeledButtonTest {
    @Test
    public void aWrapContentButtonShowsItsImageAndASecondTapWaitsForTheLockout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabeledButton button = new LabeledButton(activity, "Close", R.drawable.close_icon, 0, 0);
        button.setLayoutParams(new LayoutParamsBuilder().build());
        assertNotNull(((BitmapDrawable) button.getImageView().getDrawable()).getBitmap());

        int[] taps = {0};
        button.setOnClickListener(v -> taps[0]++);
        button.getImageView().performClick();
        button.getTextView().performClick();
        // The second tap comes straight after the first, so only one is counted.
        assertEquals(1, taps[0]);
        // 2200 ms outlasts the lockout, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
        button.getTextView().performClick();
        assertEquals(2, taps[0]);
    }
}
