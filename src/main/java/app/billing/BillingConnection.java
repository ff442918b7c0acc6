package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.k_2;
import com.android.billingclient.api.o_2;
import com.lb.library.FitBgSwitcher;
import com.lb.library.LogUtils;
import com.lb.library.UiHandler;

import executor.ThreadPool;

import java.util.List;

public class BillingConnection {
    private static final long DEFAULT_RETRY_TIME = 1000;
    public static final long MAX_RETRY_TIME = 1000 * 15 * 60;

    public interface Listener {
        void onConnected();

        void onPurchasesResponse(g_2 result, List<Purchase> purchasesList);
    }

    public long retryDelayMs = DEFAULT_RETRY_TIME;
    // 0: disconnected, 1: connecting, 2: connected
    public int connectionState = 0;
    public com.android.billingclient.api.c_2 billingClient;
    public final Listener callback;

    public BillingConnection(Listener listener) {
        this.callback = listener;
    }

    public final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionState == 0
                    && billingClient != null) {
                connectionState = 1;
                billingClient.g(billingSetupListener);
            }
        }
    };

    public com.android.billingclient.api.c_2 requireBillingClient() {
        com.android.billingclient.api.c_2 result = billingClient;
        if (result == null) {
            throw new NullPointerException("getBillingClient");
        }
        return result;
    }

    public void connect() {
        ThreadPool.getExecutor().execute(this::createBillingClient);
    }

    public boolean isReady() {
        return connectionState == 2;
    }

    public final e_2 billingSetupListener = new e_2() {
        @Override
        public void a(g_2 billingResult) {
            final int responseCode = billingResult.b();
            final String debugMessage = billingResult.a();
            if (LogUtils.DEBUG) {
                Log.i("BillingManager", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
            }

            if (responseCode == 0) {
                retryDelayMs = DEFAULT_RETRY_TIME;
                connectionState = 2;
                callback.onConnected();
            } else {
                connectionState = 0;
                scheduleRetry();
            }
        }

        @Override
        public void b() {
            connectionState = 0;
            scheduleRetry();
        }
    };

    public final void createBillingClient() {
        billingClient = com.android.billingclient.api.c_2.d(FitBgSwitcher.getInstance().getContext())
                .c(purchasesListener)
                .b(k_2.c().c().b().a())
                .a();
        UiHandler.get().postDelayed(retryRunnable, retryDelayMs);
    }

    public final void scheduleRetry() {
        UiHandler.get().removeCallbacks(retryRunnable);
        UiHandler.get().postDelayed(retryRunnable, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, MAX_RETRY_TIME);
    }

    public final o_2 purchasesListener =
            new o_2() {
                @Override
                public void a(
                        g_2 billingResult,
                        List list) {
                    callback.onPurchasesResponse(billingResult, list);
                }
            };

    public void endConnection() {
        if (connectionState == 0 && billingClient != null) {
            UiHandler.get().removeCallbacks(retryRunnable);
            UiHandler.get().post(retryRunnable);
            retryDelayMs = DEFAULT_RETRY_TIME;
        }
    }
}
