package app.billing;

import android.app.Activity;
import android.util.Log;

import billing.BillingManager;
import billing.Messages;
import billing.Product;
import billing.ProductState;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.m_2;
import com.android.billingclient.api.p_2;
import com.android.billingclient.api.q_2;
import com.lb.library.CollectionUtils;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtils;

import fallback.PurchaseFallback;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFlowManager extends BasePurchaseManager {

    public PurchaseFlowManager(ProductStore productStore) {
        super(productStore);
    }

    @Override
    public void queryProductDetailsAsync() {
        if (LogUtils.DEBUG) {
            Log.i("BillingManager", "queryProductDetailsAsync start");
        }
        if (productQueryCount.get() > 0) {
            if (LogUtils.DEBUG) {
                Log.e("BillingManager", "queryProductDetailsAsync interrupt because of task exists");
            }
            return;
        }
        if (!store.hasProducts()) {
            if (LogUtils.DEBUG) {
                Log.e("BillingManager", "queryProductDetailsAsync error : empty ids");
            }
            onProductDetailsResult(null, 1, null);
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
            queryProductDetails("subs", subscriptionSkus);
        }
        if (!inappSkus.isEmpty()) {
            queryProductDetails("inapp", inappSkus);
        }
    }

    @Override
    public void refreshPurchases() {
        if (purchaseQueryCount.get() > 0) {
            return;
        }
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

    @Override
    public void launchPurchaseFlow(Activity activity, String oldProductId, String productId, int replacementMode) {
        BillingConnection connection = BillingManager.getInstance().getConnection();
        if (!connection.isReady()) {
            connection.endConnection();
            return;
        }

        ProductState productState = store
                .getProductState(productId);
        final l_2 productDetails = productState
                .getProductDetails();
        // no product details loaded yet, hand the purchase over to the fallback
        if (productDetails == null) {
            PurchaseFallback.start(activity, productId);
            return;
        }

        try {
            final f_2.b_2.a_2 productDetailsParamsBuilder =
                    f_2.b_2.a().c(productDetails);
            // a subscription cannot be bought without an offer token
            if (productState.getOfferToken() != null) {
                productDetailsParamsBuilder.b(productState.getOfferToken());
            } else if ("subs".equals(productState.getType())) {
                ToastUtils.show(activity, Messages.PURCHASE_FAILED);
                return;
            }
            final f_2.a_2 builder = f_2
                    .a()
                    .b(CollectionUtils.listOf(productDetailsParamsBuilder.a()));

            final String oldPurchaseToken;
            if (oldProductId != null) {
                oldPurchaseToken = store
                        .getProductState(oldProductId)
                        .getPurchaseToken();
            } else {
                oldPurchaseToken = null;
            }
            if (LogUtils.DEBUG) {
                Log.e("BillingManager", "doPurchase oldPurchaseToken:" + oldPurchaseToken);
            }
            if (oldPurchaseToken != null) {
                builder
                        .c(
                                f_2.c_2.a()
                                        .b(oldPurchaseToken)
                                        .d(replacementMode)
                                        .a());
            }
            connection.requireBillingClient().c(activity, builder.a());
        } catch (Exception e) {
            ToastUtils.show(activity, Messages.PURCHASE_FAILED);
        }
    }

    public final void queryProductDetails(final String productType, final List<String> productIds) {
        if (LogUtils.DEBUG) {
            Log.i("BillingManager", "queryProductDetailsAsync type : " + productType + " start");
        }
        productQueryCount.incrementAndGet();
        final List<p_2.b_2> products = CollectionUtils.map(productIds, productId -> buildProductParams(productType, (String) productId));

        final p_2 queryProductDetailsParams =
                p_2.a()
                        .b(products)
                        .a();

        BillingConnection connection = BillingManager.getInstance().getConnection();
        connection.requireBillingClient().e(
                queryProductDetailsParams,
                new m_2() {
                    @Override
                    public void a(g_2 billingResult, List data) {
                        final int responseCode = billingResult.b();
                        if (LogUtils.DEBUG) {
                            Log.d("BillingManager", "onProductDetailsResponse: " + responseCode + " " + billingResult.a());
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

    public static p_2.b_2 buildProductParams(String productType, String productId) {
        return p_2.b_2
                .a()
                .b(productId)
                .c(productType)
                .a();
    }

    public final void queryPurchases(String type, List<String> productIds) {
        if (LogUtils.DEBUG) {
            Log.i("BillingManager", "queryPurchasesAsync type:" + type);
        }
        BillingConnection connection = BillingManager.getInstance().getConnection();
        purchaseQueryCount.incrementAndGet();
        q_2 queryPurchasesParams =
                q_2.a()
                        .b(type)
                        .a();

        connection.requireBillingClient().f(
                queryPurchasesParams,
                (result, purchasesList) -> onPurchasesLoaded(productIds, result, purchasesList)
        );
    }

    public final void onProductDetailsResult(String productType, int code, List<l_2> productDetailsList) {
        if (LogUtils.DEBUG) {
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

    public final void onPurchasesLoaded(List<String> productIds, g_2 billingResult, List<Purchase> purchaseList) {
        processPurchasesResponse(billingResult, productIds, purchaseList);
    }
}
