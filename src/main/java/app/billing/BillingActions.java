/*
 * Contract between callers and a billing manager for asynchronous product and purchase queries and
 * for opening a purchase, possibly one that replaces an owned product.
 */
package app.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingActions {
    void queryProductDetailsAsync();

    void refreshPurchases();

    void processPurchases(List<Purchase> purchaseList);

    void launchPurchaseFlow(Activity activity, String currentProductId, String productId,
                               int replacementMode);
}
