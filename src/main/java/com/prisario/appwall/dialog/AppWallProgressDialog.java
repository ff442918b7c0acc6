package com.prisario.appwall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a tapped gift is being opened. One at a time: showing a new one closes
 * the last.
 */
public class AppWallProgressDialog extends Dialog {
    private static AppWallProgressDialog sDialog;

    public AppWallProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void showProgress(Context context) {
        dismissAll();
        sDialog = new AppWallProgressDialog(context);
        sDialog.show();
    }

    public static void dismissAll() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException e) {
                // The window may already be gone with its activity.
            }
            sDialog = null;
        }
    }
}
