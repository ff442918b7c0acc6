/*
 * Holds a snapshot of the ad SDK settings, copied from an AdvConfigSource by loadFrom and written
 * out as JSON by toJson. The four lists are final and are refilled in place, so any reference
 * handed out earlier sees the new contents.
 */
package app.testconfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisario.adv.AdvConfigSource;

/**
 * ads sdk 有关的设置
 */
public class TestAdvConfigure {

    public String adLimitLevel;
    public boolean muted;
    public final List<String> enableList = new ArrayList<>();
    public final List<String> preloadList = new ArrayList<>();
    public final List<String> appOpenList = new ArrayList<>();
    public final List<String> betaAdList = new ArrayList<>();
    public final void clearLists(){
        enableList.clear();
        preloadList.clear();
        appOpenList.clear();
        betaAdList.clear();
    }
    /**
     * Clearing before adding makes each load replace the lists rather than add to them. Loading
     * twice from a source whose enable list has 2 entries leaves 2 entries, not 4.
     */
    public void loadFrom(AdvConfigSource configSource){
        muted = configSource.isMuted();
        adLimitLevel = configSource.getAdLimitLevel();

        clearLists();
        this.enableList.addAll(configSource.getEnableList());
        this.preloadList.addAll(configSource.getPreloadList());
        this.appOpenList.addAll(configSource.getAppOpenList());
        this.betaAdList.addAll(configSource.getBetaAdList());
    }

    /**
     * Keys take an "m" prefix and the lists become JSON arrays. If adLimitLevel is null,
     * org.json's put drops "mAdLimitLevel" from the object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mAdLimitLevel",adLimitLevel);
        jsonObject.put("mMuted",muted);
        jsonObject.put("mEnableList",JsonUtils.toJsonArray(enableList));
        jsonObject.put("mPreloadList",JsonUtils.toJsonArray(preloadList));
        jsonObject.put("mAppOpenList",JsonUtils.toJsonArray(appOpenList));
        jsonObject.put("mBetaAdList",JsonUtils.toJsonArray(betaAdList));
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TestAdvConfigure{" +
                ", mAdLimitLevel='" + adLimitLevel + '\'' +
                ", mMuted=" + muted +
                ", mEnableList=" + enableList +
                ", mPreloadList=" + preloadList +
                ", mAppOpenList=" + appOpenList +
                ", mBetaAdList=" + betaAdList +
                '}';
    }
}
