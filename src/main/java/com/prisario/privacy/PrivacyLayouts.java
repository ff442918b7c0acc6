package com.prisario.privacy;

import com.prisario.photoeditorpro.R;

/** Layouts of the privacy screens. */
public final class PrivacyLayouts {
    public static final int DIALOG_LAYOUT = R.layout.privacy_policy_dialog;
}
