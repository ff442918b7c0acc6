package app.billing;

import android.util.Log;

import billing.BillingConfig;
import billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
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

    public final Set<Purchase> inFlightPurchases = new HashSet<>();
    public final AtomicInteger productQueryCount = new AtomicInteger(0);
    public final AtomicInteger purchaseQueryCount = new AtomicInteger(0);

    public void processPurchasesResponse(g_2 billingResult, List<String> productIds,
                                            List<Purchase> purchaseList) {
        //merge all result productIds
        Set<String> purchasedProductIds = new HashSet<>();
        for (Purchase purchase : purchaseList) {
            purchasedProductIds.addAll(purchase.b());
        }

        if (LogUtils.DEBUG) {
            Log.i("BillingManager",
                    "processPurchasesResponse productIds:" + purchasedProductIds + " result:" + billingResult.b() + " " + billingResult.a());
        }

        if (billingResult.b() != 0) {
            //query failed, all not in purchasedIds are reset to the unknown state
            for (String productId : productIds) {
                if (!purchasedProductIds.contains(productId)) {
                    store.setPurchaseState(productId, 0, null);
                }
            }
            if (billingResult.b() == 5) {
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

        processPurchases(purchaseList);
    }


    @Override
    public void processPurchases(List<Purchase> purchaseList) {
        if (LogUtils.DEBUG) {
            Log.i("BillingManager", "processPurchaseList start");
        }
        for (Purchase purchase : purchaseList) {

            if (!store.hasAllProducts(purchase.b())) {
                continue;
            }

            int purchaseState = toPurchaseState(purchase);


            // signature verification
            if (purchaseState == 3 && !verifyPurchase(purchase)) {
                if (LogUtils.DEBUG) {
                    Log.e("BillingManager", "processPurchaseList error : " + purchase.b());
                }
                store.updatePurchaseState(purchase, 1);
                continue;
            }
            for (String productId : purchase.b()) {
                store.setPurchaseState(productId, purchaseState, purchase.d());
            }

            if (purchaseState == 3) {
                boolean hasPurchased = false;
                for (String productId : purchase.b()) {
                    if (store.isProductPurchased(productId)) {
                        hasPurchased = true;
                    } else if (hasPurchased) {
                        if (LogUtils.DEBUG) {
                            Log.e("BillingManager", "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.b());
                        }
                        hasPurchased = false;
                        break;
                    }
                }
                if (hasPurchased) {
                    consumePurchase(purchase);
                } else if (!purchase.f()) {//not acknowledged yet
                    acknowledgePurchase(purchase);
                }
            }
        }
        //no task pending, the query is finished
        if (inFlightPurchases.isEmpty()) {
            finishPurchaseQuery(0);
        }
    }

    public final void acknowledgePurchase(final Purchase purchase) {
        if (LogUtils.DEBUG) {
            Log.i("BillingManager", "acknowledgePurchase start");
        }
        //avoid multi task
        if (inFlightPurchases.contains(purchase)) {
            if (LogUtils.DEBUG) {
                Log.i("BillingManager", "acknowledgePurchase interrupt because of task exists");
            }
            return;
        }
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            if (LogUtils.DEBUG) {
                Log.e("BillingManager", "acknowledgePurchase error: client not init");
            }
            return;
        }
        inFlightPurchases.add(purchase);
        com.android.billingclient.api.a_2 params = com.android.billingclient.api.a_2
                .b()
                .b(purchase.d())
                .a();

        connection.requireBillingClient().a(params, new com.android.billingclient.api.b_2() {
            @Override
            public void a(g_2 result) {
                if (LogUtils.DEBUG) {
                    Log.i("BillingManager", "acknowledgePurchase result: " + result.b() + " " + result.a());
                }
                if (result.b() == 0) {
                    store.updatePurchaseState(purchase, 4);
                }
                getInFlightPurchases(BasePurchaseManager.this).remove(purchase);
                if (getInFlightPurchases(BasePurchaseManager.this).isEmpty()) {
                    finishPurchaseQuery(0);
                }
            }
        });
    }

    public final void consumePurchase(final Purchase purchase) {
        if (inFlightPurchases.contains(purchase)) {
            return;
        }
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            return;
        }
        inFlightPurchases.add(purchase);
        h_2 consumeParams =
                h_2.b()
                        .b(purchase.d())
                        .a();

        connection.requireBillingClient().b(
                consumeParams,
                new com.android.billingclient.api.i_2() {
                    @Override
                    public void a(
                            g_2 billingResult, String outToken) {
                        if (billingResult.b() == 0) {
                            // Consumption successful. Deliver the product.
                            if (LogUtils.DEBUG) {
                                Log.d("BillingManager", "Consumption successful. Delivering entitlement.");
                            }
                            store.updatePurchaseState(purchase, 3);
                        } else {
                            if (LogUtils.DEBUG) {
                                Log.e(
                                        "BillingManager",
                                        "Error while consuming: " + billingResult.a());
                            }
                        }
                        getInFlightPurchases(BasePurchaseManager.this).remove(purchase);
                        if (getInFlightPurchases(BasePurchaseManager.this).isEmpty()) {
                            finishPurchaseQuery(0);
                        }
                        if (LogUtils.DEBUG) {
                            Log.d("BillingManager", "End consumption flow.");
                        }
                    }
                });
    }

    // Maps the billing library state to the local one:
    // 0 unknown, 1 not purchased, 2 pending, 3 purchased (not acknowledged), 4 acknowledged
    public final int toPurchaseState(Purchase purchase) {
        final int state;
        switch (purchase.c()) {
            case 2:
                state = 2;
                break;
            case 0:
                state = 1;
                break;
            case 1:
                state = purchase.f() ? 4 : 3;
                break;
            default:
                if (LogUtils.DEBUG) {
                    Log.e("BillingManager", "Purchase in unknown state: " + purchase.c());
                }
                state = 0;
                break;
        }
        return state;
    }

    public static Set<Purchase> getInFlightPurchases(BasePurchaseManager billingManager) {
        return billingManager.inFlightPurchases;
    }

    public final boolean verifyPurchase(Purchase purchase) {
        BillingConfig billingConfig = BillingManager.getInstance().getConfig();
        if (billingConfig.getPublicKey() != null) {
            return PurchaseVerifier.verify(purchase.a(), billingConfig.getPublicKey(), purchase.e());
        }
        return true;
    }

    public void finishPurchaseQuery(int code) {
        if (purchaseQueryCount.get() > 0) {
            purchaseQueryCount.decrementAndGet();
        }
        String result;
        if (code == 0) {
            result = "Succeed to get Purchase";
        } else {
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

        if (LogUtils.DEBUG) {
            Log.e("BillingManager", result);
        }
    }
}
