/*
 * Edits one of two slideshow timings on the settings screen, with isAutoTime choosing between the
 * auto-slide time and the play time. onEditReady fills the field with the current value and limits
 * input to digits. onConfirm checks the text, updates the on-screen label, the in-memory
 * GalleryConfig value and the stored GallerySettings value, and then closes the dialog.
 */
package com.prisario.photoeditor.gallery.activity;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.photoeditor.gallery.dialog.EditDialogCallback;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class SlideTimeInputDialogListener implements EditDialogCallback {
    final boolean isAutoTime;

    final GallerySettingActivity activity;

    @Override
    public final void onConfirm(final AlertDialog dialog, String content) {
        // Empty text or a leading zero is refused with a toast and the dialog stays open; for
        // example, "0" and "05" are both rejected, so every saved value is at least 1.
        if (TextUtils.isEmpty(content) || content.startsWith("0")) {
            ToastUtil.show(activity, activity.getString(R.string.setting_set_play_time_invalid));
            return;
        }
        if (isAutoTime) {
            activity.autoTimeText.setText(String.format(activity.getString(R.string.setting_slide_time_value), content));
            // GalleryConfig receives the parsed int and GallerySettings the same text as a string,
            // so both hold the same number.
            GalleryConfig.autoSlideTime = Integer.parseInt(content);
            GallerySettings.getInstance().setAutoSlideTime(content);
        } else {
            activity.playTimeText.setText(String.format(activity.getString(R.string.setting_slide_time_value), content));
            GalleryConfig.slideTime = Integer.parseInt(content);
            GallerySettings.getInstance().setSlideTime(content);
        }
        dialog.dismiss();
    }

    @Override
    public final void onEditReady(final EditText editText) {
        // With the zero check in onConfirm, play time accepts one digit (1 to 9) and auto time up
        // to three digits (1 to 999).
        int maxLength = 1;
        if (isAutoTime) {
            editText.setHint(R.string.setting_set_play_auto_time_hint);
            editText.setText("" + GalleryConfig.autoSlideTime);
            maxLength = 3;
        } else {
            editText.setText("" + GalleryConfig.slideTime);
            editText.setHint(R.string.setting_set_play_time_hint);
        }
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(filters);
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(activity.getResources().getColor(R.color.app_click_color));
        InputMethodUtil.showSoftInput(editText, activity);
    }

    SlideTimeInputDialogListener(GallerySettingActivity settingActivity, boolean isAutoTime) {
        activity = settingActivity;
        this.isAutoTime = isAutoTime;
    }
}
