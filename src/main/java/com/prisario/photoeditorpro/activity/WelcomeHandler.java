/*
 * Runs on the looper given at construction and turns a message whose what is 0 into the welcome
 * activity opening the main screen with ads.
 */
package com.prisario.photoeditorpro.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity welcomeActivity, Looper looper) {
        super(looper);
        this.activity = welcomeActivity;
    }

    public final void handleMessage(Message message) {
        // Only message 0 is handled; any other message is ignored.
        if (message.what == 0) {
            this.activity.openMainActivityWithAds();
        }
    }
}
