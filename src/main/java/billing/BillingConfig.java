package billing;

/**
 * How purchases are checked: the app's licence key from the store (base64 RSA public key), which
 * signs every purchase record.
 */
public class BillingConfig {
    private final String publicKey;

    public BillingConfig(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
