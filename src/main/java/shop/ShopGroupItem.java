package shop;

/**
 * One tab of the resource shop: which kind of page it opens (ShopActivity.PAGER_*) and the string
 * resource of its title.
 */
public class ShopGroupItem {

    private final int type;
    private final int title;

    public ShopGroupItem(int type, int title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }
}
