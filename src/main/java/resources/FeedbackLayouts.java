package resources;

import com.prisario.photoeditorpro.R;

/**
 * Layouts of the purchase screens, read through the app R.
 */
public final class FeedbackLayouts {
    public static final int ACTIVITY_BILLING_PURCHASE = R.layout.activity_billing_purchase;
    public static final int ACTIVITY_SUBSCRIPTION_MANAGER = R.layout.activity_subscription_manager;

    private FeedbackLayouts() {
    }
}
