/*
 * Keeps the subscription status current after a purchase flow started from this screen.
 * BillingHelp forwards Play's purchase result here once, and the screen then re-reads the owned
 * subscriptions with itself as the listener. The three listener hooks do nothing here; subclasses
 * override them to react.
 */
package com.billing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Base of the screens that take part in billing. BillingHelp calls them back; after a purchase
 * the subscription status is refreshed.
 */
public class BillingEnabledActivity extends AppCompatActivity implements BillingUpdateListener, PurchasesUpdatedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSKUDetailsAvailable() {
    }

    @Override
    public void onSubscriptionInfoAvailable() {
    }

    @Override
    public void onSubscriptionInfoSaved() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Re-reading from Play means the hooks fire for every outcome, including a cancelled flow,
        // with the status Play now reports.
        BillingHelp.getInstance().updateSubscription(this);
    }
}
