package billing;

import com.android.billingclient.api.ProductDetails;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app knows of one product: its store listing and offers, and the user's purchase of
 * it. Purchase states: -1 not asked yet, 0 unknown (the store could not be asked), 1 not
 * purchased, 2 pending, 3 purchased, 4 purchased and acknowledged.
 */
public class ProductState {
    private final Product product;
    private int purchaseState;
    private String purchaseToken;
    private String name;
    private String description;
    private ProductDetails productDetails;
    private final Map<String, Offer> offers = new LinkedHashMap<>();

    public ProductState(Product product, int purchaseState) {
        this.product = product;
        this.purchaseState = purchaseState;
    }

    public Product getProduct() {
        return product;
    }

    public String getType() {
        return product.getType();
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    /**
     * Purchased, whether acknowledged yet or not.
     */
    public boolean isPurchased() {
        return purchaseState == 3 || purchaseState == 4;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The store listing; null until it was loaded.
     */
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    /**
     * Keeps the offer of one plan (a subscription's base plan, or the single plan of a one-time
     * product), replacing the plan's earlier offer.
     */
    public void putOffer(String planId, Offer offer) {
        offers.put(planId, offer);
    }

    /**
     * The offer a purchase uses: the one of the first plan listed; null while none is known.
     */
    public Offer getOffer() {
        return offers.isEmpty() ? null : offers.values().iterator().next();
    }

    /**
     * The token naming the offer a subscription is bought with; null for one-time products and
     * while no offer is known.
     */
    public String getOfferToken() {
        Offer offer = getOffer();
        return offer == null ? null : offer.getOfferToken();
    }

    @Override
    public String toString() {
        return "ProductState{" + product.getId() + " state=" + purchaseState + " offers=" + offers.keySet() + "}";
    }

    /**
     * One price of a product: its amount (micros of the currency unit), currency, the store's
     * text for it, the billing period of a subscription (ISO 8601, e.g. "P1Y") with its
     * recurrence mode, a free trial period before it if there is one, and the offer token.
     */
    public static class Offer {
        private long priceMicros;
        private String currencyCode;
        private String formattedPrice;
        private String billingPeriod;
        private int recurrenceMode;
        private String freeTrialPeriod;
        private String offerToken;

        public long getPriceMicros() {
            return priceMicros;
        }

        public void setPriceMicros(long priceMicros) {
            this.priceMicros = priceMicros;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }

        public void setFreeTrialPeriod(String freeTrialPeriod) {
            this.freeTrialPeriod = freeTrialPeriod;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public void setOfferToken(String offerToken) {
            this.offerToken = offerToken;
        }
    }
}
