/*
 * Supplies the cutout config's loader-side locations and parses its data. The asset path always
 * comes from getCutoutConfig(false); the URL and sdcard path come from the entry chosen by
 * highRetry. parse hands the stream to ServerImageParser.parseImageGroups and returns its
 * LinkedHashMap, which ConfigHelper keeps as cutoutMap.
 */
package app.photo.config;

import com.prisario.photoeditor.manager.PhotoEditorManager;

import java.io.InputStream;
import java.util.LinkedHashMap;

import config.OnlineConfigLoader;
import app.editor.config.ServerImageParser;

public class CutoutConfigLoader extends OnlineConfigLoader {

    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getCutoutConfig(false).getLoaderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getCutoutConfig(highRetry).getLoaderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getCutoutConfig(highRetry).getLoaderSdcardPath();
    }

    @Override
    public LinkedHashMap parse(InputStream inputStream) {
        return ServerImageParser.parseImageGroups(inputStream);
    }
}
