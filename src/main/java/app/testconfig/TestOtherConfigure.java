/*
 * Collects miscellaneous debug and SDK state into public fields and serialises it to JSON. The two
 * statistics flags have no setters and are set through the fields directly.
 */
package app.testconfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其余设置
 */
public class TestOtherConfigure {
    public boolean debug;
    public boolean hideEnterAd;
    public boolean hideAllAds;
    public boolean statisticsSdkPreInited;
    public boolean statisticsSdkInited;

    public String admobVersion;

    /**
     * This list only grows here, and no method in this class clears it.
     */
    public List<String> admobGroupNames = new ArrayList<>();


    /**
     * Only the map keys are kept and the values are ignored. Each call appends in the map's key
     * iteration order, so a key passed in two calls appears twice.
     */
    public void addGroupNames(Map<String,String> groupNames){
        admobGroupNames.addAll(groupNames.keySet());
    }

    public void setAdmobVersion(String value){
        this.admobVersion = value;
    }

    public void setDebug(boolean b){
        this.debug = b;
    }


    public void setHideAllAds(boolean b){
        this.hideAllAds = b;
    }


    public void setHideEnterAd(boolean b){
        this.hideEnterAd = b;
    }

    /**
     * A null admobVersion is left out of the object. admobGroupNames is always written, as an
     * empty array when nothing was added.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mDebug",debug);
        jsonObject.put("mHideEnterAd",hideEnterAd);
        jsonObject.put("mHideAllAds",hideAllAds);
        jsonObject.put("mStatisticsSdkPreInited",statisticsSdkPreInited);
        jsonObject.put("mStatisticsSdkInited",statisticsSdkInited);
        jsonObject.put("mAdmobVersion",admobVersion);
        jsonObject.put("mAdmobGroupNames", JsonUtils.toJsonArray(admobGroupNames));
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TestOtherConfigure{" +
                "mDebug=" + debug +
                ", mHideEnterAd=" + hideEnterAd +
                ", mHideAllAds=" + hideAllAds +
                ", mStatisticsSdkPreInited=" + statisticsSdkPreInited +
                ", mStatisticsSdkInited=" + statisticsSdkInited +
                ", mAdmobVersion='" + admobVersion + '\'' +
                ", mAdmobGroupNames=" + admobGroupNames +
                '}';
    }
}
