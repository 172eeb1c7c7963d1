/*
 * Drives the billing-and-ads controller through Robolectric's main looper, covering interstitials,
 * rewarded loading and the no-ads purchase. Load and billing replies are posted to the main
 * looper, so each test idles it before checking what became ready. The purchase listener added in
 * setUp records every status the controller reports.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import app.ads2.AdLoadCallback;
import app.ads2.AdLoader;

import dk.laj.solitaire.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingAdsControllerTest {
    private Activity activity;
    private BillingAdsController controller;
    private final List<Integer> purchases = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller reads its test devices, ad unit ids and the no-ads product id from these
        // string resources.
        controller = new BillingAdsController(activity, R.string.ad_test_devices, R.string.ad_unit_banner,
                R.string.ad_unit_reward, R.string.ad_unit_interstitial, R.string.billing_no_ads);
        controller.getPurchaseListeners().add(status -> {
            purchases.add(status);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void interstitialRunsListenerWhenNoneIsLoadedAndAfterDismissal() {
        assertTrue(controller.isAnyAdReady());
        List<String> done = new ArrayList<>();
        InterstitialController interstitial = controller.getInterstitial();
        // Nothing has loaded yet, so showAd runs the listener at once instead of waiting for a
        // dismissal.
        interstitial.showAd(100, () -> {
            done.add("not loaded");
            return Unit.INSTANCE;
        });
        assertEquals(List.of("not loaded"), done);

        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showAd(100, () -> {
            done.add("dismissed");
            return Unit.INSTANCE;
        });
        // After the idle the interstitial is loaded and shown as a dialog, and the listener must
        // not run until that dialog is dismissed and the looper idles again.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(1, done.size());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("not loaded", "dismissed"), done);

        // With a first argument of 0 the listener runs at once, without any dialog to wait for.
        interstitial.showAd(0, () -> {
            done.add("skipped");
            return Unit.INSTANCE;
        });
        assertEquals("skipped", done.get(2));
    }

    @Test
    public void rewardedAdLoadsThroughAdLoader() {
        List<AdLoader> loaded = new ArrayList<>();
        AdLoader.loadAd(activity, "unit", new AdRequest.Builder().build(), new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdLoader ad) {
                loaded.add(ad);
            }
        });
        // The load callback is posted rather than called directly, so nothing arrives before the
        // looper idles.
        assertTrue(loaded.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loaded.get(0));
        // The null unit id is rejected before the callback is used, so passing a null callback
        // does not change the outcome.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> AdLoader.loadAd(activity, null, new AdRequest.Builder().build(), null));
        assertEquals("AdUnitId cannot be null.", e.getMessage());
    }

    @Test
    public void billingAnswersUnpaidUntilTheTestPays() {
        controller.queryPurchases();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isAnyAdReady());
        assertTrue(purchases.isEmpty());

        // Completing the purchase of the no-ads product turns ads off after the next idle and
        // reports status 0 to the purchase listeners.
        controller.getBillingClient().completePurchase(activity.getString(R.string.billing_no_ads));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isAnyAdReady());
        assertEquals(List.of(0), purchases);
        List<Boolean> acknowledged = new ArrayList<>();
        // The answer is checked with no idle in between, so queryPurchasesAsync replies
        // synchronously in this setup.
        controller.getBillingClient().queryPurchasesAsync("inapp", (result, owned) -> acknowledged.add(owned.get(0).isAcknowledged()));
        assertEquals(List.of(true), acknowledged);
    }
}
