package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * The shared handler of the main thread, for handing work from background threads to the UI.
 */
public class UiHandler extends Handler {
    private static final UiHandler INSTANCE = new UiHandler();

    private UiHandler() {
        super(Looper.getMainLooper());
    }

    public static UiHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Same as {@link #getInstance}.
     */
    public static UiHandler get() {
        return INSTANCE;
    }
}
