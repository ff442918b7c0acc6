// Stand-in for Google Play Billing (com.android.billingclient:billing): BillingClient.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's line to the store. There is no Play Store here: the stand-in connects at once, lists
 * every queried product with a placeholder price, and answers from {@link StandInPlayStore},
 * which owns nothing unless test code put a purchase there. A purchase flow cannot take payment
 * and reports billing as unavailable. Every answer arrives on the main thread, as the library
 * delivers them.
 */
public final class BillingClient {
    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds on the next main-loop turn, and onBillingServiceDisconnected is never
     * called, unlike the library, which reports a failed or lost link to the Play service.
     */
    public void startConnection(final BillingClientStateListener listener) {
        handler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(0, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            list.add(StandInPlayStore.listing(product.productId, product.productType));
        }
        handler.post(() -> listener.onProductDetailsResponse(result(), ready ? list : new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> owned = StandInPlayStore.owned(params.productType);
        handler.post(() -> listener.onQueryPurchasesResponse(result(), ready ? owned : new ArrayList<>()));
    }

    /**
     * The activity and params are ignored and no checkout screen opens, unlike the library, which
     * starts Play's purchase screen for the chosen product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result = ready ? new BillingResult(3, "No store to pay in (stand-in)") : result();
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final BillingResult result = ready && StandInPlayStore.acknowledge(params.purchaseToken)
                ? new BillingResult(0, "") : new BillingResult(ready ? 8 : -1, "Item not owned");
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final BillingResult result = ready && StandInPlayStore.consume(params.purchaseToken)
                ? new BillingResult(0, "") : new BillingResult(ready ? 8 : -1, "Item not owned");
        handler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * OK while connected, SERVICE_DISCONNECTED (-1) otherwise.
     */
    private BillingResult result() {
        return ready ? new BillingResult(0, "") : new BillingResult(-1, "Service disconnected");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are dropped and build does not require this call; the library's build throws
         * IllegalArgumentException when pending purchases were never enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
