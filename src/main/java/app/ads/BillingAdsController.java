package app.ads;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;

import admob.MobileAds;

import lang.Unit;

import collections.CollectionsUtil;

import functions.Callback;

import app.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

import text.StringsUtil;

import billing.AcknowledgePurchaseParams;
import billing.BillingClientStateListener;
import billing.PurchasesUpdatedListener;

public final class BillingAdsController extends AdsController implements PurchasesUpdatedListener {
    private final int billingIdRes;
    private a_2 billingClient;

    public final int getBillingIdRes() {
        return billingIdRes;
    }
    private final List<Callback<Integer, Unit>> purchaseListeners;
    public final List<Callback<Integer, Unit>> getPurchaseListeners() {
        return purchaseListeners;
    }

    public final a_2 getBillingClient() {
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

        this.billingClient = a_2.c(activity).c(this).b().a();

        this.purchaseListeners = new ArrayList<Callback<Integer, Unit>>();

        AppLogger.tracker.logInfo("AdvertisingBuyOff", "init", "");

        com.google.android.gms.ads.c_2 cfg = new com.google.android.gms.ads.c_2.a_2().b(
                StringsUtil.split(activity.getString(idTestDevices), new String[] { "," }, false, 0, 6, null)
        ).a();
        MobileAds.setRequestConfiguration(cfg);

        billingClient.f(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.d_2 res) {
                if (res.a() != 0) {
                    AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingSetupFinished not ok", "false");
                    notifyStateChanged(false, res.a());
                }

                getBillingClient().d("inapp", (result, purchases) -> {
                    for (Purchase p : (List<Purchase>) purchases) {
                        if (p.e().contains(activity.getString(getBillingIdRes()))) {
                            AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingSetupFinished in purchase", activity.getString(getBillingIdRes()));
                            notifyStateChanged(false, res.a());
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppLogger.tracker.logInfo("AdvertisingBuyOff", "onBillingServiceDisconnected", "false");
                notifyStateChanged(false, 0);
            }
        });
    }

    public final void notifyStateChanged(boolean enable, int status) {
        AppLogger.tracker.logInfo("AdvertisingBuyOff", "setActive", "send events to " + purchaseListeners.size());

        setAdsEnabled(enable);

        for (Callback<Integer, Unit> it : purchaseListeners) {
            getActivity().runOnUiThread(()->{it.invoke(status);});
        }
        AppLogger.tracker.logInfo("AdvertisingBuyOff", "setActive", "send events to " + purchaseListeners.size() + " done");
    }

    public final void queryPurchases() {
        com.android.billingclient.api.e_2 flowParams = com.android.billingclient.api.e_2.c()
                .b(
                        CollectionsUtil.listOf(
                                new String[] { getActivity().getString(billingIdRes) }
                        )
                )
                .c("inapp").a();
        billingClient.e(flowParams, (result, skuDetailsList) -> {
            SkuDetails skuDetails = skuDetailsList==null || skuDetailsList.isEmpty() ? null : (SkuDetails) skuDetailsList.get(0);
            if (skuDetails != null) {
                com.android.billingclient.api.c_2 flowParams1 = com.android.billingclient.api.c_2.b().b(skuDetails).a();
                getBillingClient().b(getActivity(), flowParams1);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.d_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a() == 0) {
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase.b() == 1 && !purchase.f()) {
                        AcknowledgePurchaseParams.Builder ackPurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.c());
                        billingClient.a(ackPurchaseParams.build(), (result) -> {
                            AppLogger.tracker.logInfo("AdvertisingBuyOff", "onPurchasesUpdated", "false");

                            notifyStateChanged(false, result.a());
                        });
                    }
                }
            }
        }
    }
}
