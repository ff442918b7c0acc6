// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingClientStateListener.
package com.android.billingclient.api;

/**
 * Told when the connection to the store is set up or lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
