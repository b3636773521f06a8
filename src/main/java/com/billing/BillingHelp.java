/*
 * Holds one shared billing client and the app's subscription state in memory: product details
 * keyed by product id, and the active subscription's product id, or null when there is none. Every
 * query goes through whenConnected, which connects on demand, so init only needs to build the
 * client. Until a query succeeds the user counts as free. Purchases started by subscribe come back
 * through onPurchasesUpdated, which saves them and then passes the result to the screen that
 * started the flow.
 */
package com.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ads.control.R;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.billing.pro.ProActivity;
import com.billing.pro.ProObject;
import com.billing.pro.ProRepo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import es.dmoral.toasty.Toasty;

/**
 * The app's subscriptions through Play billing: the two products' details, the active
 * subscription, and the purchase flow. The user is premium only while Play reports an active
 * purchase of one of the products.
 */
public class BillingHelp implements PurchasesUpdatedListener {

    static String TAG = "BillingHelp";

    public static final String SKU_MONTHLY = "monthly_subscription";
    public static final String SKU_ANNUAL = "annual_subscription";

    private static BillingHelp instance;

    private BillingClient billingClient;
    /**
     * Filled by updateSKUDetails. Entries are added or replaced but never removed, so details from
     * an earlier query stay available.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * The product id of the owned, purchased subscription, or null; isPremium reads only this.
     */
    private String subscriptionType;
    /**
     * The screen that started the current purchase flow; it is told the result once and then
     * dropped.
     */
    private PurchasesUpdatedListener purchaseScreen;

    public static BillingHelp getInstance() {
        if (instance == null) {
            instance = new BillingHelp();
        }
        return instance;
    }

    public static boolean isBillingEnabledForApp(Context context) {
        return context.getResources().getBoolean(R.bool.billing_enabled);
    }

    /**
     * Connects the billing client once and refreshes the subscription status; calling it again
     * reuses the client.
     */
    public void init(Activity activity) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
        // Every init also refreshes the status, with no listener.
        updateSubscription(null);
    }

    /**
     * Runs onReady once the client is connected, or onFailure when it cannot connect.
     */
    private void whenConnected(final Runnable onReady, final Runnable onFailure) {
        // If init has never run there is no client, and the failure path runs at once.
        if (billingClient == null) {
            onFailure.run();
        } else if (billingClient.isReady()) {
            onReady.run();
        } else {
            // Connects on demand. The disconnect callback only logs, and a later call reconnects
            // because isReady is false by then.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "billing setup finished, code = " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onReady.run();
                    } else {
                        onFailure.run();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "billing service disconnected");
                }
            });
        }
    }

    public boolean isPremium() {
        // Null before the first successful query, so a subscriber counts as free until Play has
        // answered.
        return subscriptionType != null;
    }

    /**
     * Whether the app offers the upgrade to this user: billing is enabled and the user is not
     * premium yet.
     */
    public boolean isPremiumEnabled(Context context) {
        return isBillingEnabledForApp(context) && !isPremium();
    }

    public void openFeatureExplainer(Activity activity) {
        activity.startActivity(new Intent(activity, ProActivity.class));
    }

    public SkuDetails getSKUDetails(String sku) {
        return skuDetails.get(sku);
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    /**
     * What Pro adds to the free version, from the comparison table.
     */
    public List<String> getBenefits() {
        List<String> benefits = new ArrayList<>();
        for (ProObject row : ProRepo.getInstance().getDataset()) {
            if (row.isSecondTick() && !row.isFirstTick()) {
                benefits.add(row.getText());
            }
        }
        return benefits;
    }

    /**
     * Queries both products' details; the listener is called in every case, with whatever
     * details could be had.
     */
    public void updateSKUDetails(final BillingUpdateListener listener) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList(SKU_MONTHLY, SKU_ANNUAL))
                        .setType(BillingClient.SkuType.SUBS)
                        .build();
                // Only the two subscription products are requested; a product missing from the
                // answer keeps its earlier details.
                billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                        for (SkuDetails details : list) {
                            skuDetails.put(details.getSku(), details);
                        }
                    }
                    // Also called after a failure, so the listener must cope with getSKUDetails
                    // returning null.
                    listener.onSKUDetailsAvailable();
                });
            }
        }, listener::onSKUDetailsAvailable);
    }

    /**
     * Reads the owned subscriptions again (this is also "restore"). When Play cannot be reached
     * the known status is kept; the listener, if any, is called in every case.
     */
    public void updateSubscription(final BillingUpdateListener listener) {
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSubscriptionInfoAvailable();
                    listener.onSubscriptionInfoSaved();
                }
            }
        };
        whenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Reset only when Play answered OK, then rebuilt from the answer. A lapsed
                        // subscription turns the user free, while a failed query keeps the last
                        // known status.
                        subscriptionType = null;
                        savePurchases(purchases);
                    }
                    done.run();
                });
            }
        }, done);
    }

    private void savePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending or otherwise unpaid purchases neither grant premium nor get acknowledged.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            for (String sku : purchase.getSkus()) {
                if (SKU_MONTHLY.equals(sku) || SKU_ANNUAL.equals(sku)) {
                    // If several purchases match, the last one in the list wins; other products
                    // are ignored.
                    subscriptionType = sku;
                }
            }
            // Play requires purchases to be acknowledged or it refunds them. Each save
            // acknowledges every purchase not yet acknowledged, and the result is only logged.
            if (!purchase.isAcknowledged() && billingClient != null && billingClient.isReady()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        result -> Log.d(TAG, "acknowledged, code = " + result.getResponseCode()));
            }
        }
    }

    /**
     * Starts Play's purchase flow for the product; without Play or the product's details it
     * says so and starts nothing.
     */
    public void subscribe(Activity activity, String sku) {
        SkuDetails details = skuDetails.get(sku);
        // Needs a connected client and the product's details from updateSKUDetails; otherwise the
        // user sees an error toast.
        if (billingClient == null || !billingClient.isReady() || details == null) {
            Log.d(TAG, "subscribe: billing not available for " + sku);
            Toasty.error(activity, "The subscription could not be started - please try again later").show();
            return;
        }
        // Only a screen that listens for purchases is remembered; any other activity gets no
        // callback.
        if (activity instanceof PurchasesUpdatedListener) {
            purchaseScreen = (PurchasesUpdatedListener) activity;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated, code = " + billingResult.getResponseCode());
        // Failed or cancelled results save nothing, but the screen is still told.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            savePurchases(purchases);
        }
        if (purchaseScreen != null) {
            purchaseScreen.onPurchasesUpdated(billingResult, purchases);
            // Cleared so that a later update is not forwarded to an old screen.
            purchaseScreen = null;
        }
    }

    public void showPreviousPurchases(Activity activity) {
        activity.startActivity(new Intent(activity, PurchaseHistoryActivity.class));
    }
}
