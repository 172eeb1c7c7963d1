/*
 * Checks under Robolectric how an AdView measures and lays out its banner: with an unconstrained
 * spec its width comes from the ad size, and once an ad is loaded the banner child is centred
 * inside a larger exact frame.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void measuresFromAdSizeAndCentresTheLoadedBanner() {
        AdView banner = new AdView(activity);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId("unit-1");
        assertSame(AdSize.BANNER, banner.getAdSize());
        assertEquals("unit-1", banner.getAdUnitId());
        int width = AdSize.BANNER.getWidthInPixels(activity);
        int height = AdSize.BANNER.getHeightInPixels(activity);
        // MeasureSpec.UNSPECIFIED is itself a valid spec of size zero, so the view is free to pick
        // its own width.
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(width, banner.getMeasuredWidth());

        banner.loadAd(new AdRequest.Builder().build());
        int exactly = View.MeasureSpec.EXACTLY;
        banner.measure(View.MeasureSpec.makeMeasureSpec(width + 100, exactly), View.MeasureSpec.makeMeasureSpec(height + 40, exactly));
        banner.layout(0, 0, width + 100, height + 40);
        View child = banner.getChildAt(0);
        // The frame is 100 px wider and 40 px taller than the banner, so centring leaves (100/2,
        // 40/2) = (50, 20) at the left and top.
        assertEquals(50, child.getLeft());
        assertEquals(20, child.getTop());
        assertEquals(width, child.getWidth());
    }
}
