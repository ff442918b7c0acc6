/*
 * Groups the ad-related test snapshots into one object and turns them into a single nested JSON
 * object. Only otherConfigure is created up front. The other five sections stay null until their
 * setters or public fields assign them. toJson writes each non-null section's own JSON under its
 * key, so sections left null are absent from the output.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关的测试数据
 *
 */
public class TestData {
    //广告sdk相关设置
    public TestAdvConfigure advConfigure;
    //广告救屏相关设置
    public TestAppWallConfigure appWallConfigure;
    //进入插屏广告相关设置
    public TestEnterAdConfigure enterAdConfigure;
    //退出时插屏广告相关设置
    public TestExitAdConfigure exitAdConfigure;
    //功能性广告插屏相关设置
    public TestFeatureAdConfigure featureAdConfigure;
    //其余配置
    public TestOtherConfigure otherConfigure = new TestOtherConfigure();

    /**
     * The getters return the live section objects, so changes made through them show up in later
     * toJson and toString calls.
     */
    public TestAdvConfigure getAdvConfigure() {
        return advConfigure;
    }

    public TestAppWallConfigure getAppWallConfigure() {
        return appWallConfigure;
    }

    public TestEnterAdConfigure getEnterAdConfigure() {
        return enterAdConfigure;
    }

    public TestExitAdConfigure getExitAdConfigure() {
        return exitAdConfigure;
    }

    public TestFeatureAdConfigure getFeatureAdConfigure() {
        return featureAdConfigure;
    }

    public TestOtherConfigure getOtherConfigure() {
        return otherConfigure;
    }

    public void setAdvConfigure(TestAdvConfigure advConfigure) {
        this.advConfigure = advConfigure;
    }

    public void setAppWallConfigure(TestAppWallConfigure appWallConfigure) {
        this.appWallConfigure = appWallConfigure;
    }

    public void setEnterAdConfigure(TestEnterAdConfigure enterAdConfigure) {
        this.enterAdConfigure = enterAdConfigure;
    }

    public void setExitAdConfigure(TestExitAdConfigure exitAdConfigure) {
        this.exitAdConfigure = exitAdConfigure;
    }

    public void setFeatureAdConfigure(TestFeatureAdConfigure featureAdConfigure) {
        this.featureAdConfigure = featureAdConfigure;
    }

    /**
     * Null sections are skipped rather than written as JSON null. With only otherConfigure set,
     * the result is {"mTestOtherConfigure":{...}}. A JSONException thrown by any section's toJson
     * passes straight out, and no partial object is returned.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (advConfigure != null){
            jsonObject.put("mTestAdvConfigure",advConfigure.toJson());
        }
        if (appWallConfigure != null){
            jsonObject.put("mTestAppWallConfigure",appWallConfigure.toJson());
        }
        if (enterAdConfigure != null){
            jsonObject.put("mTestEnterAdConfigure",enterAdConfigure.toJson());
        }
        if (exitAdConfigure != null){
            jsonObject.put("mTestExitAdConfigure",exitAdConfigure.toJson());
        }
        if (featureAdConfigure != null){
            jsonObject.put("mTestFeatureAdConfigure",featureAdConfigure.toJson());
        }
        // This check is needed because otherConfigure has no setter here, yet the public field can
        // still be set to null.
        if (otherConfigure != null){
            jsonObject.put("mTestOtherConfigure",otherConfigure.toJson());
        }
        return jsonObject;
    }

    /**
     * A null section prints as "null", because string concatenation is used.
     */
    @Override
    public String toString() {
        return "TestData{" +
                "mTestAdvConfigure=" + advConfigure +
                ", mTestAppWallConfigure=" + appWallConfigure +
                ", mTestEnterAdConfigure=" + enterAdConfigure +
                ", mTestExitAdConfigure=" + exitAdConfigure +
                ", mTestFeatureAdConfigure=" + featureAdConfigure +
                ", mTestOtherConfigure=" + otherConfigure +
                '}';
    }
}
