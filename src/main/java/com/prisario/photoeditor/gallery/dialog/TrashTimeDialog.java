/*
 * Dialog for choosing how long deleted items stay in the trash: immediately (0), 30 days, 60 days
 * or a custom number typed by the user. show() finds the four check images, preselects the option
 * matching GalleryConfig.trashTime and shows the dialog. Rows and buttons go through onClick, and
 * typing in the custom field selects the custom row. Confirm saves the value to GalleryConfig and
 * GallerySettings, tells the listener and dismisses. The views and the dialog are only set in
 * show(), so every other method needs it to have run first.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

public class TrashTimeDialog implements View.OnClickListener, TextWatcher {
    private Context context;
    private AlertDialog dialog;
    private ImageView mCustomCheck;
    private EditText mCustomEdit;
    private ImageView m30DayCheck;
    private ImageView m60DayCheck;
    private TrashTimeListener mListener;
    /**
     * Days chosen so far; the immediately row sets it to 0.
     */
    private int mTime;
    private ImageView mImmediatelyCheck;

    public TrashTimeDialog(Context context, TrashTimeListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    /**
     * Selects only the custom check; mTime keeps its old value until saveTime parses the field.
     */
    private void checkCustome() {
        resetCheck();
        mCustomCheck.setSelected(true);
    }

    /**
     * Any mTime other than 0, 30 or 60 falls back to the custom check: 45 selects custom.
     */
    private void initCheck() {
        resetCheck();
        ImageView view = mCustomCheck;
        switch (mTime) {
            case 0:
                view = mImmediatelyCheck;
                break;
            case 30:
                view = m30DayCheck;
                break;
            case 60:
                view = m60DayCheck;
                break;
        }
        view.setSelected(true);
    }

    private void resetCheck() {
        mImmediatelyCheck.setSelected(false);
        m30DayCheck.setSelected(false);
        m60DayCheck.setSelected(false);
        mCustomCheck.setSelected(false);
    }

    /**
     * With custom selected, text that does not parse, or parses to 0, shows an error toast and
     * returns without saving or dismissing. Any other parsed integer becomes mTime: "15" saves 15.
     */
    private void saveTime() {
        if (mCustomCheck.isSelected()) {
            int time = 0;
            try {
                time = Integer.parseInt(mCustomEdit.getText().toString());
            } catch (Exception ignore) {
            }
            if (time == 0) {
                ToastUtil.show(context, R.string.input_error);
                return;
            }
            mTime = time;
        }
        // Config and stored setting are both updated before the listener hears the value.
        GalleryConfig.trashTime = mTime;
        GallerySettings.getInstance().setTrashTime(mTime);
        if (mListener != null) {
            mListener.onTimeSelected(mTime);
        }
        dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkCustome();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Errors while dismissing are printed and ignored.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Preset rows set mTime before initCheck, because initCheck picks the check from mTime.
        switch (view.getId()) {
            case R.id.custom_layout:
                checkCustome();
                break;
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_confirm:
                // Confirm may leave the dialog open when the custom value is invalid.
                saveTime();
                break;
            case R.id.days_30_layout:
                mTime = 30;
                initCheck();
                break;
            case R.id.days_60_layout:
                mTime = 60;
                initCheck();
                break;
            case R.id.immediately_layout:
                mTime = 0;
                initCheck();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trash_time, null);
        view.findViewById(R.id.immediately_layout).setOnClickListener(this);
        view.findViewById(R.id.days_30_layout).setOnClickListener(this);
        view.findViewById(R.id.days_60_layout).setOnClickListener(this);
        view.findViewById(R.id.custom_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        mImmediatelyCheck = view.findViewById(R.id.immediately_checked);
        m30DayCheck = view.findViewById(R.id.days_30_checked);
        m60DayCheck = view.findViewById(R.id.days_60_checked);
        mCustomCheck = view.findViewById(R.id.custom_checked);
        mCustomEdit = view.findViewById(R.id.custom_edittext);
        // Attached before the field is filled, so the setText below also reaches afterTextChanged.
        mCustomEdit.addTextChangedListener(this);
        // Preselection comes from GalleryConfig.trashTime, not from GallerySettings.
        mTime = GalleryConfig.trashTime;
        initCheck();
        // Only a custom value is copied into the field; select-all on focus lets new typing
        // replace it.
        if (mCustomCheck.isSelected()) {
            mCustomEdit.setText(String.valueOf(mTime));
            mCustomEdit.setSelectAllOnFocus(true);
        }
        dialog = new AlertDialog.Builder(context, 2).setView(view).create();
        // Show failures are printed and ignored, leaving dialog assigned but not visible.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
