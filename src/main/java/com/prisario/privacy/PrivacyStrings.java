package com.prisario.privacy;

import com.prisario.photoeditorpro.R;

/** Texts of the privacy policy dialog. PRIVACY_LINK must occur in PRIVACY_TEXT. */
public final class PrivacyStrings {
    public static final int PRIVACY_TEXT = R.string.privacy_text;
    public static final int PRIVACY_LINK = R.string.privacy_link;
}
