package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * Test code only: makes the stand-in store own a product, with a purchase record signed by a
 * licence key that exists only in the tests.
 */
public final class TestPurchases {
    private static KeyPair keys;

    private TestPurchases() {
    }

    private static synchronized KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    /** The test licence key, base64 X.509, as the app's billing_public_key would hold it. */
    public static String publicKey() throws Exception {
        return Base64.getEncoder().encodeToString(keys().getPublic().getEncoded());
    }

    public static void addPurchase(String productType, String productId) throws Exception {
        String json = new JSONObject()
                .put("orderId", "TEST." + productId)
                .put("productIds", new JSONArray().put(productId))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", "test-token-" + productId)
                .put("acknowledged", true)
                .toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys().getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        synchronized (StandInPlayStore.class) {
            StandInPlayStore.purchases.add(new Purchase(json, signature));
            StandInPlayStore.purchaseTypes.add(productType);
        }
    }
}
