package com.lb.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags of the library, kept in shared preferences. It reads the application from
 * {@link ApplicationHolder}, so {@link AndroidUtil#init} must have run.
 */
public class AppConfig {
    private static final String PREFERENCES_NAME = "lb_app_config";
    private static final String KEY_FIRST_LAUNCH = "first_launch";

    private static AppConfig instance;

    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(ApplicationHolder.getInstance().getApplication());
        }
        return instance;
    }

    /**
     * False until {@link #setFirstLaunch} stores true, which callers do once the first-launch work
     * is done.
     */
    public boolean isFirstLaunch() {
        return preferences.getBoolean(KEY_FIRST_LAUNCH, false);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }
}
