package billing;

import com.prisario.photoeditorpro.R;

/**
 * The texts the billing code shows the user.
 */
public final class Messages {
    public static final int PURCHASE_FAILED = R.string.billing_purchase_failed;
    public static final int PURCHASE_UNAVAILABLE = R.string.billing_purchase_unavailable;

    private Messages() {
    }
}
