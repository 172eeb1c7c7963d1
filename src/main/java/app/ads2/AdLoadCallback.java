package app.ads2;

/**
 * Told the ad that AdLoader has loaded.
 */
public abstract class AdLoadCallback {
    public abstract void onAdLoaded(AdLoader ad);
}
