/*
 * Turns billing-library purchase results into local per-product purchase states held by a
 * ProductStore, then finishes each purchased item by consuming or acknowledging it through the
 * shared BillingConnection. A query result enters through processPurchasesResponse, which marks
 * products absent from the result and hands the purchases to processPurchases. That method maps,
 * verifies and stores each purchase's state, then starts the asynchronous consume or acknowledge
 * calls. Those calls are tracked in inFlightPurchases, and the query round is closed through
 * finishPurchaseQuery only once that set is empty. The query counters are raised by
 * PurchaseFlowManager when it starts queries and lowered as results arrive.
 */
package app.billing;

import android.util.Log;

import billing.BillingConfig;
import billing.BillingManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.lb.library.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePurchaseManager implements BillingActions {
    public final ProductStore store;

    public BasePurchaseManager(ProductStore productStore) {
        this.store = productStore;
    }

    /**
     * Purchases whose acknowledge or consume call is still outstanding. A purchase is added before
     * the asynchronous call and removed in its callback, so a second call for the same purchase is
     * ignored meanwhile, and a round finishes only when the set is empty.
     */
    public final Set<Purchase> inFlightPurchases = new HashSet<>();
    /**
     * Number of product-detail queries started and not yet answered. New detail queries are
     * refused while it is above zero, and decrements stop at zero.
     */
    public final AtomicInteger productQueryCount = new AtomicInteger(0);
    /**
     * Number of purchase queries not yet finished. Each finishPurchaseQuery call takes one off
     * unless it is already zero, and new purchase queries are refused while it is above zero.
     */
    public final AtomicInteger purchaseQueryCount = new AtomicInteger(0);

    /**
     * Collects every product id named by any returned purchase, so that queried ids appearing in
     * no purchase can be told apart. On a failed response those ids are reset to state 0 and the
     * round ends with an error code; on success they become state 1 and the purchases are
     * processed. For example, querying [a, b] with one purchase for a and response 0 sets b to 1
     * and passes a's purchase on.
     */
    public void processPurchasesResponse(BillingResult billingResult, List<String> productIds,
                                            List<Purchase> purchaseList) {
        //merge all result productIds
        Set<String> purchasedProductIds = new HashSet<>();
        for (Purchase purchase : purchaseList) {
            purchasedProductIds.addAll(purchase.getProducts());
        }

        if (LogUtils.debug) {
            Log.i("BillingManager",
                    "processPurchasesResponse productIds:" + purchasedProductIds + " result:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }

        // Response code 0 is the billing library's success code. Any other value means the
        // purchase list cannot be relied on, so missing ids become unknown rather than not
        // purchased.
        if (billingResult.getResponseCode() != 0) {
            //query failed, all not in purchasedIds are reset to the unknown state
            for (String productId : productIds) {
                if (!purchasedProductIds.contains(productId)) {
                    store.setPurchaseState(productId, 0, null);
                }
            }
            // Library response code 5 is finished as code 4, and every other failure as code 5.
            // finishPurchaseQuery handles any non-zero code by notifying the store of the failure.
            if (billingResult.getResponseCode() == 5) {
                finishPurchaseQuery(4);
            } else {
                finishPurchaseQuery(5);
            }
            return;
        }

        //products missing from the query result are marked as not purchased
        for (String productId : productIds) {
            if (!purchasedProductIds.contains(productId)) {
                store.setPurchaseState(productId, 1, null);
            }
        }

        // Purchases found in the result are handled here, and that call also finishes the round
        // when nothing is left in flight.
        processPurchases(purchaseList);
    }


    /**
     * Handles each purchase whose products are all registered in the store: it derives the local
     * state, records that state with the purchase token for every product in the purchase, and,
     * for state 3 (purchased, not acknowledged), either consumes or acknowledges it. A purchase
     * naming any unknown product is skipped entirely. The round is finished here only if no
     * consume or acknowledge call is outstanding; otherwise the last callback finishes it.
     */
    @Override
    public void processPurchases(List<Purchase> purchaseList) {
        if (LogUtils.debug) {
            Log.i("BillingManager", "processPurchaseList start");
        }
        for (Purchase purchase : purchaseList) {

            if (!store.hasAllProducts(purchase.getProducts())) {
                continue;
            }

            int purchaseState = toPurchaseState(purchase);


            // signature verification
            if (purchaseState == 3 && !verifyPurchase(purchase)) {
                if (LogUtils.debug) {
                    Log.e("BillingManager", "processPurchaseList error : " + purchase.getProducts());
                }
                // A purchased item whose signature fails the check is stored as state 1 for all
                // its products, and is neither consumed nor acknowledged.
                store.updatePurchaseState(purchase, 1);
                continue;
            }
            // The same state and token are written to every product in a multi-product purchase.
            for (String productId : purchase.getProducts()) {
                store.setPurchaseState(productId, purchaseState, purchase.getPurchaseToken());
            }

            // Only state 3 needs follow-up; pending (2) and acknowledged (4) purchases are left as
            // recorded.
            if (purchaseState == 3) {
                boolean hasPurchased = false;
                for (String productId : purchase.getProducts()) {
                    // store.isProductPurchased returns the product's consumable flag. The loop
                    // ends with hasPurchased true only when the last product is consumable and no
                    // non-consumable comes after a consumable one. For [consumable,
                    // non-consumable] it breaks with false, and the purchase is acknowledged
                    // instead of consumed.
                    if (store.isProductPurchased(productId)) {
                        hasPurchased = true;
                    } else if (hasPurchased) {
                        if (LogUtils.debug) {
                            Log.e("BillingManager", "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.getProducts());
                        }
                        hasPurchased = false;
                        break;
                    }
                }
                if (hasPurchased) {
                    consumePurchase(purchase);
                } else if (!purchase.isAcknowledged()) {//not acknowledged yet
                    acknowledgePurchase(purchase);
                }
            }
        }
        //no task pending, the query is finished
        if (inFlightPurchases.isEmpty()) {
            // With nothing in flight the round closes now with success; otherwise the last
            // acknowledge or consume callback closes it.
            finishPurchaseQuery(0);
        }
    }

    /**
     * Acknowledges a purchase asynchronously. It returns without acting when the same purchase is
     * already in flight or the connection is not ready; in that case the purchase keeps state 3.
     * On response 0, all its products move to state 4. On any response, the purchase leaves the
     * in-flight set, and if that empties the set, the round finishes with code 0.
     */
    public final void acknowledgePurchase(final Purchase purchase) {
        if (LogUtils.debug) {
            Log.i("BillingManager", "acknowledgePurchase start");
        }
        //avoid multi task
        if (inFlightPurchases.contains(purchase)) {
            if (LogUtils.debug) {
                Log.i("BillingManager", "acknowledgePurchase interrupt because of task exists");
            }
            return;
        }
        // requireBillingClient throws if no client was created, so readiness (connection state 2)
        // is checked before it is used.
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            if (LogUtils.debug) {
                Log.e("BillingManager", "acknowledgePurchase error: client not init");
            }
            return;
        }
        // Added before the request is sent, so a second processing pass during the wait sees it
        // and does not send a duplicate request.
        inFlightPurchases.add(purchase);
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        connection.requireBillingClient().acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult result) {
                if (LogUtils.debug) {
                    Log.i("BillingManager", "acknowledgePurchase result: " + result.getResponseCode() + " " + result.getDebugMessage());
                }
                if (result.getResponseCode() == 0) {
                    store.updatePurchaseState(purchase, 4);
                }
                // Removal happens on success and failure alike; otherwise a failed acknowledgement
                // would keep the set non-empty and the round would never be finished.
                getInFlightPurchases(BasePurchaseManager.this).remove(purchase);
                if (getInFlightPurchases(BasePurchaseManager.this).isEmpty()) {
                    finishPurchaseQuery(0);
                }
            }
        });
    }

    /**
     * Consumes a purchase the same way acknowledgePurchase acknowledges one, with the same
     * duplicate and readiness guards but without logging. On response 0 its products are recorded
     * as state 3; a failed consume leaves the state unchanged.
     */
    public final void consumePurchase(final Purchase purchase) {
        if (inFlightPurchases.contains(purchase)) {
            return;
        }
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            return;
        }
        inFlightPurchases.add(purchase);
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        connection.requireBillingClient().consumeAsync(
                consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(
                            BillingResult billingResult, String outToken) {
                        if (billingResult.getResponseCode() == 0) {
                            // Consumption successful. Deliver the product.
                            if (LogUtils.debug) {
                                Log.d("BillingManager", "Consumption successful. Delivering entitlement.");
                            }
                            store.updatePurchaseState(purchase, 3);
                        } else {
                            if (LogUtils.debug) {
                                Log.e(
                                        "BillingManager",
                                        "Error while consuming: " + billingResult.getDebugMessage());
                            }
                        }
                        // As with acknowledgement, the purchase leaves the in-flight set whatever
                        // the result, so the round can still be finished.
                        getInFlightPurchases(BasePurchaseManager.this).remove(purchase);
                        if (getInFlightPurchases(BasePurchaseManager.this).isEmpty()) {
                            finishPurchaseQuery(0);
                        }
                        if (LogUtils.debug) {
                            Log.d("BillingManager", "End consumption flow.");
                        }
                    }
                });
    }

    // Maps the billing library state to the local one:
    // 0 unknown, 1 not purchased, 2 pending, 3 purchased (not acknowledged), 4 acknowledged
    public final int toPurchaseState(Purchase purchase) {
        final int state;
        switch (purchase.getPurchaseState()) {
            case 2:
                state = 2;
                break;
            case 0:
                state = 1;
                break;
            case 1:
                // Library state 1 is split by acknowledgement: unacknowledged gives 3,
                // acknowledged gives 4. Library state 0 maps to 1, and any unlisted value maps to
                // 0.
                state = purchase.isAcknowledged() ? 4 : 3;
                break;
            default:
                if (LogUtils.debug) {
                    Log.e("BillingManager", "Purchase in unknown state: " + purchase.getPurchaseState());
                }
                state = 0;
                break;
        }
        return state;
    }

    /**
     * Static accessor the anonymous callbacks use to reach the in-flight set of the enclosing
     * manager.
     */
    public static Set<Purchase> getInFlightPurchases(BasePurchaseManager billingManager) {
        return billingManager.inFlightPurchases;
    }

    /**
     * Checks the purchase's original JSON against its signature, using PurchaseVerifier and the
     * public key from the shared BillingConfig. When the config has no key, the method returns
     * true without checking.
     */
    public final boolean verifyPurchase(Purchase purchase) {
        BillingConfig billingConfig = BillingManager.getInstance().getConfig();
        if (billingConfig.getPublicKey() != null) {
            return PurchaseVerifier.verify(purchase.getOriginalJson(), billingConfig.getPublicKey(), purchase.getSignature());
        }
        return true;
    }

    /**
     * Closes one purchase-query round. It takes one off purchaseQueryCount (never below zero), and
     * for any non-zero code it lets the store move unresolved products out of their initial state.
     * Apart from that, the code only selects the debug log message.
     */
    public void finishPurchaseQuery(int code) {
        if (purchaseQueryCount.get() > 0) {
            purchaseQueryCount.decrementAndGet();
        }
        String result;
        if (code == 0) {
            result = "Succeed to get Purchase";
        } else {
            // onPurchaseFailed sets every product still at -1 to 0 and notifies listeners, so
            // products never resolved by a query leave the initial state.
            store.onPurchaseFailed();
            if (code == 2) {
                result = "Client does not support Purchase";
            } else if (code == 5) {
                result = "Other error to request Purchase";
            } else if (code == 1) {
                result = "Product ids is empty for Purchase";
            } else if (code == 3) {
                result = "Found null or empty Purchase";
            } else {
                result = "Succeed to get Purchase";
            }
        }

        if (LogUtils.debug) {
            Log.e("BillingManager", result);
        }
    }
}
