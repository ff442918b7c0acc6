/*
 * Runs on the looper it is given and reacts to any message by starting an asynchronous media
 * rescan. It then records the time on the observer that owns it, so the observer's next delay
 * counts from this refresh.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ChangeHandler extends Handler {

    final MediaChangeObserver observer;

    ChangeHandler(MediaChangeObserver observer, Looper looper) {
        super(looper);
        this.observer = observer;
    }

    @Override
    public final void handleMessage(Message msg) {
        MediaScanner.getInstance().refreshAsync();
        observer.lastChangeTime = System.currentTimeMillis();
    }
}
