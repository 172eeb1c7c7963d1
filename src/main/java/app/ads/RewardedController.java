/*
 * Loads one rewarded ad through AdLoader when constructed and stores it once its load callback
 * fires; AdsController.setAdsEnabled sets the enabled flag and isAnyAdReady reads it.
 */
package app.ads;

import android.app.Activity;

import app.ads2.AdLoader;
import app.ads2.AdLoadCallback;

import com.google.android.gms.ads.AdRequest;

public final class RewardedController {
    private final Activity activity;
    private final AdRequest adRequest;
    private final int adUnitResId;
    private boolean enabled;

    public RewardedController(Activity activity, AdRequest adRequest, int adUnitResId) {
        super();
        this.activity = activity;
        this.adRequest = adRequest;
        this.adUnitResId = adUnitResId;
        this.enabled = true;

        // Loading starts here, so the lazy getter in AdsController that first builds this
        // controller also sends the ad request.
        loadAd();
    }

    private AdLoader rewardedAd;

    private void loadAd() {
        AdLoader.loadAd(this.activity, this.activity.getString(adUnitResId), this.adRequest, new AdLoadCallback() {
            @Override
            public void onAdLoaded(AdLoader ad){
                setLoadedAd(ad);
            }
        });
    }

    public final boolean isEnabled() {
        return enabled;
    }
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    private void setLoadedAd(AdLoader rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
