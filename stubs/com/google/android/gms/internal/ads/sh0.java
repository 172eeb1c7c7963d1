// Stand-in for the Mobile Ads SDK's internal rewarded ad: loads on the next turn of the main thread and hands itself to the load callback.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads2.AdLoadCallback;
import app.ads2.AdLoader;

public final class sh0 extends AdLoader {
    private final String adUnitId;

    public sh0(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void load(Bundle requestData, AdLoadCallback loadCallback) {
        // Always reports a load, ignoring the request data and fetching nothing, while the SDK can
        // fail to load.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(this));
    }
}
