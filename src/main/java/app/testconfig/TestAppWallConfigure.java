/*
 * Holds the app wall settings as plain fields, filled from AppWallSettings and serialised by
 * toJson.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.appwall.AppWallSettings;

/**
 * 广告救屏设置
 */
public class TestAppWallConfigure {
    public boolean logEnabled;
    /**
     * These field defaults stay in effect until applySettings or a direct assignment replaces
     * them.
     */
    public boolean appWallEnabled = true;
    public boolean interstitialEnabled = false;
    public boolean giftInListEnabled = false;
    public int dialogFirstIntervalCount = 2;




    /**
     * Copies four values from settings. giftInListEnabled is not read here and keeps its current
     * value.
     */
    public void applySettings(AppWallSettings settings){

        this.logEnabled = settings.isLogEnabled();
        this.appWallEnabled = settings.isAppWallEnabled();
        this.interstitialEnabled = settings.isInterstitialEnabled();
        this.dialogFirstIntervalCount = settings.getDialogFirstIntervalCount();
    }

    /**
     * The JSON keys differ from the field names, for example "isAppWallEnable" for appWallEnabled.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isLogEnabled",logEnabled);
        jsonObject.put("isAppWallEnable",appWallEnabled);
        jsonObject.put("isInterstitialEnable",interstitialEnabled);
        jsonObject.put("isGiftInListEnable",giftInListEnabled);
        jsonObject.put("dialogFirstIntervalCount",dialogFirstIntervalCount);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TestAppWallConfigure{" +
                "isLogEnabled=" + logEnabled +
                ", isAppWallEnable=" + appWallEnabled +
                '}';
    }
}
