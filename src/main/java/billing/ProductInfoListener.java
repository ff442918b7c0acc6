package billing;

/**
 * Told what the purchase screens show of a product. Flags: 1 its listing (price, availability)
 * changed, 2 its purchase state changed.
 */
public interface ProductInfoListener {
    void onProductInfo(int flags, ProductDetails productInfo);
}
