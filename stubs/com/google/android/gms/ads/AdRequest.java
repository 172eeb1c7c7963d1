// Stand-in for the Mobile Ads SDK's AdRequest: a request for an ad, with no targeting set.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    private final Bundle requestData;

    private AdRequest(Bundle requestData) {
        this.requestData = requestData;
    }

    public Bundle getRequestData() {
        return new Bundle(requestData);
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest(new Bundle());
        }
    }
}
