/*
 * Adds Google Play Billing to the ad setup so that owning one in-app product, named by the
 * billingIdRes string resource, turns ads off. The constructor connects the BillingClient and,
 * once setup finishes, scans existing in-app purchases for that product, while onPurchasesUpdated
 * acknowledges new purchases. Both paths, plus setup failure and disconnection, end in
 * notifyStateChanged, which disables the ad controllers and posts the response code to every
 * function in purchaseListeners on the UI thread. queryPurchases starts the purchase flow for the
 * product.
 */
package app.ads;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.RequestConfiguration;

import com.google.android.gms.ads.MobileAds;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public final class BillingAdsController extends AdsController implements PurchasesUpdatedListener {
    private final int billingIdRes;
    private BillingClient billingClient;

    public final int getBillingIdRes() {
        return billingIdRes;
    }
    /**
     * Callers register by adding to the returned list directly, and each function receives a
     * billing response code.
     */
    private final List<Function1<Integer, Unit>> purchaseListeners;
    public final List<Function1<Integer, Unit>> getPurchaseListeners() {
        return purchaseListeners;
    }

    public final BillingClient getBillingClient() {
        return billingClient;
    }

    public BillingAdsController(
        Activity activity,
        int idTestDevices,
        int adUnitBanner,
        int adUnitReward,
        int adUnitInterstitial,
        int billingIdRes
    ) {
        super(activity, idTestDevices, adUnitBanner, adUnitReward, adUnitInterstitial);
        this.billingIdRes = billingIdRes;

        // setListener(this) routes purchase results to onPurchasesUpdated, and the Billing Library
        // requires pending purchases to be enabled before build().
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        // Must be assigned before startConnection, because its callbacks reach notifyStateChanged,
        // which iterates this list.
        this.purchaseListeners = new ArrayList<Function1<Integer, Unit>>();

        AppLogger.tracker.logInfo("AdvertisingBuyOff", "init", "");

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(
                StringsKt.split(activity.getString(idTestDevices), new String[] { "," }, false, 0)
        ).build());

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult res) {
                // 0 is the OK response code; any other code disables ads, and the purchase query
                // below still runs either way.
                if (res.getResponseCode() != 0) {
                    AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingSetupFinished not ok", "false");
                    notifyStateChanged(false, res.getResponseCode());
                }

                getBillingClient().queryPurchasesAsync("inapp", (result, purchases) -> {
                    for (Purchase p : purchases) {
                        // A match disables ads and passes the setup response code, not the query's
                        // own result.
                        if (p.getSkus().contains(activity.getString(getBillingIdRes()))) {
                            AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingSetupFinished in purchase", activity.getString(getBillingIdRes()));
                            notifyStateChanged(false, res.getResponseCode());
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingServiceDisconnected", "false");
                // Every call in this class passes false, so a lost connection disables ads the
                // same way a purchase does, here with status 0.
                notifyStateChanged(false, 0);
            }
        });
    }

    public final void notifyStateChanged(boolean enable, int status) {
        AppLogger.tracker.logInfo("AdvertisingBuyOff", "setActive", "send events to " + purchaseListeners.size());

        setAdsEnabled(enable);

        // Each listener is posted separately to the UI thread, so they run after this method
        // returns, and the closing log only means they were queued.
        for (Function1<Integer, Unit> listener : purchaseListeners) {
            getActivity().runOnUiThread(()->{listener.invoke(status);});
        }
        AppLogger.tracker.logInfo("AdvertisingBuyOff", "setActive", "send events to " + purchaseListeners.size() + " done");
    }

    public final void queryPurchases() {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(
                        CollectionsKt.listOf(
                                new String[] { getActivity().getString(billingIdRes) }
                        )
                )
                .setType("inapp").build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, (result, skuDetailsList) -> {
            // Only the first detail entry is used; a null or empty list launches nothing and tells
            // no listener.
            SkuDetails skuDetails = skuDetailsList==null || skuDetailsList.isEmpty() ? null : skuDetailsList.get(0);
            if (skuDetails != null) {
                getBillingClient().launchBillingFlow(getActivity(), BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    // 1 is the PURCHASED state, so pending or already acknowledged purchases are
                    // skipped; the product ID is not checked here, so acknowledging any in-app
                    // purchase disables ads.
                    if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder ackPurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
                        billingClient.acknowledgePurchase(ackPurchaseParams.build(), (result) -> {
                            AppLogger.tracker.logInfo("AdvertisingBuyOff", "onPurchasesUpdated", "false");

                            // Listeners get the acknowledgement's response code, and ads are
                            // disabled whatever that code is.
                            notifyStateChanged(false, result.getResponseCode());
                        });
                    }
                }
            }
        }
    }
}
