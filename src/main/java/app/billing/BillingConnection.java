/*
 * Owns one Play Billing client and keeps it connected, reporting setup success and purchase
 * updates to a Listener. connect builds the client on a worker thread and posts the first
 * connection attempt to the UI handler. Every failed setup or disconnect schedules another
 * attempt, with a delay that doubles up to fifteen minutes and resets to one second on success.
 * Callers use isReady to see whether setup has succeeded before using the client.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;

import java.util.List;

public class BillingConnection {
    private static final long DEFAULT_RETRY_TIME = 1000;
    /**
     * 1000 * 15 * 60 ms = 900,000 ms, fifteen minutes, the cap for the doubling retry delay.
     */
    public static final long MAX_RETRY_TIME = 1000 * 15 * 60;

    public interface Listener {
        void onConnected();

        void onPurchasesResponse(BillingResult result, List<Purchase> purchasesList);
    }

    /**
     * Delay before the next connection attempt. It starts at 1000 ms, is doubled by each
     * scheduleRetry, and is reset after a successful setup.
     */
    public long retryDelayMs = DEFAULT_RETRY_TIME;
    // 0: disconnected, 1: connecting, 2: connected
    public int connectionState = 0;
    public BillingClient billingClient;
    public final Listener callback;

    public BillingConnection(Listener listener) {
        this.callback = listener;
    }

    /**
     * Starts a connection only when disconnected and a client exists. It moves to state 1 first,
     * so a second posted copy does nothing while setup is in progress.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionState == 0
                    && billingClient != null) {
                connectionState = 1;
                billingClient.startConnection(billingSetupListener);
            }
        }
    };

    /**
     * Throws NullPointerException when createBillingClient has not run yet.
     */
    public BillingClient requireBillingClient() {
        BillingClient result = billingClient;
        if (result == null) {
            throw new NullPointerException("getBillingClient");
        }
        return result;
    }

    /**
     * The client is built on a pool thread; the connection itself starts from the UI handler after
     * the current retry delay.
     */
    public void connect() {
        ThreadPool.getExecutor().execute(this::createBillingClient);
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public final BillingClientStateListener billingSetupListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            final int responseCode = billingResult.getResponseCode();
            final String debugMessage = billingResult.getDebugMessage();
            if (LogUtils.debug) {
                Log.i("BillingManager", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
            }

            // 0 is the library's OK code: the state becomes 2 and the back-off restarts at 1000 ms
            // before the listener is told.
            if (responseCode == 0) {
                retryDelayMs = DEFAULT_RETRY_TIME;
                connectionState = 2;
                callback.onConnected();
            } else {
                // Any other setup result is treated like a disconnect and retried.
                connectionState = 0;
                scheduleRetry();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            connectionState = 0;
            scheduleRetry();
        }
    };

    public final void createBillingClient() {
        billingClient = BillingClient.newBuilder(ApplicationHolder.getInstance().getContext())
                .setListener(purchasesListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build())
                .build();
        UiHandler.get().postDelayed(retryRunnable, retryDelayMs);
    }

    /**
     * Replaces any pending attempt with one after the current delay, then doubles the delay for
     * next time. Failures wait 1 s, 2 s, 4 s and so on; after the 512 s wait, the doubled
     * 1,024,000 ms is capped at 900,000 ms.
     */
    public final void scheduleRetry() {
        UiHandler.get().removeCallbacks(retryRunnable);
        UiHandler.get().postDelayed(retryRunnable, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, MAX_RETRY_TIME);
    }

    /**
     * Every purchase update from the client, success or failure, is forwarded unchanged to the
     * listener.
     */
    public final PurchasesUpdatedListener purchasesListener =
            new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(
                        BillingResult billingResult,
                        List<Purchase> list) {
                    callback.onPurchasesResponse(billingResult, list);
                }
            };

    /**
     * When disconnected with a client present, this cancels the pending back-off, posts an
     * immediate connection attempt and resets the delay to 1000 ms. In any other state it does
     * nothing.
     */
    public void endConnection() {
        if (connectionState == 0 && billingClient != null) {
            UiHandler.get().removeCallbacks(retryRunnable);
            UiHandler.get().post(retryRunnable);
            retryDelayMs = DEFAULT_RETRY_TIME;
        }
    }
}
