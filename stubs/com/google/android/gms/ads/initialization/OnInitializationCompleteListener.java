// Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener: told when set-up has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
