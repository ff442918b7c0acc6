/*
 * Keeps the per-product purchase and price state for the registered products, persists in a
 * preference file whether each product was purchased, and notifies listeners through a
 * ListenerList whenever a product's state changes. States are created lazily from the product
 * list, and the persisted flag chooses 3 or -1 as the starting value. Product details from a query
 * become one price offer per subscription base plan, or a single one-time offer. A state lookup
 * more than four hours after the last detail update asks the Callback to refresh on the UI
 * handler.
 */
package app.billing;

import android.os.SystemClock;
import android.util.Log;

import billing.Product;
import billing.ProductState;
import billing.ProductStateListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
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
    /**
     * State per product id. Entries come from addProducts or are created on first lookup, so
     * getProductState never returns null.
     */
    public final Map<String, ProductState> productStates = new HashMap<>();
    /**
     * elapsedRealtime at construction or at the last setProductDetails call, compared in
     * refreshIfStale.
     */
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
        // 4 * 60 * 60 * 1000 = 14,400,000 ms. Nothing here updates lastRefreshTime, so every
        // lookup past the threshold posts another refresh until new details arrive.
        if (SystemClock.elapsedRealtime() - lastRefreshTime > 4 * 60 * 60 * 1000L) {
            UiHandler.get().post(billingManager::refresh);
        }
    }

    /**
     * Scans every pricing phase of every offer. A zero-price phase sets the free-trial period, and
     * the last one seen wins. The lowest non-zero price sets the price, currency, period and
     * recurrence, plus the offer token of the offer it came from. For example, offer A with phases
     * [free week, 4,990,000 micros] and offer B with [2,990,000 micros] give B's price and token
     * with A's trial period. An empty list returns an Offer with nothing set.
     */
    public final ProductState.Offer selectCheapestOffer(List<ProductDetails.SubscriptionOfferDetails> offers) {
        ProductState.Offer cheapest = new ProductState.Offer();
        long cheapestPrice = Long.MAX_VALUE;
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                if (phase.getPriceAmountMicros() == 0) {
                    cheapest.setFreeTrialPeriod(phase.getBillingPeriod());
                } else if (phase.getPriceAmountMicros() < cheapestPrice) {
                    cheapestPrice = phase.getPriceAmountMicros();
                    cheapest.setPriceMicros(cheapestPrice);
                    cheapest.setCurrencyCode(phase.getPriceCurrencyCode());
                    cheapest.setFormattedPrice(phase.getFormattedPrice());
                    cheapest.setBillingPeriod(phase.getBillingPeriod());
                    cheapest.setRecurrenceMode(phase.getRecurrenceMode());
                    cheapest.setOfferToken(offer.getOfferToken());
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

    /**
     * Returns the cached state, or builds one from the registered Product with that id (or from
     * Product.create when none is registered). A new state starts at 3 if the product was saved as
     * purchased and at -1 otherwise. Each call also runs the staleness check.
     */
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

    /**
     * Returns the registered product's consumable flag, and false for an unknown id.
     * BasePurchaseManager uses it to choose between consuming and acknowledging.
     */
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

    /**
     * Reads the persisted flag stored under the key productId + "_purchased", which is false if
     * never written.
     */
    public boolean wasPurchased(String productId) {
        return this.preferences.getBoolean(productId + "_purchased", false);
    }

    /**
     * True if any registered product was saved as purchased or has an in-memory state reporting
     * purchased.
     */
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

    public void logState(String event) {
        if (LogUtils.debug) {
            Log.e("BillingManager", event + ":" + this.productStates.values());
        }
    }

    /**
     * Called when a purchase query fails: products whose state is still -1 are set to 0, and each
     * change is dispatched to listeners with code 2.
     */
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

    /**
     * Stores fresh details and offers for each returned product and updates lastRefreshTime. A
     * product whose details equal those already stored is left alone, and no event is sent for it.
     */
    public void setProductDetails(String productType, List<ProductDetails> productDetails) {
        lastRefreshTime = SystemClock.elapsedRealtime();
        for (ProductDetails productDetail : productDetails) {
            ProductState state = getProductState(productDetail.getProductId());
            if (!productDetail.equals(state.getProductDetails())) {
                state.setName(productDetail.getName());
                state.setDescription(productDetail.getDescription());
                state.setProductDetails(productDetail);
                if ("subs".equals(productType)) {
                    final List<ProductDetails.SubscriptionOfferDetails> offers = productDetail.getSubscriptionOfferDetails();
                    if (offers != null) {
                        // Subscription offers are grouped by base plan id in arrival order. Each
                        // group is then reduced to its cheapest offer and stored under that base
                        // plan id.
                        Map<String, List<ProductDetails.SubscriptionOfferDetails>> offerListMap = new LinkedHashMap<>();
                        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                            List<ProductDetails.SubscriptionOfferDetails> offerList = offerListMap.get(offer.getBasePlanId());
                            if (offerList == null) {
                                offerList = new ArrayList<>();
                                offerListMap.put(offer.getBasePlanId(), offerList);
                            }
                            offerList.add(offer);
                        }
                        for (Map.Entry<String, List<ProductDetails.SubscriptionOfferDetails>> entry : offerListMap.entrySet()) {
                            final List<ProductDetails.SubscriptionOfferDetails> offerList = entry.getValue();
                            final ProductState.Offer offer = selectCheapestOffer(offerList);
                            state.putOffer(entry.getKey(), offer);
                        }
                    }
                } else if ("inapp".equals(productType)) {
                    final ProductDetails.OneTimePurchaseOfferDetails detail = productDetail.getOneTimePurchaseOfferDetails();
                    if (detail != null) {
                        final ProductState.Offer offer = new ProductState.Offer();
                        offer.setPriceMicros(detail.getPriceAmountMicros());
                        offer.setCurrencyCode(detail.getPriceCurrencyCode());
                        offer.setFormattedPrice(detail.getFormattedPrice());
                        // A one-time product has a single offer, stored under a fixed key.
                        state.putOffer("unique_plan_id_inapp", offer);
                    }
                }

                logState("setProductDetails");
                // Listeners receive code 1 for a detail change.
                dispatcher.dispatch(it -> notifyUnpurchased(state, (ProductStateListener) it));
            }
        }
    }

    /**
     * Adds products not already present (compared by equals), each with a fresh state that
     * replaces any lazily created entry for the same id. Returns true when at least one product
     * was added.
     */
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
        for (String productId : purchase.getProducts()) {
            setPurchaseState(productId, purchaseState, purchase.getPurchaseToken());
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it sets the state and token (the token
     * is overwritten even with null), writes the persisted flag only when isPurchased differs from
     * it, and notifies listeners with code 2.
     */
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
