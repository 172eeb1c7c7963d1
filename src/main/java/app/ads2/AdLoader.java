package app.ads2;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.sh0;

import com.google.android.gms.ads.AdRequest;

/**
 * Class for loading ads.
 */
public abstract class AdLoader {
    /**
     * Loads a new ad.
     *
     * @param context Context of the app.
     * @param adUnitId ID of the desired ad unit.
     * @param adRequest The {@link AdRequest} used to fetch the ad.
     * @param loadCallback Callback used to notify when loading is completed.
     */
    public static void loadAd(
            @RecentlyNonNull Context context,
            @RecentlyNonNull String adUnitId,
            @RecentlyNonNull AdRequest adRequest,
            @RecentlyNonNull AdLoadCallback loadCallback) {
        // Arguments are checked in declaration order, so the exception message names the first
        // null one.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.");
        // The request data is handed on with the callback; the outcome arrives through the
        // callback rather than a return value.
        new sh0(context, adUnitId).load(adRequest.getRequestData(), loadCallback);
    }
}
