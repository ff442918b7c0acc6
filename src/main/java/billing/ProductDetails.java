package billing;

import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

/**
 * What the purchase screens show of one product, read from its current {@link ProductState}:
 * whether it can be bought, its price, a reduced first price against the regular one, and
 * whether the user owns it.
 */
public class ProductDetails {
    private final ProductState state;

    public ProductDetails(ProductState state) {
        this.state = state;
    }

    public String getProductId() {
        return state.getProduct().getId();
    }

    /**
     * True once the store listed the product with a price.
     */
    public boolean isAvailable() {
        return state.getProductDetails() != null && state.getOffer() != null;
    }

    public boolean isPurchased() {
        return state.isPurchased();
    }

    /**
     * The store's text for the price paid now; empty while not available.
     */
    public String getPrice() {
        ProductState.Offer offer = state.getOffer();
        return offer == null || offer.getFormattedPrice() == null ? "" : offer.getFormattedPrice();
    }

    /**
     * How much lower the price paid now is than the regular price, in whole percent: e.g. a first
     * year at 10.00 on a plan renewing at 40.00 gives 75. 0 without such an introductory price.
     */
    public int getDiscountPercent() {
        ProductState.Offer offer = state.getOffer();
        PricingPhase regular = getRegularPhase();
        if (offer == null || regular == null || regular.getPriceAmountMicros() <= offer.getPriceMicros()) {
            return 0;
        }
        return (int) Math.round(100.0 * (regular.getPriceAmountMicros() - offer.getPriceMicros())
                / regular.getPriceAmountMicros());
    }

    /**
     * The store's text for the regular price; the price paid now when there is no lower first
     * price.
     */
    public String getOriginalPrice() {
        PricingPhase regular = getRegularPhase();
        return regular != null ? regular.getFormattedPrice() : getPrice();
    }

    /**
     * The price paid now times factor, in its currency: e.g. 4.99 USD with factor 2.0 gives
     * "$9.98" (format of the default locale). Empty while not available.
     */
    public String getOriginalPrice(double factor) {
        ProductState.Offer offer = state.getOffer();
        if (offer == null || offer.getCurrencyCode() == null) {
            return "";
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        try {
            format.setCurrency(Currency.getInstance(offer.getCurrencyCode()));
        } catch (IllegalArgumentException e) {
            return "";
        }
        return format.format(offer.getPriceMicros() * factor / 1000000.0);
    }

    /**
     * The renewing phase (recurrence mode 1, infinite) of the subscription offer bought; null for
     * one-time products.
     */
    private PricingPhase getRegularPhase() {
        ProductState.Offer offer = state.getOffer();
        com.android.billingclient.api.ProductDetails details = state.getProductDetails();
        if (offer == null || details == null || details.getSubscriptionOfferDetails() == null) {
            return null;
        }
        for (SubscriptionOfferDetails offerDetails : details.getSubscriptionOfferDetails()) {
            if (offerDetails.getOfferToken().equals(offer.getOfferToken())) {
                List<PricingPhase> phases = offerDetails.getPricingPhases().getPricingPhaseList();
                for (PricingPhase phase : phases) {
                    if (phase.getRecurrenceMode() == 1) {
                        return phase;
                    }
                }
            }
        }
        return null;
    }
}
