/*
 * Wraps one SharedPreferences file by name; the constructor only stores the name, so an instance
 * can be made before the application context exists, and the file is opened by the first read or
 * write.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

/**
 * One named preferences file of the app, opened on first use through the application context.
 */
public class Preferences {
    private final String name;
    private SharedPreferences preferences;

    public Preferences(String name) {
        this.name = name;
    }

    /**
     * Asks for the application context only on first use and reuses the same SharedPreferences
     * afterwards.
     */
    private SharedPreferences get() {
        if (preferences == null) {
            preferences = ApplicationHolder.getInstance().getContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return get().getBoolean(key, defaultValue);
    }

    /**
     * apply() writes in the background: getBoolean sees the new value at once, but it may not yet
     * be on disk.
     */
    public void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }
}
