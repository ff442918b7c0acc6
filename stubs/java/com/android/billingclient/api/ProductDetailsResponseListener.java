// Stand-in for Google Play Billing (com.android.billingclient:billing): ProductDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

/**
 * Receives the store listing of the queried products.
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
