package com.prisario.privacy;

/**
 * The user's answer to the privacy policy.
 */
public interface PrivacyListener {

    void onAgree();

    void onDisagree();
}
