/*
 * Starts the billing queries and the purchase screen on top of the processing in
 * BasePurchaseManager, using the shared BillingManager connection and the ProductStore. Registered
 * products are split by type, "subs" or "inapp", and one product-details query and one purchase
 * query are sent per non-empty type. Each query raises its counter. Results come back through
 * onProductDetailsResult and onPurchasesLoaded, which lower the counter or pass the purchases on
 * for processing. A query round is refused while its counter is non-zero.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import billing.BillingManager;
import billing.Messages;
import billing.Product;
import billing.ProductState;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.lb.library.CollectionUtils;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;

import fallback.PurchaseFallback;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFlowManager extends BasePurchaseManager {

    public PurchaseFlowManager(ProductStore productStore) {
        super(productStore);
    }

    /**
     * Sends up to two detail queries, one per product type. With no registered products it reports
     * code 1, which only lowers the counter and stores nothing.
     */
    @Override
    public void queryProductDetailsAsync() {
        if (LogUtils.debug) {
            Log.i("BillingManager", "queryProductDetailsAsync start");
        }
        // Any unanswered detail query blocks the whole round, so two rounds never overlap.
        if (productQueryCount.get() > 0) {
            if (LogUtils.debug) {
                Log.e("BillingManager", "queryProductDetailsAsync interrupt because of task exists");
            }
            return;
        }
        if (!store.hasProducts()) {
            if (LogUtils.debug) {
                Log.e("BillingManager", "queryProductDetailsAsync error : empty ids");
            }
            onProductDetailsResult(null, 1, null);
            return;
        }

        // Products of any other type are left out of both queries.
        final List<String> subscriptionSkus = new ArrayList<>();
        final List<String> inappSkus = new ArrayList<>();
        for (Product product : store.getProducts()) {
            if (product.getType().equals("subs")) {
                subscriptionSkus.add(product.getId());
            } else if (product.getType().equals("inapp")) {
                inappSkus.add(product.getId());
            }
        }
        if (!subscriptionSkus.isEmpty()) {
            queryProductDetails("subs", subscriptionSkus);
        }
        if (!inappSkus.isEmpty()) {
            queryProductDetails("inapp", inappSkus);
        }
    }

    /**
     * Uses the same split as the detail queries. With two types the counter reaches 2, and each
     * finishPurchaseQuery call lowers it by one.
     */
    @Override
    public void refreshPurchases() {
        if (purchaseQueryCount.get() > 0) {
            return;
        }
        // Code 1 makes the store move unresolved products from -1 to 0.
        if (!store.hasProducts()) {
            finishPurchaseQuery(1);
            return;
        }
        final List<String> subscriptionSkus = new ArrayList<>();
        final List<String> inappSkus = new ArrayList<>();

        for (Product product : store.getProducts()) {
            if (product.getType().equals("subs")) {
                subscriptionSkus.add(product.getId());
            } else if (product.getType().equals("inapp")) {
                inappSkus.add(product.getId());
            }
        }
        if (!subscriptionSkus.isEmpty()) {
            queryPurchases("subs", subscriptionSkus);
        }
        if (!inappSkus.isEmpty()) {
            queryPurchases("inapp", inappSkus);
        }
    }

    /**
     * Opens the billing screen for productId. When replacing, the old product's stored purchase
     * token is passed with replacementMode as a subscription update. If the connection is not
     * ready, it only triggers an immediate reconnect attempt when disconnected, then returns. Any
     * exception while building or launching shows the purchase-failed toast.
     */
    @Override
    public void launchPurchaseFlow(Activity activity, String oldProductId, String productId, int replacementMode) {
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            connection.endConnection();
            return;
        }

        ProductState productState = store
                .getProductState(productId);
        final ProductDetails productDetails = productState
                .getProductDetails();
        // no product details loaded yet, hand the purchase over to the fallback
        if (productDetails == null) {
            PurchaseFallback.start(activity, productId);
            return;
        }

        try {
            final BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
            // a subscription cannot be bought without an offer token
            if (productState.getOfferToken() != null) {
                productDetailsParamsBuilder.setOfferToken(productState.getOfferToken());
            } else if ("subs".equals(productState.getType())) {
                ToastUtil.show(activity, Messages.PURCHASE_FAILED);
                return;
            }
            final BillingFlowParams.Builder builder = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(CollectionUtils.listOf(productDetailsParamsBuilder.build()));

            // Without oldProductId, or without a stored token for it, the flow is a plain
            // purchase, not a replacement.
            final String oldPurchaseToken;
            if (oldProductId != null) {
                oldPurchaseToken = store
                        .getProductState(oldProductId)
                        .getPurchaseToken();
            } else {
                oldPurchaseToken = null;
            }
            if (LogUtils.debug) {
                Log.e("BillingManager", "doPurchase oldPurchaseToken:" + oldPurchaseToken);
            }
            if (oldPurchaseToken != null) {
                builder
                        .setSubscriptionUpdateParams(
                                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                        .setOldPurchaseToken(oldPurchaseToken)
                                        .setSubscriptionReplacementMode(replacementMode)
                                        .build());
            }
            connection.requireBillingClient().launchBillingFlow(activity, builder.build());
        } catch (Exception e) {
            ToastUtil.show(activity, Messages.PURCHASE_FAILED);
        }
    }

    /**
     * Sends one asynchronous detail query for the given type and ids, then maps the library result
     * to a local code: 0 with data, 3 for an empty list, 4 for response 5 and 5 for other
     * failures. The counter is raised first and lowered in onProductDetailsResult.
     * requireBillingClient throws NullPointerException if no client has been created.
     */
    public final void queryProductDetails(final String productType, final List<String> productIds) {
        if (LogUtils.debug) {
            Log.i("BillingManager", "queryProductDetailsAsync type : " + productType + " start");
        }
        productQueryCount.incrementAndGet();
        final List<QueryProductDetailsParams.Product> products = CollectionUtils.map(productIds, productId -> buildProductParams(productType, (String) productId));

        final QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        BillingConnection connection = BillingManager.getInstance().getConnection();
        connection.requireBillingClient().queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> data) {
                        final int responseCode = billingResult.getResponseCode();
                        if (LogUtils.debug) {
                            Log.d("BillingManager", "onProductDetailsResponse: " + responseCode + " " + billingResult.getDebugMessage());
                        }
                        if (responseCode == 0) {
                            if (data.isEmpty()) {
                                onProductDetailsResult(productType, 3, null);
                            } else {
                                onProductDetailsResult(productType, 0, data);
                            }
                        } else {
                            if (responseCode == 5) {
                                onProductDetailsResult(productType, 4, null);
                            } else {
                                onProductDetailsResult(productType, 5, null);
                            }
                        }

                    }
                });
    }

    /**
     * Builds the library's product entry for one id and type.
     */
    public static QueryProductDetailsParams.Product buildProductParams(String productType, String productId) {
        return QueryProductDetailsParams.Product
                .newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
    }

    /**
     * Asks the client for all owned purchases of one type. The ids of that type travel with the
     * callback, so products without a purchase can be marked.
     */
    public final void queryPurchases(String type, List<String> productIds) {
        if (LogUtils.debug) {
            Log.i("BillingManager", "queryPurchasesAsync type:" + type);
        }
        BillingConnection connection = BillingManager.getInstance().getConnection();
        purchaseQueryCount.incrementAndGet();
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(type)
                        .build();

        connection.requireBillingClient().queryPurchasesAsync(
                queryPurchasesParams,
                (result, purchasesList) -> onPurchasesLoaded(productIds, result, purchasesList)
        );
    }

    /**
     * Lowers the detail counter for every result, then stores details only when both a type and a
     * list are present, so codes 1, 3, 4 and 5 change no product state. The code itself only
     * selects a debug message.
     */
    public final void onProductDetailsResult(String productType, int code, List<ProductDetails> productDetailsList) {
        if (LogUtils.debug) {
            final String result;
            if (code == 2) {
                result = "Client does not support ProductDetails";
            } else if (code == 5) {
                result = "Other error to request ProductDetails";
            } else if (code == 1) {
                result = "Product ids is empty for ProductDetails";
            } else if (code == 3) {
                result = "Found null or empty ProductDetails";
            } else {
                result = "Succeed to get ProductDetails";
            }
            Log.e("BillingManager", result);
        }

        if (productQueryCount.get() > 0) {
            productQueryCount.decrementAndGet();
        }
        if (productType == null || productDetailsList == null) {
            return;
        }

        store.setProductDetails(productType, productDetailsList);
    }

    /**
     * Forwards a purchase-query result, together with the ids that were queried, to the shared
     * processing.
     */
    public final void onPurchasesLoaded(List<String> productIds, BillingResult billingResult, List<Purchase> purchaseList) {
        processPurchasesResponse(billingResult, productIds, purchaseList);
    }
}
