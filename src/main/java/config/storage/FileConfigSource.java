package config.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import config.VersionChecker;

/**
 * Decides, from the version files of a config, whether a version may be used and whether the
 * online version is due to be checked. The time of the last online check of each config tag is
 * kept in a preferences file.
 */
public class FileConfigSource implements VersionChecker {

    private static final long HOUR = 60 * 60 * 1000L;

    private final Context context;
    private final SharedPreferences preferences;
    private boolean highRetry;

    public FileConfigSource(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = this.context.getSharedPreferences("config_check_time", Context.MODE_PRIVATE);
    }

    /**
     * With true every load may check online, whatever the check interval says.
     */
    public void setHighRetry(boolean highRetry) {
        this.highRetry = highRetry;
    }

    @Override
    public int compareVersion(Object left, Object right) {
        return Integer.compare(((ConfigVersion) left).getVersion(), ((ConfigVersion) right).getVersion());
    }

    @Override
    public void saveCheckTime(String tag, long time) {
        preferences.edit().putLong(tag, time).apply();
    }

    /**
     * True when check_interval hours of limitVersion have passed since the last online check of
     * tag.
     */
    @Override
    public boolean isAllowed(String tag, Object limitVersion) {
        if (highRetry) {
            return true;
        }
        long interval = ((ConfigVersion) limitVersion).getCheckInterval() * HOUR;
        return System.currentTimeMillis() - preferences.getLong(tag, 0) >= interval;
    }

    /**
     * 1 when the app is older than min_app_version (this version cannot be used), 2 when it is
     * newer than max_app_version (this version may still be used but is no longer updated), else
     * 0. With recordTime, a limit counts as an online check of tag made now.
     */
    @Override
    public int checkLimit(String tag, Object version, boolean recordTime) {
        ConfigVersion configVersion = (ConfigVersion) version;
        int appVersion = getAppVersion();
        int limit = 0;
        if (configVersion.getMinAppVersion() > 0 && appVersion < configVersion.getMinAppVersion()) {
            limit = 1;
        } else if (configVersion.getMaxAppVersion() > 0 && appVersion > configVersion.getMaxAppVersion()) {
            limit = 2;
        }
        if (limit != 0 && recordTime) {
            saveCheckTime(tag, System.currentTimeMillis());
        }
        return limit;
    }

    @SuppressWarnings("deprecation")
    private int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
