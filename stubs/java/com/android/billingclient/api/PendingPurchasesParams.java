// Stand-in for Google Play Billing (com.android.billingclient:billing): PendingPurchasesParams.
package com.android.billingclient.api;

/**
 * Which kinds of pending purchases the app accepts. The stand-in has no pending purchases, so it
 * only keeps the choice.
 */
public final class PendingPurchasesParams {
    final boolean oneTimeProducts;
    final boolean prepaidPlans;

    private PendingPurchasesParams(boolean oneTimeProducts, boolean prepaidPlans) {
        this.oneTimeProducts = oneTimeProducts;
        this.prepaidPlans = prepaidPlans;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean oneTimeProducts;
        private boolean prepaidPlans;

        public Builder enableOneTimeProducts() {
            oneTimeProducts = true;
            return this;
        }

        public Builder enablePrepaidPlans() {
            prepaidPlans = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts, prepaidPlans);
        }
    }
}
