package billing;

/**
 * Told when a product's state changes. Flags: 1 its listing (details, offers) changed, 2 its
 * purchase state changed.
 */
public interface ProductStateListener {
    void onProductStateChanged(int flags, ProductState state);
}
