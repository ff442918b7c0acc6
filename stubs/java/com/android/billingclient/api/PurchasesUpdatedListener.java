// Stand-in for Google Play Billing (com.android.billingclient:billing): PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

/**
 * Told the outcome of a purchase flow; the list is null when nothing was bought.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
