package adsession;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.prisario.adv.request.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import ads.AdManager;

/**
 * What the ad library keeps between launches (launch count, whether the rate prompt is still
 * wanted, the last ad config) in its own preferences file, plus two flags that only live for the
 * session. The methods without a context use the context attached to the ad front.
 */
public final class AdSessionStore {
    private static final String PREFS_NAME = "ad_session";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATE_ENABLED = "rate_enabled";
    private static final String KEY_CONFIG = "ad_config";

    private static boolean sOpenAdShowing;
    private static boolean sInterstitialPending;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void setLaunchCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, count).apply();
    }

    /**
     * 0 while no context is attached to the ad front yet.
     */
    public static int getLaunchCount() {
        Context context = AdManager.getInstance().getContext();
        return context == null ? 0 : getLaunchCount(context);
    }

    /**
     * Dropped while no context is attached to the ad front yet.
     */
    public static void setLaunchCount(int count) {
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            setLaunchCount(context, count);
        }
    }

    public static void setRateEnabled(boolean enabled) {
        Context context = AdManager.getInstance().getContext();
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_RATE_ENABLED, enabled).apply();
        }
    }

    public static boolean isConfigAvailable(Context context) {
        return prefs(context).contains(KEY_CONFIG);
    }

    /**
     * Applies the stored config (a JSON object) to AdConfig. Switches missing from it keep their
     * current values; a config that does not parse changes nothing.
     */
    public static void loadConfig(Context context) {
        String json = prefs(context).getString(KEY_CONFIG, null);
        if (json == null) {
            return;
        }
        try {
            JSONObject config = new JSONObject(json);
            AdConfig.setEnabled(config.optBoolean("enabled", AdConfig.isEnabled()));
            AdConfig.setBlocked(config.optBoolean("blocked", AdConfig.isBlocked()));
            AdConfig.setBannerEnabled(config.optBoolean("banner", AdConfig.isBannerEnabled()));
            AdConfig.setFullscreenEnabled(config.optBoolean("fullscreen", AdConfig.isFullscreenEnabled()));
            if (config.has("max_ad_content_rating")) {
                AdConfig.setMaxAdContentRating(config.getString("max_ad_content_rating"));
            }
        } catch (JSONException e) {
            Log.e("AdSessionStore", "stored ad config is not valid JSON", e);
        }
    }

    public static void setOpenAdShowing(boolean showing) {
        sOpenAdShowing = showing;
    }

    public static boolean isInterstitialPending() {
        return sInterstitialPending;
    }

    public static void setInterstitialPending(boolean pending) {
        sInterstitialPending = pending;
    }
}
