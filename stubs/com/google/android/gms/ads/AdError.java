// Stand-in for the Mobile Ads SDK's AdError: why an ad could not be shown.
package com.google.android.gms.ads;

public final class AdError {
}
