/*
 * Gives the frame task its provider-side locations from the frame entry of PhotoEditorManager's
 * resource config. The asset path always comes from the entry for false; the URL and sdcard path
 * come from the entry picked by highRetry.
 */
package app.photo.config;

import com.prisario.photoeditor.manager.PhotoEditorManager;

import config.storage.BasePathProvider;

public class FramePathProvider extends BasePathProvider {
    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(false).getProviderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(highRetry).getProviderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(highRetry).getProviderSdcardPath();
    }
}
