package com.lb.library;

/**
 * A cancel flag shared between the code that starts a piece of work and the code doing it, which
 * checks it between steps.
 */
public class CancelToken {
    private volatile boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
