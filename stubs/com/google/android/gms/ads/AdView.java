// Stand-in for the Mobile Ads SDK's banner AdView: an AdContainer that shows a placeholder banner when loaded.
package com.google.android.gms.ads;

import android.content.Context;

import ads.AdContainer;

public final class AdView extends AdContainer {
    public AdView(Context context) {
        super(context);
    }

    /**
     * No ad size or ad unit id is required here, while the Mobile Ads SDK's loadAd throws when
     * either is unset.
     */
    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }
}
