package gift;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

import app.ad.model.AdConfig;

/**
 * When the gift list was last fetched from the server and the timing rules the last config
 * gave: how long a fetched list stays fresh (Interval), how soon an empty one is asked for again
 * (SubInterval), and how often a gift may be opened before it is no longer opened unasked
 * (max_click_count). Kept in the app's preferences; the config's defaults apply until one was
 * fetched.
 */
public final class UpdateConfig {
    private static final String PREFS = "gift_update_config";

    private UpdateConfig() {
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Milliseconds since 1970 of the last successful fetch; 0 before the first.
     */
    public static long getLastUpdateTime() {
        return prefs().getLong("last_update_time", 0L);
    }

    /**
     * Milliseconds a fetched list stays fresh.
     */
    public static long getUpdateInterval() {
        return prefs().getLong("update_interval", new AdConfig().getInterval());
    }

    /**
     * Milliseconds before an empty list is asked for again.
     */
    public static long getSubUpdateInterval() {
        return prefs().getLong("sub_update_interval", new AdConfig().getSubInterval());
    }

    public static int getMaxClickCount() {
        return prefs().getInt("max_click_count", new AdConfig().getMaxClickCount());
    }

    /**
     * Keeps the rules of a config fetched now.
     */
    public static void save(AdConfig config, long updateTime) {
        prefs().edit()
                .putLong("last_update_time", updateTime)
                .putLong("update_interval", config.getInterval())
                .putLong("sub_update_interval", config.getSubInterval())
                .putInt("max_click_count", config.getMaxClickCount())
                .apply();
    }
}
