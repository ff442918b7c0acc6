package com.prisario.privacy;

import com.prisario.photoeditorpro.R;

/** View ids of the privacy policy dialog. */
public final class PrivacyViewIds {
    public static final int DESCRIPTION = R.id.privacy_description;
    public static final int AGREE_BUTTON = R.id.privacy_agree_button;
    public static final int DISAGREE_BUTTON = R.id.privacy_disagree_button;
}
