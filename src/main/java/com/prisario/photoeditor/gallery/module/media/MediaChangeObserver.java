/*
 * Watches media-store changes and turns a burst of notifications into one delayed rescan. Each
 * external change cancels any rescan still pending and schedules a new one on the main looper. The
 * delay keeps rescans about six seconds apart, with a minimum wait of three seconds.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public final class MediaChangeObserver extends ContentObserver {

    private Handler handler;
    /**
     * Written by ChangeHandler after each rescan starts and read by onChange to size the next
     * delay. It stays 0 until the first rescan.
     */
    long lastChangeTime;

    public MediaChangeObserver() {
        // With no handler, onChange is called directly on the thread the notification arrives on.
        // The ChangeHandler moves the actual rescan onto the main looper.
        super(null);
        handler = new ChangeHandler(this, Looper.getMainLooper());
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Changes the observer reports as its own are ignored; only outside changes schedule a
        // rescan.
        if (!selfChange) {
            // Dropping the pending message first means a run of changes restarts the timer and
            // produces one rescan instead of many.
            handler.removeMessages(1);
            // 距上次刷新约6s，且至少延迟3s
            long delay = Math.max(3000, 6000 - (System.currentTimeMillis() - lastChangeTime));
            // If the last rescan was 1 second ago, the delay is max(3000, 5000) = 5000 ms. If it
            // was 10 seconds ago, or never happened (lastChangeTime 0), the result is max(3000,
            // negative) = 3000 ms.
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }
}
