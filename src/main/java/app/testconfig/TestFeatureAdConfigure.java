/*
 * Records one named feature-ad configuration for test output. applySettings always copies the
 * general FeatureAdSettings flags. It copies the interval fields only when the same object is also
 * an AdPreloader. toJson then writes every field, so the interval values show whatever the last
 * call that could reach them left behind.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.adsettings.AdPreloader;
import app.adsettings.FeatureAdSettings;

/**
 * 功能性广告相关设置
 */
public class TestFeatureAdConfigure {

    public String name;
    public boolean finishActivityWhenAdOpened;
    public boolean showGiftAdWhenFailed;
    /**
     * These interval fields are filled only through the AdPreloader branch below.
     */
    public String intervalClassify;
    public String intervalType;
    public boolean showInterstitialAd;
    public int defaultIntervalCount;
    public int firstIntervalCount;
    public int firstIntervalCountIfEnterAdShown;
    /**
     * name and the two flags are overwritten on every call.
     */
    public void applySettings(String name, FeatureAdSettings settings){
        this.name =name;
        this.finishActivityWhenAdOpened =settings.isFinishActivityWhenAdOpened();
        this.showGiftAdWhenFailed =settings.isShowGiftAdWhenFailed();

        // When settings is not an AdPreloader, the six interval fields are not touched. On a fresh
        // object they stay null and 0. After an earlier call with an AdPreloader, they keep that
        // call's values.
        if (settings instanceof AdPreloader){
            AdPreloader preloader = (AdPreloader)settings;
            this.intervalClassify = preloader.getIntervalClassify();
            this.intervalType = preloader.getIntervalType();
            this.showInterstitialAd =preloader.isShowInterstitialAd();
            this.defaultIntervalCount =preloader.getDefaultIntervalCount();
            this.firstIntervalCount =preloader.getFirstIntervalCount();
            this.firstIntervalCountIfEnterAdShown =preloader.getFirstIntervalCountIfEnterAdShown();

        }

    }

    /**
     * A null intervalClassify or intervalType is left out of the object by put, while the three
     * counts are always present, as 0 if never filled.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mName",name);
        jsonObject.put("mFinishActivityWhenAdOpened",finishActivityWhenAdOpened);
        jsonObject.put("mShowGiftAdWhenFailed",showGiftAdWhenFailed);
        jsonObject.put("mIntervalClassify",intervalClassify);
        jsonObject.put("mIntervalType",intervalType);
        jsonObject.put("mShowInterstitialAd",showInterstitialAd);
        jsonObject.put("mDefaultIntervalCount",defaultIntervalCount);
        jsonObject.put("mFirstIntervalCount",firstIntervalCount);
        jsonObject.put("mFirstIntervalCountIfEnterAdShown",firstIntervalCountIfEnterAdShown);
        return jsonObject;
    }

    @Override
    public String toString() {
        return "TestFeatureAdConfigure{" +
                "mName='" + name + '\'' +
                ", mFinishActivityWhenAdOpened=" + finishActivityWhenAdOpened +
                ", mShowGiftAdWhenFailed=" + showGiftAdWhenFailed +
                ", mIntervalClassify='" + intervalClassify + '\'' +
                ", mIntervalType='" + intervalType + '\'' +
                ", mShowInterstitialAd=" + showInterstitialAd +
                ", mDefaultIntervalCount=" + defaultIntervalCount +
                '}';
    }
}
