/*
 * Keeps one lazily made instance over the private "photo_editor" preferences file and reads and
 * writes the recent stickers string under the single key "recent_stickers".
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.photoeditor.manager.PhotoEditorManager;

/**
 * The editor's small saved settings.
 */
public final class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        prefs = context.getSharedPreferences("photo_editor", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two first callers cannot build two instances; the manager's context is read
     * only on that first call, and later calls return the same object.
     */
    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(PhotoEditorManager.getInstance().getContext());
        }
        return instance;
    }

    /**
     * The recent stickers as JSON, "0" while there are none.
     */
    public String getRecentStickers() {
        return prefs.getString("recent_stickers", "0");
    }

    public void setRecentStickers(String json) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new string.
        prefs.edit().putString("recent_stickers", json).apply();
    }
}
