/*
 * Base for dialogs that inflate a layout chosen by the subclass and then set up their window.
 * onCreate inflates getLayoutId(), lets bindView wire the views, and installs the view as the
 * content. It then sets size, background, dim, gravity, animation and cancel-on-outside-touch.
 * Width, height, gravity and background can be overridden. Dim amount, animation and outside-touch
 * cancel are private and fixed.
 */
package com.prisario.photoeditor.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public abstract class BaseDialog extends AppCompatDialog {

    private View contentView;
    /**
     * Set by both constructors, so the activity is available to getLayoutId, bindView and the
     * sizing hooks called in onCreate.
     */
    protected BaseActivity activity;

    protected BaseDialog(BaseActivity context) {
        super(context);
        this.activity = context;
    }

    protected BaseDialog(BaseActivity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View view);

    private boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected int getWidth() {
        // Eighty percent of the screen width, truncated; a 1080 px wide screen gives 864 px.
        return (int) (ScreenMetrics.getScreenWidth(activity) * 0.8f);
    }

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    private float getDimAmount() {
        return 0.5f;
    }

    protected Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, R.drawable.dialog_background);
    }

    private int getWindowAnimations() {
        return R.style.Animation_Scale;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a null parent, the root's XML layout_ attributes are not applied, so the window
        // size set below controls the dialog's size.
        contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // bindView runs on the inflated tree before it becomes the content view, so subclasses can
        // look up and fill views here.
        bindView(contentView);
        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWidth();
        params.height = getHeight();
        // The changed width and height only take effect once written back with setAttributes.
        window.setAttributes(params);

        window.setBackgroundDrawable(getBackgroundDrawable());
        window.setDimAmount(getDimAmount());
        window.setGravity(getGravity());
        window.setWindowAnimations(getWindowAnimations());

        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
    }

}
