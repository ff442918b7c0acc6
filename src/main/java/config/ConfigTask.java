package config;

import config.storage.BasePathProvider;
import config.storage.FileConfigSource;

/**
 * One config to load through ConfigManager: its tag, the loader of the config file, the provider
 * of its version file, the record of past online checks, and the callback that gets the result.
 * Results are delivered on the main thread. Local data (sdcard, else assets) loads first, then
 * the online version is checked.
 */
public class ConfigTask {

    private final String tag;
    private final OnlineConfigLoader loader;
    private final BasePathProvider pathProvider;
    private final FileConfigSource source;
    private ResultCallback callback;

    private ConfigTask(Builder builder) {
        this.tag = builder.key;
        this.loader = builder.loader;
        this.pathProvider = builder.pathProvider;
        this.source = builder.source;
        this.callback = builder.callback;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Null when the task was built without one or has been cancelled.
     */
    public ResultCallback getCallback() {
        return callback;
    }

    public boolean isCallbackOnMainThread() {
        return true;
    }

    /**
     * No config of this app skips its local copy.
     */
    public boolean isOnlyOnline() {
        return false;
    }

    /**
     * Every config of this app may be updated online.
     */
    public boolean isLocalOnly() {
        return false;
    }

    /**
     * Drops the callback, so a cancelled task no longer holds on to whoever was waiting for it.
     */
    public void onCancel() {
        callback = null;
    }

    public ConfigSource getConfigSource() {
        return loader;
    }

    public ConfigSource getVersionSource() {
        return pathProvider;
    }

    public VersionChecker getVersionChecker() {
        return source;
    }

    public static class Builder {
        private String key;
        private OnlineConfigLoader loader;
        private BasePathProvider pathProvider;
        private FileConfigSource source;
        private boolean highRetry;
        private ResultCallback callback;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setLoader(OnlineConfigLoader loader) {
            this.loader = loader;
            return this;
        }

        public Builder setPathProvider(BasePathProvider pathProvider) {
            this.pathProvider = pathProvider;
            return this;
        }

        public Builder setSource(FileConfigSource source) {
            this.source = source;
            return this;
        }

        /**
         * With true the online version is checked on every load, not once per check interval.
         */
        public Builder setHighRetry(boolean highRetry) {
            this.highRetry = highRetry;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public ConfigTask build() {
            source.setHighRetry(highRetry);
            return new ConfigTask(this);
        }
    }
}
