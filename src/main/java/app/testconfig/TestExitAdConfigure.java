/*
 * Records the exit-ad settings for one named entry point and serialises every field to JSON.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.adsettings.ExitAdSettings;

/**
 * 退出时插屏广告相关设置
 */
public class TestExitAdConfigure {

     /**
      * Only name and the two dialog flags are filled by applySettings. leavingDialogDuration,
      * blackTheme, showLeavingText and showRateGift keep these defaults unless they are assigned
      * directly.
      */
     public String name;
     public boolean showRateDialog = true;
     public boolean showExitDialog=true;
     public int leavingDialogDuration=2000;
     public boolean blackTheme=false;

    public boolean showLeavingText=true;
     public boolean showRateGift=true;

     /**
      * Overwrites name, showRateDialog and showExitDialog with the values in settings. The other
      * fields keep whatever they held before.
      */
     public void applySettings(String name, ExitAdSettings settings){
        this.name = name;
        this.showRateDialog = settings.isShowRateDialog();
        this.showExitDialog = settings.isShowExitDialog();
   }

     /**
      * All seven fields are written. The defaults appear here too, for example
      * "mLeavingDialogDuration":2000 when it was never assigned.
      */
     public JSONObject toJson() throws JSONException {
         JSONObject jsonObject = new JSONObject();
         jsonObject.put("mName",name);
         jsonObject.put("mShowRateDialog",showRateDialog);
         jsonObject.put("mShowExitDialog",showExitDialog);
         jsonObject.put("mLeavingDialogDuration",leavingDialogDuration);
         jsonObject.put("mBlackTheme",blackTheme);
         jsonObject.put("mShowLeavingText",showLeavingText);
         jsonObject.put("mShowRateGift",showRateGift);
         return jsonObject;
     }

    @Override
    public String toString() {
        return "TestExitAdConfigure{" +
                "mName='" + name + '\'' +
                ", mShowRateDialog=" + showRateDialog +
                ", mShowExitDialog=" + showExitDialog +
                ", mLeavingDialogDuration=" + leavingDialogDuration +
                ", mBlackTheme=" + blackTheme +
                ", mShowLeavingText=" + showLeavingText +
                ", mShowRateGift=" + showRateGift +
                '}';
    }
}
