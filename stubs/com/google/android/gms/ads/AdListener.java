// Stand-in for the Mobile Ads SDK's AdListener: told when a banner has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
