package com.prisario.photoeditor.view.freestyle.template;

import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.myview.freestyle.loader.StickerLayoutLoader;

/**
 * The default freestyle placements, one per photo count (1 to 9), from the assets' sticker.xml
 * (read by StickerLayoutLoader).
 */
public class TemplateHelper {

    private static final TemplateHelper instance = new TemplateHelper();

    public static TemplateHelper get() {
        return instance;
    }

    /**
     * The placement for count photos; null for a count sticker.xml has none for.
     */
    public Template getDefaultTemplate(int count) {
        StickerLayoutLoader.getInstance(PhotoEditorManager.getInstance().getContext());
        java.util.List<com.prisario.photoeditor.myview.freestyle.attribute.FreeAttribute> layouts =
                StickerLayoutLoader.getLayouts(count);
        return layouts == null || layouts.size() < count ? null : new Template(layouts);
    }
}
