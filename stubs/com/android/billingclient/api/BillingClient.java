// Stand-in for Play Billing's BillingClient, answering unpaid: set-up succeeds, nothing is owned, and a purchase
// flow ends cancelled. Only a test's own call to completePurchase makes a purchase go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final List<Purchase> owned = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This stub answers OK at once, on the calling thread, and makes no connection, while Play
     * Billing connects to the store asynchronously.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(OK));
    }

    public void queryPurchasesAsync(String type, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(OK), new ArrayList<>(owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        // Every product asked for is reported as found here, whether or not the store offers it.
        for (String sku : params.getSkus()) {
            found.add(new SkuDetails(sku));
        }
        listener.onSkuDetailsResponse(new BillingResult(OK), found);
    }

    /** The flow ends unpaid: the listener hears that the user cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
                listener.onAcknowledgePurchaseResponse(new BillingResult(OK));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(ITEM_NOT_OWNED));
    }

    /** A paid purchase of the product, for a test's own call only: the app never calls it. */
    public void completePurchase(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + (owned.size() + 1));
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(OK), purchases);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Neither a missing listener nor a skipped enablePendingPurchases is checked here, while
         * Play Billing's build throws for both.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
