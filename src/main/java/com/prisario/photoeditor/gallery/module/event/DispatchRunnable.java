package com.prisario.photoeditor.gallery.module.event;

import app.events.MainThreadDispatcher;

/**
 * Runs by posting the held payload through the shared MainThreadDispatcher instance.
 */
final class DispatchRunnable implements Runnable {
    final MainThreadDispatcher owner;
    final Object payload;

    DispatchRunnable(MainThreadDispatcher owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        MainThreadDispatcher.getInstance().post(payload);
    }
}
