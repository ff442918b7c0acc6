package options;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.manager.IPhotoSelectCallback;
import com.prisario.photoeditor.manager.InitCallback;

import java.util.ArrayList;
import java.util.Collections;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

import app.resources.StringIds;
import shop.ShopGroupItem;

import com.prisario.photoeditorpro.R;

/**
 * What the host app tells the photo editor at PhotoEditorManager.init: its id, debug and cache
 * switches, the callbacks for "ready" and for picked photos, and the shop tabs to show.
 */
public class PhotoEditorOptions {

    private int id;
    private boolean debug;
    private boolean cacheEnabled;
    private InitCallback initCallback;
    private IPhotoSelectCallback photoSelectCallback;
    private List<ShopGroupItem> shopGroups;

    public PhotoEditorOptions() {
    }

    /**
     * The host app's id on the editor's resource server.
     */
    public PhotoEditorOptions setId(int id) {
        this.id = id;
        return this;
    }

    public PhotoEditorOptions setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * With caching on, the editor remembers the photos picked last (see CacheManager).
     */
    public PhotoEditorOptions setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public PhotoEditorOptions setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
        return this;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    /**
     * Decides what happens with the photos picked in the editor's photo picker.
     */
    public PhotoEditorOptions setPhotoSelectCallback(IPhotoSelectCallback photoSelectCallback) {
        this.photoSelectCallback = photoSelectCallback;
        return this;
    }

    public IPhotoSelectCallback getPhotoSelectCallback() {
        return photoSelectCallback;
    }

