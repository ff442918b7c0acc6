/*
 * Shows a rounded dialog with three checkable export-format options, with the saved format
 * pre-checked. A tap on an option stores its index, 0 to 2, in SettingManager at once and closes
 * the dialog. Cancel closes it without changing anything.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DisplayUtil;
import com.lb.library.DrawableUtil;

import utils.SettingManager;

import photo.editor.photofilter.photocollage.R;

public class DialogExportFormat extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    protected Drawable createBackgroundDrawable() {
        // Rounded white background with a 14 dp corner radius.
        return DrawableUtil.createRoundRectDrawable(DisplayUtil.dpToPx(mActivity, 14), Color.WHITE);
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Shifts the window vertically by -32 dp relative to where the base class places it.
        params.y = -DisplayUtil.dpToPx(mActivity, 32);
    }

    @Override
    public void onClick(View v) {
        // A tap on cancel matches no branch, so it only dismisses. dismissAllowingStateLoss avoids
        // an exception if the activity has already saved its state.
        int id = v.getId();
        if (id == R.id.export_format0) {
            SettingManager.getInstance().setExportFormat(0);
        } else if (id == R.id.export_format1) {
            SettingManager.getInstance().setExportFormat(1);
        } else if (id == R.id.export_format2) {
            SettingManager.getInstance().setExportFormat(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params come from the dialog window rather
        // than the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_export_format, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        CheckedTextView textView0 = view.findViewById(R.id.export_format0);
        textView0.setOnClickListener(this);
        CheckedTextView textView1 = view.findViewById(R.id.export_format1);
        textView1.setOnClickListener(this);
        CheckedTextView textView2 = view.findViewById(R.id.export_format2);
        textView2.setOnClickListener(this);
        // A stored value outside 0–2 leaves every option unchecked. The checks are never toggled
        // here, because each tap closes the dialog.
        int format = SettingManager.getInstance().getExportFormat();
        switch (format) {
            case 0: {
                textView0.setChecked(true);
                break;
            }
            case 1: {
                textView1.setChecked(true);
                break;
            }
            case 2: {
                textView2.setChecked(true);
                break;
            }
        }
        return view;
    }
}
