/*
 * Task that, when run, switches from the welcome activity held at construction to the main
 * activity through the library's start and end helpers.
 */
package com.prisario.photoeditorpro.activity;

import com.lb.library.AndroidUtil;

final class WelcomeStartMainRunnable implements Runnable {
    final WelcomeActivity activity;

    WelcomeStartMainRunnable(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void run() {
        // The main screen starts before the welcome activity ends.
        AndroidUtil.start(this.activity, MainActivity.class);
        AndroidUtil.end(this.activity);
    }
}
