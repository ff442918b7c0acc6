package helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.InterstitialRequest;
import com.prisario.photoeditor.utils.AdHelper;

import ads.AdManager;
import app.photo.config.ConfigHelper;

/**
 * App-level steps of the launch screen: setting up ads for this launch, the one-time data set-up
 * of a first launch, and the launch ad before the home screen.
 */
public final class AppActions {

    private AppActions() {
    }

    /**
     * Sets up the app wall and the ad front for this launch. Needs no permission, so it runs
     * before the storage check.
     */
    public static void init(Context context) {
        AdHelper.initAds(context);
    }

    /**
     * First-launch data set-up: starts loading the resource lists the home screen shows (frames,
     * poster templates, stickers, backgrounds), so they are stored before it first asks.
     */
    public static void initData(Application application) {
        ConfigHelper.loadFrame();
        ConfigHelper.loadTemplate();
        ConfigHelper.loadSticker();
        ConfigHelper.loadBackground();
    }

    /**
     * Shows the launch interstitial over the activity if one is loaded, then runs next; without
     * an ad next runs at once.
     */
    public static void showAds(Activity activity, Runnable next) {
        AdManager.getInstance().showInterstitial(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN,
                new InterstitialRequest(activity, "main", "main").setCallback(next));
    }
}
