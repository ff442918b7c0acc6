package shop;

/**
 * One tab of the resource shop or one tool of an editor's navigation: which kind of page or tool
 * it opens (ShopActivity.PAGER_*, or the editor's tool tag), the string resource of its title
 * and, for navigation items, the drawable resource of its icon.
 */
public class ShopGroupItem {

    private final int type;
    private final int icon;
    private final int title;

    public ShopGroupItem(int type, int title) {
        this(type, 0, title);
    }

    public ShopGroupItem(int type, int icon, int title) {
        this.type = type;
        this.icon = icon;
        this.title = title;
    }

    /**
     * The page or tool this item opens; the same as getType.
     */
    public int getId() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public int getTitle() {
        return title;
    }
}
