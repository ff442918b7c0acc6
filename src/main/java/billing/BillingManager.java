package billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lb.library.ApplicationHolder;
import com.lb.library.FlagUtils;
import com.lb.library.ListenerList;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditorpro.R;

import java.util.Arrays;
import java.util.List;

import app.billing.BillingConnection;
import app.billing.ProductStore;
import app.billing.PurchaseFlowManager;
import app.events.MainThreadDispatcher;

/**
 * The app's purchases: the three products it sells (the lifetime VIP, a yearly and a monthly
 * subscription), the connection to the store, and the purchase state. Once connected it asks the
 * store for the listings and for what the user owns; whenever the owned state changes it sets
 * {@link PhotoEditorManager#isPurchased} and posts a {@link BillingStateEvent} on the app bus.
 */
public class BillingManager implements BillingConnection.Listener, ProductStore.Callback, ProductStateListener {
    public static final String PRODUCT_LIFETIME = "photoeditorpro_lifetime_vip";
    public static final String PRODUCT_YEAR = "photoeditorpro_subs_year";
    public static final String PRODUCT_MONTH = "photoeditorpro_subs_month";
    /**
     * ReplacementMode WITH_TIME_PRORATION: a plan change takes effect at once, the unused time of
     * the old plan counted against the new one.
     */
    private static final int REPLACEMENT_WITH_TIME_PRORATION = 1;

    private static final BillingManager INSTANCE = new BillingManager();

    private final ListenerList<ProductInfoListener> listenerManager = new ListenerList<>();
    private BillingConfig config;
    private ProductStore store;
    private PurchaseFlowManager purchaseManager;
    private BillingConnection connection;

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up the products and their last known state (the purchase state starts from what was
     * saved), then connects to the store, which answers with the current state.
     */
    public void init(Context context) {
        config = new BillingConfig(context.getString(R.string.billing_public_key));
        ListenerList<ProductStateListener> stateListeners = new ListenerList<>();
        stateListeners.addListener(this);
        store = new ProductStore(stateListeners, this);
        store.addProducts(Arrays.asList(
                new Product(PRODUCT_LIFETIME, "inapp", false),
                new Product(PRODUCT_YEAR, "subs", false),
                new Product(PRODUCT_MONTH, "subs", false)));
        purchaseManager = new PurchaseFlowManager(store);
        connection = new BillingConnection(this);
        updatePurchased();
        connection.connect();
    }

    public BillingConnection getConnection() {
        return connection;
    }

    public BillingConfig getConfig() {
        return config;
    }

    public ListenerList<ProductInfoListener> getListenerManager() {
        return listenerManager;
    }

    public ProductDetails getProductDetails(String productId) {
        return new ProductDetails(store.getProductState(productId));
    }

    /**
     * Asks the store what the user owns; while not connected it reconnects first, and the
     * connection asks again.
     */
    public void queryPurchases() {
        if (connection.isReady()) {
            purchaseManager.refreshPurchases();
        } else {
            connection.endConnection();
        }
    }

    /**
     * Asks the store for the listings and for what the user owns.
     */
    @Override
    public void refresh() {
        if (connection.isReady()) {
            purchaseManager.queryProductDetailsAsync();
            purchaseManager.refreshPurchases();
        } else {
            connection.endConnection();
        }
    }

    /**
     * Starts the store's purchase flow. A subscriber buying the other subscription changes plans:
     * the one owned is replaced.
     */
    public void launchPurchase(Activity activity, String productId) {
        String oldProductId = null;
        if ("subs".equals(store.getProductState(productId).getType())) {
            for (Product product : store.getProducts()) {
                if ("subs".equals(product.getType()) && !product.getId().equals(productId)
                        && store.getProductState(product.getId()).isPurchased()) {
                    oldProductId = product.getId();
                }
            }
        }
        purchaseManager.launchPurchaseFlow(activity, oldProductId, productId, REPLACEMENT_WITH_TIME_PRORATION);
    }

    @Override
    public void onConnected() {
        refresh();
    }

    /**
     * The outcome of a purchase flow. A cancel by the user is no failure.
     */
    @Override
    public void onPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
        if (result.getResponseCode() == 0 && purchasesList != null) {
            purchaseManager.processPurchases(purchasesList);
        } else if (result.getResponseCode() != 1) {
            if (LogUtils.debug) {
                Log.e("BillingManager", "purchase failed: " + result.getResponseCode() + " " + result.getDebugMessage());
            }
            ToastUtil.show(ApplicationHolder.getInstance().getContext(), Messages.PURCHASE_FAILED);
        }
    }

    @Override
    public void onProductStateChanged(final int flags, final ProductState state) {
        final ProductDetails info = new ProductDetails(state);
        listenerManager.dispatch(listener -> listener.onProductInfo(flags, info));
        if (FlagUtils.has(flags, 2)) {
            updatePurchased();
        }
    }

    /**
     * Any product owned makes the app purchased.
     */
    private void updatePurchased() {
        boolean purchased = store.hasAnyPurchase();
        if (purchased != PhotoEditorManager.isPurchased) {
            PhotoEditorManager.isPurchased = purchased;
            MainThreadDispatcher.getInstance().post(new BillingStateEvent());
        }
    }
}
