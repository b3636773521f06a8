/*
 * Implemented by screens that BillingHelp calls back after its queries, whether they succeeded or
 * not.
 */
package com.billing;

/**
 * Told by BillingHelp when product details or the subscription status have been refreshed.
 */
public interface BillingUpdateListener {

    void onSKUDetailsAvailable();

    void onSubscriptionInfoAvailable();

    void onSubscriptionInfoSaved();
}
