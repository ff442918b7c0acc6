// Stand-in for Google Play Billing (com.android.billingclient:billing): ConsumeResponseListener.
package com.android.billingclient.api;

/**
 * Told whether a purchase was consumed, with the purchase's token.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
