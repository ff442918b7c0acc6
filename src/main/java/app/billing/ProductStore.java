package app.billing;

import android.os.SystemClock;
import android.util.Log;

import billing.Product;
import billing.ProductState;
import billing.ProductStateListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.l_2;
import com.lb.library.CollectionUtils;
import com.lb.library.ListenerList;
import com.lb.library.LogUtils;
import com.lb.library.UiHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import prefs.Preferences;

public class ProductStore {
    public final ListenerList dispatcher;
    public final List<Product> products;
    public final Preferences preferences;
    public final Map<String, ProductState> productStates = new HashMap<>();
    public long lastRefreshTime;
    public final Callback billingManager;

    public ProductStore(ListenerList dispatcher, Callback billingManager) {
        this.dispatcher = dispatcher;
        this.billingManager = billingManager;
        this.products = new ArrayList<>();
        this.preferences = new Preferences("billing_preference");
        lastRefreshTime = SystemClock.elapsedRealtime();
    }

    public final void refreshIfStale() {
        if (SystemClock.elapsedRealtime() - lastRefreshTime > 4 * 60 * 60 * 1000L) {
            UiHandler.get().post(billingManager::refresh);
        }
    }

    public final ProductState.Offer selectCheapestOffer(List<l_2.e_2> offers) {
        ProductState.Offer cheapest = new ProductState.Offer();
        long cheapestPrice = Long.MAX_VALUE;
        for (l_2.e_2 offer : offers) {
            for (l_2.c_2 phase : offer.c().a()) {
                if (phase.c() == 0) {
                    cheapest.setFreeTrialPeriod(phase.a());
                } else if (phase.c() < cheapestPrice) {
                    cheapestPrice = phase.c();
                    cheapest.setPriceMicros(cheapestPrice);
                    cheapest.setCurrencyCode(phase.d());
                    cheapest.setFormattedPrice(phase.b());
                    cheapest.setBillingPeriod(phase.a());
                    cheapest.setRecurrenceMode(phase.e());
                    cheapest.setOfferToken(offer.b());
                }
            }
        }
        return cheapest;
    }

    public static void notifyPurchased(ProductState e, ProductStateListener it) {
        it.onProductStateChanged(2, e);
    }

    public static void notifyUnpurchased(ProductState e, ProductStateListener it) {
        it.onProductStateChanged(1, e);
    }

    public static void notifyPurchasedChanged(ProductState e, ProductStateListener it) {
        it.onProductStateChanged(2, e);
    }

    public ProductState getProductState(String productId) {
        ProductState productState = productStates.get(productId);
        if (productState == null) {
            final String productId2 = productId;
            Product temp = (Product) CollectionUtils.find(products, p -> matchesProductId(productId2, (Product) p));
            if (temp == null) {
                temp = Product
                        .create(productId);
            }
            productState = new ProductState(temp, wasPurchased(productId) ? 3 : -1);
            this.productStates.put(productId, productState);
        }
        refreshIfStale();
        return productState;
    }

    public static boolean matchesProductId(String productId, Product product) {
        return product.getId()
                .equals(productId);
    }

    public List<Product> getProducts() {
        return this.products;
    }

    public boolean isProductPurchased(String productId) {
        for (Product product : products) {
            if (product.getId().equals(productId)) {
                return product.isConsumable();
            }
        }
        return false;
    }

    public boolean hasProduct(String productId) {
        for (Product product : products) {
            if (product.getId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAllProducts(List<String> productIds) {
        for (String id : productIds) {
            if (!hasProduct(id)) {
                return false;
            }
        }
        return true;
    }

    public boolean wasPurchased(String productId) {
        return this.preferences.getBoolean(productId + "_purchased", false);
    }

    public boolean hasAnyPurchase() {
        for (Product product : products) {
            if (wasPurchased(product.getId())) {
                return true;
            }

            ProductState state = productStates
                    .get(product.getId());
            if (state != null && state.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProducts() {
        return !this.products.isEmpty();
    }

    public void logState(String str) {
        if (LogUtils.DEBUG) {
            Log.e("BillingManager", str + ":" + this.productStates.values());
        }
    }

    public void onPurchaseFailed() {
        logState("onPurchaseFailed");
        for (Product product : products) {
            ProductState state = getProductState(product.getId());
            if (state.getPurchaseState() == -1) {
                state.setPurchaseState(0);
                dispatcher.dispatch(it -> notifyPurchased(state, (ProductStateListener) it));
            }
        }
    }

    public void setProductDetails(String productType, List<l_2> productDetails) {
        lastRefreshTime = SystemClock.elapsedRealtime();
        for (l_2 productDetail : productDetails) {
            ProductState state = getProductState(productDetail.d());
            if (!productDetail.equals(state.getProductDetails())) {
                state.setName(productDetail.b());
                state.setDescription(productDetail.a());
                state.setProductDetails(productDetail);
                if ("subs".equals(productType)) {
                    final List<l_2.e_2> offers = productDetail.f();
                    if (offers != null) {
                        Map<String, List<l_2.e_2>> offerListMap = new LinkedHashMap<>();
                        for (l_2.e_2 offer : offers) {
                            List<l_2.e_2> offerList = offerListMap.get(offer.a());
                            if (offerList == null) {
                                offerList = new ArrayList<>();
                                offerListMap.put(offer.a(), offerList);
                            }
                            offerList.add(offer);
                        }
                        for (Map.Entry<String, List<l_2.e_2>> entry : offerListMap.entrySet()) {
                            final List<l_2.e_2> offerList = entry.getValue();
                            final ProductState.Offer offer = selectCheapestOffer(offerList);
                            state.putOffer(entry.getKey(), offer);
                        }
                    }
                } else if ("inapp".equals(productType)) {
                    final l_2.b_2 detail = productDetail.c();
                    if (detail != null) {
                        final ProductState.Offer offer = new ProductState.Offer();
                        offer.setPriceMicros(detail.b());
                        offer.setCurrencyCode(detail.c());
                        offer.setFormattedPrice(detail.a());
                        state.putOffer("unique_plan_id_inapp", offer);
                    }
                }

                logState("setProductDetails");
                dispatcher.dispatch(it -> notifyUnpurchased(state, (ProductStateListener) it));
            }
        }
    }

    public boolean addProducts(List<Product> products) {
        int oldSize = this.products.size();
        for (Product product : products) {
            if (!this.products.contains(product)) {
                this.products.add(product);
                this.productStates.put(product.getId(), new ProductState(product, wasPurchased(product.getId()) ? 3 : -1));
            }
        }
        return oldSize != this.products.size();
    }

    public final void savePurchased(String productId, boolean purchased) {
        this.preferences.putBoolean(productId + "_purchased", purchased);
    }

    public void updatePurchaseState(Purchase purchase, int purchaseState) {
        for (String productId : purchase.b()) {
            setPurchaseState(productId, purchaseState, purchase.d());
        }
    }

    public void setPurchaseState(final String productId, int purchaseState, String purchaseToken) {
        ProductState state = getProductState(productId);
        if (state.getPurchaseState() != purchaseState) {
            state.setPurchaseState(purchaseState);
            state.setPurchaseToken(purchaseToken);
            boolean purchased = state.isPurchased();
            if (wasPurchased(productId) != purchased) {
                savePurchased(productId, purchased);
            }
            logState("setPurchaseState");
            dispatcher.dispatch(it -> {
                notifyPurchasedChanged(state, (ProductStateListener) it);
            });
        }
    }

    public interface Callback {
        void refresh();
    }
}
