/*
 * Application subclass that wires the app's shared services together when the process starts.
 * onCreate initializes the utility libraries and activity tracking, registers a listener that
 * reacts to activity state changes, initializes the photo editor with options and a photo select
 * callback, then starts ad preparation and billing and installs a locale provider. The tracker
 * listener and the startedActivityCount field share state: the field keeps the last reported state
 * so that a change from 0 to 1 can be detected. The locale is applied through the provider set
 * here and on every configuration change.
 */
package com.prisario.photoeditorpro.app;

import options.PhotoEditorOptions;

import android.content.Context;
import android.content.res.Configuration;

import com.prisario.base.activity.BApplication;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.manager.InitCallback;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditorpro.activity.WelcomeActivity;
import com.lb.library.ActivityTracker;
import com.lb.library.AndroidUtil;
import com.lb.library.LibraryConfig;
import com.lb.library.LogUtils;

import event.ImagePermissionEvent;

import java.util.Locale;

import ads.AdManager;

import app.events.MainThreadDispatcher;

import billing.BillingManager;

import androidx.multidex.MultiDex;

import locale.LocaleHelper;

import app.editor.config.AppConfig;

public class App extends BApplication {
    /**
     * Last state value reported to the tracker listener; it starts at 0, so the first report of
     * state 1 counts as a transition.
     */
    private int startedActivityCount;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the attached base context, so it must run after super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is applied to the incoming configuration before the superclass handles it, so
        // the change is passed on with the app's locale.
        LocaleHelper.applyLocale(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidUtil.init(this, -244423577);
        LogUtils.debug = false;
        LibraryConfig.getInstance().init(this, true);
        // ActivityTracker must be initialized before the listener below is added and before
        // getTopActivity is queried inside it.
        ActivityTracker.getInstance().init(this);
        // the older build's gallery decodes its previews at sizes that follow the screen
        ImageLoader.initSizes(this);
        ActivityTracker.getInstance().addListener(new ActivityTracker.ActivityListener() {

            @Override
            public void onActivityChanged(ActivityTracker.ActivityChange change) {
                // Fires only on a transition from a recorded state of 0 to a new state of 1:
                // states 0 then 1 trigger it, but 1 then 1 or 2 then 1 do not. When
                // WelcomeActivity is on top, the cache is kept and no event is posted.
                if (startedActivityCount == 0 && change.getState() == 1) {
                    if (!(ActivityTracker.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                        PhotoEditorManager.getInstance().getCacheManager().clear();
                        MainThreadDispatcher.getInstance().post(new ImagePermissionEvent());
                    }
                }
                // Recorded after the check so the comparison above always sees the previous state.
                startedActivityCount = change.getState();

            }
        });
        // The options carry the photo select callback used by the picker; the InitCallback runs
        // the ad sequence of prepare, attach context, then SDK init once the editor reports
        // initialization.
        PhotoEditorManager.init(this, new PhotoEditorOptions().setId(339).setDebug(true).setCacheEnabled(true).setInitCallback(new InitCallback() {

            @Override
            public void onInit() {
                AdManager.prepareAds(App.this);
                AdManager.attachContext(App.this);
                AdManager.initAdSdk(App.this);
            }
        }).setPhotoSelectCallback(new AppPhotoSelectCallback()));
        // Ads are also prepared here as soon as the editor init call returns, independent of when
        // onInit fires.
        AdManager.prepareAds(this);
        // Purchases: the store is asked what the user owns; the answer sets the purchase state.
        BillingManager.getInstance().init(this);
        // The provider reads the locale and the app-language flag on each call, so later changes
        // to AppConfig are picked up without installing a new provider.
        LocaleHelper.setProvider(new LocaleHelper.LocaleProvider() {
            @Override
            public Locale getLocale() {
                return LocaleHelper.getLocale(App.this);
            }

            @Override
            public boolean isAppLanguage() {
                return AppConfig.getInstance().useAppLanguage();
            }
        });
    }
}
