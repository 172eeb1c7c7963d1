/*
 * Sets up Google Mobile Ads for one activity: the constructor registers test device IDs, starts
 * the SDK and builds a single AdRequest that banners, interstitial ads and rewarded ads all reuse.
 * The interstitial and rewarded controllers are created lazily on the first getter call, and each
 * starts loading as soon as it is built. setAdsEnabled switches both controllers' flags on the UI
 * thread, and isAnyAdReady reads those flags back.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.initialization.InitializationStatus;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public class AdsController {
    private final Activity activity;
    private final int adUnitResId;

    public AdsController(
            Activity activity,
            int idTestDevices,
            int adUnitBanner,
            int adUnitReward,
            int adUnitInterstitial
    ) {
        super();

        this.activity = activity;
        this.adUnitResId = adUnitBanner;

        // The factory reads adRequest when it is first invoked, not now, so it sees the request
        // assigned further down in this constructor.
        this.interstitial = LazyKt.lazy(
            new Function0<InterstitialController>() {
                @Override
                public final InterstitialController invoke() {
                    return new InterstitialController(getActivity(), AdsController.this.adRequest, adUnitInterstitial);
                }
            }
        );
        this.rewarded = LazyKt.lazy(
            new Function0<RewardedController>() {
                @Override
                public final RewardedController invoke() {
                    return new RewardedController(getActivity(), AdsController.this.adRequest, adUnitReward);
                }
            }
        );

        this.adRequest = new AdRequest.Builder().build();
        // The resource holds comma-separated IDs, split with no limit and no trimming, so "a,b"
        // gives ["a","b"] while "a, b" keeps the leading space in " b".
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(
                StringsKt.split(activity.getString(idTestDevices), new String[] { "," }, false, 0)
        ).build());

        MobileAds.initialize(activity,
                AdsController::logAdsInitialized
        );
    }

    private final AdRequest adRequest;
    private final Lazy interstitial;

    public final InterstitialController getInterstitial() {
        return (InterstitialController)interstitial.getValue();
    }

    private final Lazy rewarded;

    public final RewardedController getRewarded() {
        return (RewardedController)rewarded.getValue();
    }

    public final Activity getActivity() {
        return activity;
    }

    public final AdView createBanner(AdSize size) {
        AdView bannerView = new AdView(activity);
        bannerView.setId(View.generateViewId());
        bannerView.setAdUnitId(activity.getString(adUnitResId));
        bannerView.setAdSize(size);
        bannerView.loadAd(adRequest);

        return bannerView;
    }

    public final AdSize getAdSize(Context context) {
        // Determine the screen width to use for the ad width.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        // Converts pixels to dp using the system display metrics, not the passed context; e.g.
        // 1080 px at density 2.625 gives 411.4, which is truncated to 411.
        int screenWidth = (int)(metrics.widthPixels / metrics.density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getAdaptiveBannerSize(context, screenWidth);
    }

    /**
     * Checks only the enabled flags, not whether an ad has loaded, and calling it builds both
     * controllers, which starts their loads.
     */
    public final boolean isAnyAdReady() {
        return getInterstitial().isEnabled() || getRewarded().isEnabled();
    }

    private static final void logAdsInitialized(InitializationStatus status) {
        // A limit of -1 joins every adapter entry without truncation.
        System.out.println("ads initialized " + CollectionsKt.joinToString(status.getAdapterStatusMap().entrySet(), ", ", "", "", -1, "...", null));
    }

    public final void setAdsEnabled(boolean enabled) {
        // Posting to the UI thread lets this be called from any thread; it also forces both lazy
        // controllers to be created.
        activity.runOnUiThread(() -> { applyAdsEnabled(enabled); });
    }

    private void applyAdsEnabled(boolean enabled) {
        getInterstitial().setEnabled(enabled);
        getRewarded().setEnabled(enabled);
    }
}
