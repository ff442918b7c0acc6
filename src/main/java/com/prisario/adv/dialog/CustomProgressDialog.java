/*
 * Shows one progress dialog at a time, either full-screen or small, and keeps it in one of two
 * static fields: a loading dialog and a leaving dialog. Every show method first calls dismissAll,
 * so at most one field is non-null after it returns. Dismissing either dialog clears both. Back
 * presses and outside touches cannot cancel these dialogs, so they stay until dismissed in code.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvThemeIds;
import com.lb.library.LogUtils;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
    private static CustomProgressDialog mLeavingDialog;
    private static CustomProgressDialog mLoadingDialog;

    public CustomProgressDialog(Context context, int layoutId, boolean fullScreen) {
        super(context, AdvThemeIds.progressDialogTheme);
        // The owner is set only for an Activity context; dismissDialogInActivity compares against
        // it, so a dialog built from another context never matches.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        setContentView(layoutId);
        if (fullScreen) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // The window fills the screen, centred, with no dimming behind it.
            attributes.gravity = Gravity.CENTER;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.0f;
            getWindow().setAttributes(attributes);
        }
        setCancelable(false); // back pressed don't cancel it
        setCanceledOnTouchOutside(false); // touch out of bound don't cancel it
        setOnDismissListener(this);
    }

    /**
     * Each dismiss has its own try, so a failure on the loading dialog still lets the leaving
     * dialog close, and both fields are cleared whether or not dismiss threw.
     */
    public static void dismissAll() {
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.error("CustomProgressDialog", e);
        }
        mLoadingDialog = null;
        try {
            if (mLeavingDialog != null) {
                mLeavingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.error("CustomProgressDialog", e);
        }
        mLeavingDialog = null;
    }

    /**
     * Closes only the dialogs owned by the given activity; a field is cleared only when its
     * dismiss returned without throwing.
     */
    public static void dismissDialogInActivity(Activity activity) {
        try {
            if (mLoadingDialog != null && mLoadingDialog.getOwnerActivity() == activity) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.error("CustomProgressDialog", e);
        }
        try {
            if (mLeavingDialog != null && mLeavingDialog.getOwnerActivity() == activity) {
                mLeavingDialog.dismiss();
                mLeavingDialog = null;
            }
        } catch (Exception e) {
            LogUtils.error("CustomProgressDialog", e);
        }
    }

    /**
     * The new dialog is stored even when the activity is finishing and the dialog is not shown, so
     * a later dismissAll still clears it.
     */
    public static void showLeavingDialog(Context context, boolean enable) {
        dismissAll();
        mLeavingDialog = new CustomProgressDialog(context, enable ? AdvLayoutIds.leavingDialogEnabled : AdvLayoutIds.leavingDialogDisabled, true);
        if (!(context == null || ((Activity) context).isFinishing())) {
            mLeavingDialog.show();
        }
    }

    public static void showLoadingDialog(Context context, int layoutId) {
        dismissAll();
        mLoadingDialog = new CustomProgressDialog(context, layoutId, true);
        if (!(context == null || ((Activity) context).isFinishing())) {
            mLoadingDialog.show();
        }
    }

    /**
     * Same as showLoadingDialog, but with a fixed small layout and without the full-screen window
     * settings.
     */
    public static void showSmallLoadingDialog(Context context) {
        dismissAll();
        mLoadingDialog = new CustomProgressDialog(context, AdvLayoutIds.smallLoadingDialog, false);
        if (!(context == null || ((Activity) context).isFinishing())) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing either current dialog closes the other one too and clears both static fields.
        if (this == mLoadingDialog || this == mLeavingDialog) {
            dismissAll();
        }
    }
}
