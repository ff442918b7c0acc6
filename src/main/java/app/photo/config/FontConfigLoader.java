/*
 * Supplies the font config's loader-side locations and turns its JSON into the font list. The
 * asset path always reads getFontConfig(false); the URL and sdcard path read the entry chosen by
 * highRetry.
 */
package app.photo.config;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.StreamUtils;

import java.io.InputStream;
import java.util.List;

import config.OnlineConfigLoader;
import font.FontManager;
import app.util.JsonUtils;

public class FontConfigLoader extends OnlineConfigLoader {

    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getFontConfig(false).getLoaderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFontConfig(highRetry).getLoaderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFontConfig(highRetry).getLoaderSdcardPath();
    }

    /**
     * parse has a side effect. The FontEntity list read from the JSON goes to
     * FontManager.setFonts, and the method returns FontManager.getFonts() rather than the parsed
     * list, so the caller gets whatever FontManager holds after the update.
     */
    @Override
    public List parse(InputStream inputStream) {
        String data = StreamUtils.readString(inputStream);
        List fontList = JsonUtils.parseList(data, FontEntity.class);
        FontManager.getInstance().setFonts(fontList);
        return FontManager.getInstance().getFonts();
    }
}
