// Stand-in for the Mobile Ads SDK's internal logger: writes to the log under the tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class kl0 {
    private kl0() {
    }

    public static void logError(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
