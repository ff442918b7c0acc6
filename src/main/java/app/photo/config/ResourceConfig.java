package app.photo.config;

import android.content.Context;

import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditorpro.R;

import app.editor.config.CacheStorage;

/**
 * Where each resource config and its version file are found: online under the resource server,
 * in the cache folder, and in the assets. The server address is the string resource
 * resource_base_url, handed to DownloadPaths when this object is made; the cache folder is the
 * one CacheStorage.initCachePath picked. Each getter takes the flag LogUtils.needIp: with true the
 * online files come from the "alternate" folder of the server and are kept apart in the cache;
 * the asset copies are the same for both.
 */
public class ResourceConfig {

    public ResourceConfig(Context context) {
        DownloadPaths.setBaseUrl(context.getString(R.string.resource_base_url));
    }

    public TypeConfig getFrameConfig(boolean alternate) {
        return new TypeConfig("frame", ".json", alternate);
    }

    public TypeConfig getTemplateConfig(boolean alternate) {
        return new TypeConfig("template", ".json", alternate);
    }

    public TypeConfig getStickerConfig(boolean alternate) {
        return new TypeConfig("sticker", ".json", alternate);
    }

    public TypeConfig getBackgroundConfig(boolean alternate) {
        return new TypeConfig("background", ".json", alternate);
    }

    public TypeConfig getDecorateConfig(boolean alternate) {
        return new TypeConfig("decorate", ".json", alternate);
    }

    /**
     * The cutout background list is XML (see ServerImageParser).
     */
    public TypeConfig getCutoutConfig(boolean alternate) {
        return new TypeConfig("cutout", ".xml", alternate);
    }

    public TypeConfig getFontConfig(boolean alternate) {
        return new TypeConfig("font", ".json", alternate);
    }

    /**
     * The paths of one config, "Loader" for the config file itself and "Provider" for its version
     * file NAME_version.json. Online: baseUrl + "config/" (+ "alternate/") + file; cache:
     * cachePath + "Config/" (+ "alternate/") + file; assets: "config/" + file.
     */
    public static class TypeConfig {
        private final String configFile;
        private final String versionFile;
        private final String folder;

        TypeConfig(String name, String extension, boolean alternate) {
            this.configFile = name + extension;
            this.versionFile = name + "_version.json";
            this.folder = alternate ? "alternate/" : "";
        }

        public String getLoaderAssetPath() {
            return "config/" + configFile;
        }

        public String getLoaderUrl() {
            return DownloadPaths.baseUrl + "config/" + folder + configFile;
        }

        public String getLoaderSdcardPath() {
            return CacheStorage.getPath("Config/" + folder + configFile);
        }

        public String getProviderAssetPath() {
            return "config/" + versionFile;
        }

        public String getProviderUrl() {
            return DownloadPaths.baseUrl + "config/" + folder + versionFile;
        }

        public String getProviderSdcardPath() {
            return CacheStorage.getPath("Config/" + folder + versionFile);
        }
    }
}
