package com.lb.library;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the process's Application so that library code without a context of its own (storage
 * paths, preferences, colours) can reach one. It is filled by {@link AndroidUtil#init}.
 */
public class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    private Application application;

    private ApplicationHolder() {
    }

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        this.application = application;
    }

    /**
     * Null until {@link AndroidUtil#init} has run.
     */
    public Application getApplication() {
        return application;
    }

    /**
     * The application as a context; null until {@link AndroidUtil#init} has run.
     */
    public Context getContext() {
        return application;
    }
}
