package com.prisario.privacy;

/**
 * Told when the privacy policy dialog could not be shown.
 */
public interface PrivacyPolicyListener {

    void onShowFailed();
}
