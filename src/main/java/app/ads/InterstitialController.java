/*
 * Keeps at most one loaded interstitial ad and shows it on request with a given probability. The
 * constructor starts the first load, and the load callback stores the ad; showing it clears the
 * stored ad and starts a new load. The caller's listener carries on the caller's flow: it runs
 * once the ad is dismissed or fails to show, or at once when ads are disabled, the roll skips it
 * or no ad is loaded.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import java.util.Random;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialController {
    private final Activity activity;
    private final AdRequest adRequest;
    private final int adUnitResId;

    private boolean enabled;

    public InterstitialController(Activity activity, AdRequest adRequest, int adUnitResId) {
        super();
        this.activity = activity;
        this.adRequest = adRequest;
        this.adUnitResId = adUnitResId;
        this.enabled = true;

        loadAd();
    }

    private void loadAd() {
        // Only success is handled; after a failed load the stored ad stays null, so showAd never
        // reaches the reload in the show callbacks.
        InterstitialAd.load(this.activity, this.activity.getString(adUnitResId), this.adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad){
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

    private InterstitialAd interstitialAd;

    public final void showAd(int chanceInPercent, Function0<Unit> listener) {
        if (enabled) {
            // nextInt(100) yields 0 to 99, so chanceInPercent 30 shows on 30 of the 100 values; 0
            // or less never shows, and 100 or more always tries.
            int rnd = (new Random()).nextInt(100);
            if (rnd < chanceInPercent) {
                InterstitialAd ad = interstitialAd;
                if (ad != null) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent(){
                            setLoadedAd(null);
                            reloadAd();
                            listener.invoke();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError error){
                            setLoadedAd(null);
                            reloadAd();
                            listener.invoke();
                        }

                        @Override
                        public void onAdShowedFullScreenContent(){
                            // The listener is not called here; it waits for dismissal, which
                            // clears the field again and calls loadAd once more.
                            setLoadedAd(null);
                            reloadAd();
                        }
                    });
                }

                ad = interstitialAd;
                if (ad != null) {
                    ad.show(activity);
                } else {
                    listener.invoke();
                }
            } else {
                listener.invoke();
            }
        } else {
            listener.invoke();
        }
    }

    private void reloadAd() {
        loadAd();
    }

    private void setLoadedAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
