package com.lb.library;

import android.app.Application;

import debug.DebugConfig;

/**
 * Start-up configuration of the library, given once from Application.onCreate.
 */
public class LibraryConfig {
    private static final LibraryConfig INSTANCE = new LibraryConfig();

    private LibraryConfig() {
    }

    public static LibraryConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the application reachable through {@link ApplicationHolder} and sets the debug switch
     * read by {@link DebugConfig}.
     */
    public void init(Application application, boolean debug) {
        ApplicationHolder.getInstance().init(application);
        DebugConfig.debug = debug;
    }
}
