/*
 * Gives the background task its provider-side locations from the background entry of
 * PhotoEditorManager's resource config. The asset path always comes from the entry for false; the
 * online URL and sdcard path come from the entry picked by highRetry.
 */
package app.photo.config;

import com.prisario.photoeditor.manager.PhotoEditorManager;

import config.storage.BasePathProvider;

public class BackgroundPathProvider extends BasePathProvider {
    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getBackgroundConfig(false).getProviderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getBackgroundConfig(highRetry).getProviderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getBackgroundConfig(highRetry).getProviderSdcardPath();
    }
}
