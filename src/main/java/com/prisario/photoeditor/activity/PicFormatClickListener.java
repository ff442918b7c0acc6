/*
 * Single-choice handler for the output format: the chosen index is saved in AppConfig and its
 * label is shown on the settings screen.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

import app.editor.config.AppConfig;
import com.prisario.photoeditorpro.activity.SettingActivity;

final class PicFormatClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    PicFormatClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppConfig.getInstance().setOutputFormat(which);
        dialogInterface.dismiss();
        // which indexes picFormatStrings directly, so that array must follow the dialog's item
        // order.
        this.activity.mPicFormatText.setText(this.activity.picFormatStrings[which]);
    }
}
