/*
 * Records the entry-ad settings for one named entry point and serialises them as JSON.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.config.AdManager;
import app.adsettings.EnterAdSettings;

/**
 * 启动页广告相关设置
 */
public class TestEnterAdConfigure {
    public String name;
    public boolean finishActivityWhenAdOpened;
    public boolean enterAdExecuted;
    /**
     * enterAdExecuted copies AdManager.isPaused() at the time of this call. It does not follow
     * later changes in AdManager.
     */
    public void applySettings(String name, EnterAdSettings settings){
        this.name = name;
        this.finishActivityWhenAdOpened = settings.isFinishActivityWhenEnterAdOpened();
        this.enterAdExecuted = AdManager.isPaused();
    }

    /**
     * A null name is dropped from the output by org.json's put and is not written as a value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mName",name);
        jsonObject.put("mFinishActivityWhenAdOpened",finishActivityWhenAdOpened);
        jsonObject.put("mEnterAdExecuted",enterAdExecuted);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TestEnterAdConfigure{" +
                "mName='" + name + '\'' +
                ", mFinishActivityWhenAdOpened=" + finishActivityWhenAdOpened +
                ", mEnterAdExecuted=" + enterAdExecuted +
                '}';
    }
}
