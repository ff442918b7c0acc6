package fallback;

import android.app.Activity;

import com.lb.library.ToastUtil;

import billing.BillingManager;
import billing.Messages;

/**
 * Takes over a purchase the store has not listed yet: tells the user it cannot be bought right
 * now and asks the store for the listings again, so a later tap can go through.
 */
public final class PurchaseFallback {

    private PurchaseFallback() {
    }

    public static void start(Activity activity, String productId) {
        ToastUtil.show(activity, Messages.PURCHASE_UNAVAILABLE);
        BillingManager.getInstance().refresh();
    }
}
