/*
 * Keeps one editor flag in its own private preferences file, apart from AppConfig's defaults. The
 * instance is made lazily on the first getInstance from ApplicationHolder's context; the volatile
 * field and second null check inside the lock let threads race on that first call and still build
 * one.
 */
package app.editor.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

/**
 * Editor settings kept by CacheStorage: whether the cache still lives in the legacy folder on
 * external storage.
 */
public class EditorPreferences {

    private static volatile EditorPreferences instance;

    private final SharedPreferences preferences;

    private EditorPreferences(Context context) {
        preferences = context.getSharedPreferences("editor_preferences", Context.MODE_PRIVATE);
    }

    public static EditorPreferences getInstance() {
        if (instance == null) {
            synchronized (EditorPreferences.class) {
                if (instance == null) {
                    instance = new EditorPreferences(ApplicationHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public boolean isUseExternalStorage() {
        // False until set.
        return preferences.getBoolean("use_external_storage", false);
    }

    public void setUseExternalStorage(boolean useExternalStorage) {
        preferences.edit().putBoolean("use_external_storage", useExternalStorage).apply();
    }
}
