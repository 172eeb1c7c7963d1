// Stand-in for Play Billing's Purchase: an owned product, its token, state and whether it was acknowledged.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class Purchase {
    public static final int PURCHASED = 1;

    private final String sku;
    private final String purchaseToken;
    private boolean acknowledged;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public int getPurchaseState() {
        // This is always PURCHASED here, while Play Billing's Purchase can also be PENDING or
        // UNSPECIFIED_STATE.
        return PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
