// Stand-in for the Mobile Ads SDK's internal banner delegate: holds an AdContainer's listener, size and unit id,
// and on loading puts a placeholder banner of the ad size into it.
package com.google.android.gms.internal.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdListener;

public final class ex {
    private final ViewGroup container;
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public ex(ViewGroup container) {
        this.container = container;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        // No network request is made: the placeholder is put in and onAdLoaded runs before loadAd
        // returns, and the request is ignored. The Mobile Ads SDK loads over the network and
        // reports later.
        TextView banner = new TextView(container.getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setLayoutParams(new ViewGroup.LayoutParams(adSize.getWidthInPixels(container.getContext()),
                adSize.getHeightInPixels(container.getContext())));
        container.removeAllViews();
        container.addView(banner);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
