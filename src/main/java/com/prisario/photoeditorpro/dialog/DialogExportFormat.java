/*
 * Dialog for choosing the export image format, stored in AppConfig as 0 for JPG, 1 for PNG and 2
 * for WebP. onCreateView checks the option that matches the stored value. A tap on any option
 * saves its value and closes the dialog, so the next opening shows the new choice.
 */
package com.prisario.photoeditorpro.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

import res.FeedbackIds;
import res.FeedbackLayouts;

import app.editor.config.AppConfig;

public class DialogExportFormat extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    public Drawable createBackgroundDrawable() {
        // White background with 14dp rounded corners.
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three ids map to 0, 1 and 2; a click from any other view only dismisses.
        // dismissAllowingStateLoss lets the dialog close even after the activity state has been
        // saved.
        if (id == FeedbackIds.format_jpg) {
            AppConfig.getInstance().setOutputFormat(0);
        } else if (id == FeedbackIds.format_png) {
            AppConfig.getInstance().setOutputFormat(1);
        } else if (id == FeedbackIds.format_webp) {
            AppConfig.getInstance().setOutputFormat(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(FeedbackLayouts.dialog_export_format, null);
        CheckedTextView jpg = view.findViewById(FeedbackIds.format_jpg);
        jpg.setOnClickListener(this);
        CheckedTextView png = view.findViewById(FeedbackIds.format_png);
        png.setOnClickListener(this);
        CheckedTextView webp = view.findViewById(FeedbackIds.format_webp);
        webp.setOnClickListener(this);
        // A stored value outside 0 to 2 leaves all three options unchecked.
        int exportFormat = AppConfig.getInstance().getOutputFormat();
        if (exportFormat == 0) {
            jpg.setChecked(true);
        } else if (exportFormat == 1) {
            png.setChecked(true);
        } else if (exportFormat == 2) {
            webp.setChecked(true);
        }
        return view;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Set after super, so this offset replaces any y the base class set; the dialog moves 32dp
        // in the negative y direction, e.g. 64px on a 2x-density screen.
        params.y = -DensityUtils.dp2px(mActivity, 32f);
    }
}
