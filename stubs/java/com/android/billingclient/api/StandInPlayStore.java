// Stand-in for the Google Play Store behind Play Billing: what the stand-in BillingClient answers.
package com.android.billingclient.api;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The store's side of the stand-in. It owns no purchase: the app finds itself unpaid. Only test
 * code adds purchases; nothing in the app does. Listings are
 * placeholders: each queried product is offered at one price, one-time products once, a
 * subscription on one monthly base plan.
 */
public final class StandInPlayStore {
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<String> purchaseTypes = new ArrayList<>();

    private StandInPlayStore() {
    }

    /**
     * Test code only: back to owning nothing.
     */
    public static synchronized void reset() {
        purchases.clear();
        purchaseTypes.clear();
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (purchaseTypes.get(i).equals(productType)) {
                list.add(purchases.get(i));
            }
        }
        return list;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        return find(purchaseToken) >= 0;
    }

    static synchronized boolean consume(String purchaseToken) {
        int index = find(purchaseToken);
        if (index < 0) {
            return false;
        }
        purchases.remove(index);
        purchaseTypes.remove(index);
        return true;
    }

    private static int find(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }

    static ProductDetails listing(String productId, String productType) {
        if ("subs".equals(productType)) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase("P1M", "$1.99", 1990000L, "USD", 1);
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails("standin-monthly",
                    "standin-offer-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, productId, "", null, Collections.singletonList(offer));
        }
        return new ProductDetails(productId, productType, productId, "",
                new ProductDetails.OneTimePurchaseOfferDetails("$9.99", 9990000L, "USD"), null);
    }
}
