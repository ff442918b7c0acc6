package purchase;

import android.app.Activity;

import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;

import billing.BillingManager;

/**
 * What the purchase screen's buttons do: buy a product, and show a document (terms, privacy
 * policy) from the app's assets or, when it is not bundled, from the web.
 */
public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    public static void purchase(Activity activity, String productId) {
        BillingManager.getInstance().launchPurchase(activity, productId);
    }

    /**
     * Chinese users get the _cn asset or address, everyone else the others.
     */
    public static void openDocument(Activity activity, int titleRes, String asset, String assetCn,
                                    String url, String urlCn) {
        PrivacyPolicyActivity.open(activity, new PrivacyPolicyParams()
                .setTitle(activity.getString(titleRes))
                .setEnglishLocalPath(asset)
                .setChineseLocalPath(assetCn)
                .setEnglishUrl(url)
                .setChineseUrl(urlCn));
    }
}
