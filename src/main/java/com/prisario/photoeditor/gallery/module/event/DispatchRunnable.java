package com.prisario.photoeditor.gallery.module.event;

/**
 * Runs by posting the held payload through the shared EventBus instance.
 */
final class DispatchRunnable implements Runnable {
    final EventBus owner;
    final Object payload;

    DispatchRunnable(EventBus owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        EventBus.getInstance().post(payload);
    }
}
