// Stand-in for the Mobile Ads SDK's MobileAds: keeps the request configuration; set-up finishes at once, with no mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This stub answers at once with no adapters, while the Mobile Ads SDK answers later and
        // lists its adapters.
        listener.onInitializationComplete(new InitializationStatus(new LinkedHashMap<>()));
    }
}
