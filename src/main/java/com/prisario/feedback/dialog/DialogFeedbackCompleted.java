/*
 * Shows a white, rounded, dimmed dialog that sits 32dp above its default spot, and whose OK button
 * closes both the dialog and the activity hosting it.
 */
package com.prisario.feedback.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import res.FeedbackIds;
import res.FeedbackLayouts;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

public class DialogFeedbackCompleted extends BDialog<BaseActivity> {

    public static DialogFeedbackCompleted create() {
        DialogFeedbackCompleted dialog = new DialogFeedbackCompleted();
        return dialog;
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public float getDimAmount() {
        return 0.7f;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(FeedbackLayouts.dialog_feedback_completed, null, false);
        // dismiss() runs first, so the dialog is removed before finish() ends the host activity
        // that owns it.
        view.findViewById(FeedbackIds.btn_ok).setOnClickListener(v -> {
            dismiss();
            mActivity.finish();
        });
        return view;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // This runs after the base call, so the offset is the value that stays; a negative y moves
        // the window up by 32dp from where the base class put it.
        params.y = -DensityUtils.dp2px(mActivity, 32);
    }
}
