package config.storage;

/**
 * The version file of a config, as read with Gson (field names are the JSON names). version
 * grows with every change of the config. min_app_version and max_app_version bound the app
 * versionCode allowed to use this config version (0 means no bound); check_interval is the number
 * of hours to wait between online version checks.
 */
public class ConfigVersion {
    private int version;
    private int min_app_version;
    private int max_app_version;
    private long check_interval;

    public int getVersion() {
        return version;
    }

    public int getMinAppVersion() {
        return min_app_version;
    }

    public int getMaxAppVersion() {
        return max_app_version;
    }

    public long getCheckInterval() {
        return check_interval;
    }

    @Override
    public String toString() {
        return "ConfigVersion{version=" + version + ", min_app_version=" + min_app_version
                + ", max_app_version=" + max_app_version
                + ", check_interval=" + check_interval + "}";
    }
}
