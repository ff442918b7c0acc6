/*
 * Dialog for choosing the export size, kept in AppConfig as 0, 1 or 2 for the first, second and
 * third row. Each row's label and description are set in code, using the Chinese strings when
 * LocaleHelper reports a Chinese locale and the default strings otherwise. The stored size checks
 * the matching row when the view is built, and tapping a row saves its value and closes the
 * dialog.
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
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

import res.FeedbackIds;
import res.FeedbackLayouts;
import res.FeedbackStrings;

import locale.LocaleHelper;

import app.editor.config.AppConfig;

public class DialogExportSize extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Row ids map to 0, 1 and 2 in order; any other id just dismisses and leaves the setting
        // unchanged.
        if (id == FeedbackIds.size_first_layout) {
            AppConfig.getInstance().setExportSize(0);
        } else if (id == FeedbackIds.size_second_layout) {
            AppConfig.getInstance().setExportSize(1);
        } else if (id == FeedbackIds.size_third_layout) {
            AppConfig.getInstance().setExportSize(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(FeedbackLayouts.dialog_export_size, null);
        // Read once when the view is built, so a language change while the dialog is open does not
        // relabel it.
        boolean isChinese = LocaleHelper.getInstance().isChinese();

        // The listener sits on the whole row layout, and the check mark is a separate
        // CheckedTextView inside it; onClick compares the row id.
        view.findViewById(FeedbackIds.size_first_layout).setOnClickListener(this);
        CheckedTextView view1 = view.findViewById(FeedbackIds.size_first_check);
        view1.setText(isChinese ? FeedbackStrings.size_first_label_zh : FeedbackStrings.size_first_label);
        TextView tvSize1 = view.findViewById(FeedbackIds.size_first_desc);
        tvSize1.setText(isChinese ? FeedbackStrings.size_first_desc_zh : FeedbackStrings.size_first_desc);

        view.findViewById(FeedbackIds.size_second_layout).setOnClickListener(this);
        CheckedTextView view2 = view.findViewById(FeedbackIds.size_second_check);
        view2.setText(isChinese ? FeedbackStrings.size_second_label_zh : FeedbackStrings.size_second_label);
        TextView tvSize2 = view.findViewById(FeedbackIds.size_second_desc);
        tvSize2.setText(isChinese ? FeedbackStrings.size_second_desc_zh : FeedbackStrings.size_second_desc);

        view.findViewById(FeedbackIds.size_third_layout).setOnClickListener(this);
        CheckedTextView view3 = view.findViewById(FeedbackIds.size_third_check);
        view3.setText(isChinese ? FeedbackStrings.size_third_label_zh : FeedbackStrings.size_third_label);
        TextView tvSize3 = view.findViewById(FeedbackIds.size_third_desc);
        tvSize3.setText(isChinese ? FeedbackStrings.size_third_desc_zh : FeedbackStrings.size_third_desc);

        // Values outside 0 to 2 leave every row unchecked.
        int exportSize = AppConfig.getInstance().getExportSize();
        if (exportSize == 0) {
            view1.setChecked(true);
        } else if (exportSize == 1) {
            view2.setChecked(true);
        } else if (exportSize == 2) {
            view3.setChecked(true);
        }
        return view;
    }

    @Override
    public void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Applied after the base layout params, shifting the dialog 32dp in the negative y
        // direction, the same offset DialogExportFormat uses.
        params.y = -DensityUtils.dp2px(mActivity, 32f);
    }
}
