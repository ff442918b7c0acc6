/*
 * Supplies the sticker resource config's loader-side locations and parses its JSON. The online URL
 * and sdcard path read the sticker entry chosen by highRetry, while the asset path always uses
 * false. parse reads the whole stream as a string and maps it to a ResourceBean through
 * ResourceBeanAdapter.
 */
package app.photo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.StreamUtils;

import java.io.InputStream;

import config.OnlineConfigLoader;
import app.photo.adapter.ResourceBeanAdapter;

public class StickerConfigLoader extends OnlineConfigLoader {
    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getStickerConfig(false).getLoaderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getStickerConfig(highRetry).getLoaderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getStickerConfig(highRetry).getLoaderSdcardPath();
    }

    @Override
    public ResourceBean parse(InputStream inputStream) {
        String data = StreamUtils.readString(inputStream);
        // A fresh Gson carrying the adapter is built on every call.
        Gson gson = new GsonBuilder().registerTypeAdapter(ResourceBean.class, new ResourceBeanAdapter()).create();
        return gson.fromJson(data, ResourceBean.class);
    }
}
