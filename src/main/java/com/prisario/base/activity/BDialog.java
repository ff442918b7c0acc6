package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Base dialog: a title-less DialogFragment whose window background, dim and layout come from
 * hooks the subclass may override. T is the activity type the dialog is shown in.
 */
public abstract class BDialog<T extends Activity> extends DialogFragment {

    /**
     * The hosting activity, set in onAttach.
     */
    protected T mActivity;

    private DialogInterface.OnDismissListener onDismissListener;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The window is styled here, after the dialog's view is set, so the hooks see a laid-out
     * dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(createBackgroundDrawable());
        window.setSoftInputMode(getSoftInputMode());
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = getDimAmount();
        resetWindowLayoutParams(params);
        window.setAttributes(params);
    }

    /**
     * Told when the dialog goes away, however it was closed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Window background behind the dialog's view; transparent unless overridden.
     */
    protected Drawable createBackgroundDrawable() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * How the window meets the soft keyboard (WindowManager.LayoutParams.SOFT_INPUT_*).
     */
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
    }

    /**
     * How much the screen behind the dialog is darkened, from 0 (not at all) to 1 (black).
     */
    protected float getDimAmount() {
        return 0.5f;
    }

    /**
     * Sets the window layout: centred, 90% of the screen's shorter side wide and as tall as the
     * content. Subclasses that change more call super first.
     */
    protected void resetWindowLayoutParams(WindowManager.LayoutParams params) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.width = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) * 0.9f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
    }
}