    /**
     * The tools of the stitch screen's navigation bar, by tag: 0 direction, 1 border, 2 add a
     * photo, 100 filters.
     */
    public List<ShopGroupItem> getStitchNavigationItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(0, R.drawable.ic_stitch_orientation, R.string.stitch_orientation));
        items.add(new ShopGroupItem(1, R.drawable.ic_stitch_border, R.string.stitch_border));
        items.add(new ShopGroupItem(2, R.drawable.ic_stitch_add, R.string.stitch_add));
        items.add(new ShopGroupItem(100, R.drawable.ic_stitch_filter, R.string.stitch_filter));
        return items;
    }

    /**
     * The tools of the freestyle screen's navigation bar, by tag: 0 ratio, 1 placement (the layout
     * menu's two tabs), 3 border, 4 background, 5 stickers, 7 text, 8 frame, 6 draw, 9 add photos,
     * 100 filters (filter, adjust and glitch tabs).
     */
    public List<ShopGroupItem> getNavigationItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(0, R.drawable.ic_freestyle_ratio, R.string.freestyle_ratio));
        items.add(new ShopGroupItem(1, R.drawable.ic_freestyle_layout, R.string.freestyle_layout));
        items.add(new ShopGroupItem(3, R.drawable.ic_stitch_border, R.string.freestyle_border));
        items.add(new ShopGroupItem(4, R.drawable.ic_freestyle_bg, R.string.freestyle_background));
        items.add(new ShopGroupItem(5, R.drawable.ic_collage_sticker, R.string.freestyle_sticker));
        items.add(new ShopGroupItem(7, R.drawable.vector_main_sticker_text, R.string.freestyle_text));
        items.add(new ShopGroupItem(8, R.drawable.ic_collage_frame, R.string.freestyle_frame));
        items.add(new ShopGroupItem(6, R.drawable.ic_freestyle_draw, R.string.freestyle_draw));
        items.add(new ShopGroupItem(9, R.drawable.ic_stitch_add, R.string.freestyle_add));
        items.add(new ShopGroupItem(100, R.drawable.ic_stitch_filter, R.string.freestyle_filter));
        return items;
    }

    /**
     * The tools of the poster editor's menu for the selected slot, by tag: 9 replace, 0 rotate
     * and zoom, 2 and 1 flips, 3 to 6 moves, 8 mosaic, 104 adjust, 105 glitch.
     */
    public List<ShopGroupItem> getSingleEditNavigationItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(9, R.drawable.ic_stitch_add, R.string.template_replace));
        items.add(new ShopGroupItem(0, R.drawable.ic_rotate, R.string.rotate));
        items.add(new ShopGroupItem(2, R.drawable.ic_template_flip_h, R.string.template_flip_h));
        items.add(new ShopGroupItem(1, R.drawable.ic_template_flip_v, R.string.template_flip_v));
        items.add(new ShopGroupItem(3, R.drawable.ic_template_move, R.string.template_move_left));
        items.add(new ShopGroupItem(4, R.drawable.ic_template_move, R.string.template_move_right));
        items.add(new ShopGroupItem(5, R.drawable.ic_template_move, R.string.template_move_up));
        items.add(new ShopGroupItem(6, R.drawable.ic_template_move, R.string.template_move_down));
        items.add(new ShopGroupItem(7, R.drawable.vector_main_crop, R.string.photoeditor_main_crop));
        items.add(new ShopGroupItem(8, R.drawable.ic_template_mosaic, R.string.template_mosaic));
        items.add(new ShopGroupItem(103, R.drawable.ic_stitch_filter, R.string.filter_title));
        items.add(new ShopGroupItem(104, R.drawable.ic_stitch_filter, R.string.adjust_title));
        items.add(new ShopGroupItem(105, R.drawable.ic_stitch_filter, R.string.glitch_title));
        return items;
    }

    /**
     * The menus of the editor's fit tool, by tag: 0 ratio, 1 background, 2 border, 3 shadow,
     * 4 size.
     */
    public List<ShopGroupItem> getFitMenuItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(0, R.drawable.ic_fit_ratio, R.string.fit_ratio));
        items.add(new ShopGroupItem(1, R.drawable.ic_fit_bg, R.string.fit_background));
        items.add(new ShopGroupItem(2, R.drawable.ic_fit_border, R.string.fit_border));
        items.add(new ShopGroupItem(3, R.drawable.ic_fit_shadow, R.string.fit_shadow));
        items.add(new ShopGroupItem(4, R.drawable.ic_fit_size, R.string.fit_size));
        return items;
    }

    /**
     * The tools of the multi-fit screen's navigation bar, by tag: 0 background, 1 border,
     * 2 shadow, 3 scale, 4 frame.
     */
    public List<ShopGroupItem> getMultiFitNavigationItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(0, R.drawable.ic_multi_fit_bg, R.string.multi_fit_background));
        items.add(new ShopGroupItem(1, R.drawable.ic_stitch_border, R.string.multi_fit_border));
        items.add(new ShopGroupItem(2, R.drawable.ic_multi_fit_shadow, R.string.multi_fit_shadow));
        items.add(new ShopGroupItem(3, R.drawable.ic_multi_fit_scale, R.string.multi_fit_scale));
        items.add(new ShopGroupItem(4, R.drawable.vector_main_frame, R.string.multi_fit_frame));
        return items;
    }

    /**
     * The tools of the collage screen's navigation bar, by tag: 1 layout, 0 format (ratio), 2
     * border, 4 background, 6 draw, 5 stickers, 7 text, 8 frame, 100 filters (filter, adjust and
     * glitch tabs), 9 add a photo, 10 an overlay photo.
     */
    public List<ShopGroupItem> getCollageNavigationItems() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(1, R.drawable.ic_collage_layout, R.string.collage_layout));
        items.add(new ShopGroupItem(0, R.drawable.ic_collage_format, R.string.collage_format));
        items.add(new ShopGroupItem(2, R.drawable.ic_stitch_border, R.string.collage_border));
        items.add(new ShopGroupItem(4, R.drawable.ic_collage_bg, R.string.collage_background));
        items.add(new ShopGroupItem(6, R.drawable.ic_collage_draw, R.string.collage_draw));
        items.add(new ShopGroupItem(5, R.drawable.ic_collage_sticker, R.string.collage_sticker));
        items.add(new ShopGroupItem(7, R.drawable.vector_main_sticker_text, R.string.collage_text));
        items.add(new ShopGroupItem(8, R.drawable.ic_collage_frame, R.string.collage_frame));
        items.add(new ShopGroupItem(100, R.drawable.ic_stitch_filter, R.string.filter_title));
        items.add(new ShopGroupItem(9, R.drawable.ic_stitch_add, R.string.stitch_add));
        items.add(new ShopGroupItem(10, R.drawable.ic_collage_sticker, R.string.collage_overlay));
        return items;
    }

    /**
     * The pages of the collage's background menu, by type: 0 blurred photo, 1 colour, 2 pictures.
     */
    public List<ShopGroupItem> getCollageBackgroundGroups() {
        List<ShopGroupItem> items = new ArrayList<>();
        items.add(new ShopGroupItem(0, R.string.collage_bg_blur));
        items.add(new ShopGroupItem(1, R.string.collage_color));
        items.add(new ShopGroupItem(2, R.string.title_background));
        return items;
    }

    /**
     * The tabs of the resource shop, in order. Built on first use: layout, sticker, decorate,
     * text, background and frame.
     */
    public List<ShopGroupItem> getShopGroups() {
        if (shopGroups == null) {
            List<ShopGroupItem> groups = new ArrayList<>();
            groups.add(new ShopGroupItem(ShopActivity.PAGER_LAYOUT, StringIds.title_layout));
            groups.add(new ShopGroupItem(ShopActivity.PAGER_STICKER, StringIds.title_sticker));
            groups.add(new ShopGroupItem(ShopActivity.PAGER_DECORATE, StringIds.title_decorate));
            groups.add(new ShopGroupItem(ShopActivity.PAGER_TEXT, StringIds.title_text));
            groups.add(new ShopGroupItem(ShopActivity.PAGER_BACKGROUND, StringIds.title_background));
            groups.add(new ShopGroupItem(ShopActivity.PAGER_FRAME, StringIds.title_frame));
            shopGroups = Collections.unmodifiableList(groups);
        }
        return shopGroups;
    }

    /**
     * The editors show a shop button when the shop has tabs to show.
     */
    public boolean isShopEnabled() {
        return !getShopGroups().isEmpty();
    }

    /**
     * Sample photos the host app ships in its assets, listed before the device's photos when the
     * picker shows the camera; this app ships none.
     */
    public List<Photo> getExtraPhotos() {
        return new ArrayList<>();
    }

    /**
     * The pattern pen's style list (read by StyleManager), bundled in the assets.
     */
    public AssetConfig getStyleConfig() {
        return new AssetConfig("config/style.xml");
    }

    /**
     * The cutout shapes and their types (assets/config/shape.json).
     */
    public AssetConfig getShapeConfig() {
        return new AssetConfig("config/shape.json");
    }

    /**
     * A config file bundled in the app's assets.
     */
    public static class AssetConfig {
        private final String assetPath;

        public AssetConfig(String assetPath) {
            this.assetPath = assetPath;
        }

        public String getAssetPath() {
            return assetPath;
        }
    }
}
