package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DisplayUtil;
import com.lb.library.DrawableUtil;

import config.ExportConfig;
import utils.SettingManager;

import photo.editor.photofilter.photocollage.R;

/**
 * Lets the user pick one of three export sizes, stored in SettingManager as index 0, 1 or 2, with
 * the saved index pre-checked. The labels depend on ExportConfig's high-resolution flag, but the
 * stored index does not. The same index therefore names a different size label depending on that
 * flag. Choosing an option saves it and closes the dialog, and cancel closes it unchanged.
 */
public class DialogExportSize extends BDialog<BaseActivity> implements View.OnClickListener {

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(DisplayUtil.dpToPx(mActivity, 14), Color.WHITE);
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        super.resetWindowLayoutParams(params);
        // Moves the window by -32 dp vertically from the base class's position, the same offset
        // the format dialog uses.
        params.y = -DisplayUtil.dpToPx(mActivity, 32);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three option ids store a value. Cancel just falls through to the dismiss.
        if (id == R.id.export_size0) {
            SettingManager.getInstance().setExportSize(0);
        } else if (id == R.id.export_size1) {
            SettingManager.getInstance().setExportSize(1);
        } else if (id == R.id.export_size2) {
            SettingManager.getInstance().setExportSize(2);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_export_size, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // When true, the labels read regular/high/ultrahigh; when false, they read
        // low/regular/high. For example, index 1 shows "high" when true and "regular" when false.
        boolean isRegularProVersion = ExportConfig.getInstance().isHighResolutionSupported();

        CheckedTextView textView = view.findViewById(R.id.export_size0);
        textView.setOnClickListener(this);
        textView.setText(isRegularProVersion ? R.string.p_export_regular : R.string.p_export_size_low);
        TextView tipView = view.findViewById(R.id.export_size_tip0);
        tipView.setText(isRegularProVersion ? R.string.p_export_regular_tip : R.string.p_export_size_summary_low);

        // The textView and tipView variables are reused for each option. Every option gets the
        // same click listener, and each label pairs with a matching tip text.
        textView = view.findViewById(R.id.export_size1);
        textView.setOnClickListener(this);
        textView.setText(isRegularProVersion ? R.string.p_export_high : R.string.p_export_size_regular);
        tipView = view.findViewById(R.id.export_size_tip1);
        tipView.setText(isRegularProVersion ? R.string.p_export_high_tip : R.string.p_export_size_summary_regular);

        textView = view.findViewById(R.id.export_size2);
        textView.setOnClickListener(this);
        textView.setText(isRegularProVersion ? R.string.p_export_ultrahigh : R.string.p_export_size_high);
        tipView = view.findViewById(R.id.export_size_tip2);
        tipView.setText(isRegularProVersion ? R.string.p_export_ultrahigh_tip : R.string.p_export_size_summary_high);

        // A value outside 0–2 leaves nothing checked. Each case looks its view up again rather
        // than reusing the variables above.
        int size = SettingManager.getInstance().getExportSize();
        switch (size) {
            case 0: {
                CheckedTextView textView0 = view.findViewById(R.id.export_size0);
                textView0.setChecked(true);
                break;
            }
            case 1: {
                CheckedTextView textView0 = view.findViewById(R.id.export_size1);
                textView0.setChecked(true);
                break;
            }
            case 2: {
                CheckedTextView textView0 = view.findViewById(R.id.export_size2);
                textView0.setChecked(true);
                break;
            }
        }
        return view;
    }
}
