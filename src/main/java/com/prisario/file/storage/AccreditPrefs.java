/*
 * Keeps the accredit settings (a saved document tree id, a show count and a no-reminder flag) in
 * the private preferences file my_preference, through one lazily created shared instance.
 */
package com.prisario.file.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccreditPrefs {
    private static AccreditPrefs instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    private AccreditPrefs() {
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static AccreditPrefs getInstance() {
        if (instance == null) {
            instance = new AccreditPrefs();
        }
        return instance;
    }

    /**
     * Must run before any getter or setter, because they use the prefs and editor set here; the
     * single editor is reused for every write.
     */
    public final void init(Context context) {
        this.prefs = context.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public final void setDocumentUri(String value) {
        // commit writes synchronously, so each setter has saved its value by the time it returns.
        this.editor.putString("key_document_uri", value).commit();
    }

    public final String getDocumentUri() {
        // Null until a tree id has been saved.
        return this.prefs.getString("key_document_uri", null);
    }

    public final void setAccreditCount(int count) {
        this.editor.putInt("key_accredit_count", count).commit();
    }

    public final int getAccreditCount() {
        // 0 when never set, so a fresh install starts below the threshold of 3 that
        // ActivityAccredit checks.
        return this.prefs.getInt("key_accredit_count", 0);
    }

    public final void setNoReminder(boolean value) {
        this.editor.putBoolean("key_no_reminder", value).commit();
    }

    public final boolean isNoReminder() {
        return this.prefs.getBoolean("key_no_reminder", false);
    }
}
