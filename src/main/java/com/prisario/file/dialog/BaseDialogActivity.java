/*
 * Turns activities into centered floating dialogs. On creation it registers the activity with
 * ActivityStack and sets a dialog background. Once the activity is attached to a window, it sizes
 * the window to 90% of the width and to the content height, centers it, dims what lies behind and
 * sets the enter and exit animations. Rotation reapplies this sizing, and destruction removes the
 * activity from the stack.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.file.R;
import com.prisario.file.storage.ActivityStack;
import com.lb.library.ScreenMetrics;

public class BaseDialogActivity extends Activity implements View.OnClickListener {
    private int mDialogHeight;
    private int mDialogWidth;

    /**
     * Height wraps the content, and width is 0.9 of the window width as ScreenMetrics reports it.
     * Both are read again on each call, so a rotation picks up the new width.
     */
    private void setDialogDisplaySize() {
        this.mDialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        this.mDialogWidth = ScreenMetrics.getWindowWidth(this, 0.9f);
    }

    /**
     * A dim amount of 0.5 darkens what lies behind by half.
     */
    private void setWindowParams() {
        setDialogDisplaySize();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = this.mDialogWidth;
        attributes.height = this.mDialogHeight;
        attributes.horizontalMargin = 0.0f;
        attributes.dimAmount = 0.5f;
        attributes.windowAnimations = R.style.dialog_animation;
        getWindow().setAttributes(attributes);
    }

    /**
     * Replaces the closing transition: no enter animation for what appears next, and dialog_exit
     * for this window.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setWindowParams();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v) {
    }

    /**
     * Resets the window to full size first, then reapplies the dialog params so the width is
     * recomputed for the new configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setWindowParams();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the stack tracks this dialog while it
        // exists.
        ActivityStack.getInstance().addActivity((Activity) this);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_background));
    }

    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity((Activity) this);
        super.onDestroy();
    }

    /**
     * Inflates the layout with no parent before handing the view to the platform.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    public void setContentView(View view) {
        super.setContentView(view);
    }
}
