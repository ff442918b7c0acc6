// Stand-in for Google Play Billing (com.android.billingclient:billing): PurchasesResponseListener.
package com.android.billingclient.api;

import java.util.List;

/**
 * Receives the purchases the user owns of one product type.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
