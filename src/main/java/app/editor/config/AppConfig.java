/*
 * Keeps the app's user settings in the default shared preferences behind one eagerly created
 * instance. initPreferences must run before any other method, because every getter and setter goes
 * through the preferences field it sets, which is null until then. Setters write with apply(),
 * which updates the in-memory values at once and saves to disk in the background, so a get right
 * after a set already sees the new value. Getters return a default for keys never written, and the
 * stored export size index is turned into pixel sizes here.
 */
package app.editor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppConfig {
    private final String storagePathKey = "storage_path";
    private final String exportSizeKey = "export_size";
    private final String outputFormatKey = "output_format";
    private final String lastRequestTimeKey = "last_request_time";
    private final String dataVersionCodeKey = "data_version_code";
    private final String dataJsonKey = "data_json";
    private final String useAppLanguageKey = "use_app_language";
    private final String showGridGuideLinesKey = "show_grid_guide_lines";
    private SharedPreferences preferences;

    /**
     * Created when the class loads, so getInstance never returns null, but its preferences stay
     * null until initPreferences runs.
     */
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private AppConfig() {
    }

    public final void initPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final void setStoragePath(String path) {
        preferences.edit().putString("storage_path", path).apply();
    }

    public final String getStoragePath() {
        // The default is built on each read from CacheStorage.externalStoragePath, so it follows
        // that value at call time; a path set through setStoragePath takes its place.
        return preferences.getString("storage_path", CacheStorage.externalStoragePath + "/Pictures");
    }

    public final void setExportSize(int sizeIndex) {
        preferences.edit().putInt("export_size", sizeIndex).apply();
    }

    public final int getExportSize() {
        // An index, not pixels: 0, 1 or 2, default 1; getExportSizeHigh and getExportSizeLow turn
        // it into sizes.
        return preferences.getInt("export_size", 1);
    }

    public final int getExportSizeHigh() {
        // Index to the larger size: 0 gives 960, 1 gives 1080, 2 gives 1600; any other stored
        // value falls back to 1080, the same as the default index 1.
        switch (preferences.getInt("export_size", 1)) {
            case 0:
                return 960;
            case 1:
                return 1080;
            case 2:
                return 1600;
            default:
                return 1080;
        }
    }

    public final int getExportSizeLow() {
        // The matching smaller size, so the indexes pair as 960/720, 1080/960 and 1600/1080; an
        // unknown index gives 960 like index 1.
        switch (preferences.getInt("export_size", 1)) {
            case 0:
                return 720;
            case 1:
                return 960;
            case 2:
                return 1080;
            default:
                return 960;
        }
    }

    /**
     * The collage's outer margin, inner border and corner rounding, each a percent (0 to 100) of
     * its own base length (CollageSettings); kept as last chosen.
     */
    public final int getMarginPercent() {
        return preferences.getInt("collage_margin_percent", 0);
    }

    public final void setMarginPercent(int percent) {
        preferences.edit().putInt("collage_margin_percent", percent).apply();
    }

    public final int getBorderPercent() {
        // Unlike margin and gap, which start at 0, the border starts at 20 percent.
        return preferences.getInt("collage_border_percent", 20);
    }

    public final void setBorderPercent(int percent) {
        preferences.edit().putInt("collage_border_percent", percent).apply();
    }

    public final int getGapPercent() {
        return preferences.getInt("collage_gap_percent", 0);
    }

    public final void setGapPercent(int percent) {
        preferences.edit().putInt("collage_gap_percent", percent).apply();
    }

    public final void setOutputFormat(int format) {
        preferences.edit().putInt("output_format", format).apply();
    }

    public final int getOutputFormat() {
        return preferences.getInt("output_format", 0);
    }

    public final void markRequestTime() {
        // Stores wall-clock milliseconds, so changing the device clock shifts any later
        // elapsed-time check.
        preferences.edit().putLong("last_request_time", System.currentTimeMillis()).apply();
    }

    public final long getLastRequestTime() {
        // 0 when never marked, so the time since the last request reads as the whole time since
        // the epoch.
        return preferences.getLong("last_request_time", 0L);
    }

    public final void setDataVersionCode(String versionCode) {
        preferences.edit().putString("data_version_code", versionCode).apply();
    }

    public final String getDataVersionCode() {
        // Reads as the string "0" when unset, not null.
        return preferences.getString("data_version_code", "0");
    }

    public final void setDataJson(String json) {
        preferences.edit().putString("data_json", json).apply();
    }

    public final String getDataJson() {
        // Like the version code, an unset value reads as the string "0" rather than null, so a
        // caller parsing it gets "0", not JSON.
        return preferences.getString("data_json", "0");
    }

    /**
     * True when the user chose the app's own language (English) over the system language. Off
     * until set.
     */
    public final boolean useAppLanguage() {
        return preferences.getBoolean("use_app_language", false);
    }

    public final void setUseEnglish(boolean useEnglish) {
        // Writes the same key that useAppLanguage reads.
        preferences.edit().putBoolean("use_app_language", useEnglish).apply();
    }

    /**
     * Whether the editor draws grid guide lines over the photo. Off until set.
     */
    public final boolean isShowGridGuideLines() {
        return preferences.getBoolean("show_grid_guide_lines", false);
    }

    public final void setShowGridGuideLines(boolean show) {
        preferences.edit().putBoolean("show_grid_guide_lines", show).apply();
    }

    /**
     * Whether the cutout screen still points at its save-as-sticker button. On until it was shown.
     */
    public final boolean isShowSaveStickerTips() {
        return preferences.getBoolean("show_save_sticker_tips", true);
    }

    public final void setShowSaveStickerTips(boolean show) {
        preferences.edit().putBoolean("show_save_sticker_tips", show).apply();
    }

    /**
     * Whether the editors still show the tip on holding a photo to preview it; turned off once a
     * preview was shown.
     */
    public final void setShowPreviewTip(boolean show) {
        preferences.edit().putBoolean("show_preview_tip", show).apply();
    }

}
