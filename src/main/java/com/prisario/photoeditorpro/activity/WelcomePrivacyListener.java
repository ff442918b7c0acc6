/*
 * Handles the privacy prompt: agreeing opens the main screen through openMainActivityWithAds, and
 * declining ends the welcome activity through AndroidUtil.end.
 */
package com.prisario.photoeditorpro.activity;

import com.prisario.privacy.PrivacyListener;
import com.lb.library.AndroidUtil;

final class WelcomePrivacyListener implements PrivacyListener {
    final WelcomeActivity activity;

    WelcomePrivacyListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public final void onAgree() {
        this.activity.openMainActivityWithAds();
    }

    @Override
    public final void onDisagree() {
        AndroidUtil.end(this.activity);
    }
}
