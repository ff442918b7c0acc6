package billing;

/**
 * A product the app sells in the store: its id, its type ("inapp" for one-time products, "subs"
 * for subscriptions) and whether a purchase of it is consumed (bought again and again) rather
 * than kept. Two products are the same when their ids match.
 */
public class Product {
    private final String id;
    private final String type;
    private final boolean consumable;

    public Product(String id, String type, boolean consumable) {
        this.id = id;
        this.type = type;
        this.consumable = consumable;
    }

    /**
     * A product the app does not list, known only by its id (e.g. one a purchase names): no type,
     * not consumable.
     */
    public static Product create(String productId) {
        return new Product(productId, null, false);
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isConsumable() {
        return consumable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Product && id.equals(((Product) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "Product{" + id + ", " + type + (consumable ? ", consumable}" : "}");
    }
}
