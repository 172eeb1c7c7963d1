// Stand-in for Play Billing's SkuDetails: a product offered in the store.
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
