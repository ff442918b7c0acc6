package core.app.resource.data.manager;

import android.content.Context;

import com.prisario.photoeditor.entity.ResourceBean;

import java.util.ArrayList;

import app.photo.config.ConfigHelper;

/**
 * The sticker resources the sticker panels list: the sticker config ConfigHelper loaded last.
 */
public class StickerManager {

    /**
     * The loaded sticker config; before the first load, or when none could be read, a config
     * without groups.
     */
    public static ResourceBean getResourceBean(Context context) {
        ResourceBean resourceBean = ConfigHelper.getStickerBean();
        if (resourceBean == null || resourceBean.getStickers() == null) {
            resourceBean = new ResourceBean();
            resourceBean.setStickers(new ArrayList<ResourceBean.GroupBean>());
        }
        return resourceBean;
    }

    /**
     * Loads the sticker config anew; a StickerUpdateEvent tells when it changed.
     */
    public static void refresh() {
        ConfigHelper.loadSticker();
    }
}
