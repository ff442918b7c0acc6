/*
 * Base for centred dialog fragments as wide as the screen. onAttach stores the host activity and
 * size, subclasses may change the height, and onStart applies size, centring, background and
 * outside-touch cancel to the window. Showing and dismissing tolerate a saved activity state, and
 * a configuration change dismisses and re-shows the dialog.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.WindowManager;

import com.lb.library.ScreenMetrics;

import java.lang.reflect.Field;

import photo.editor.photofilter.photocollage.R;

public abstract class BaseDialog extends DialogFragment {

    private int mDialogWidth;
    private int mDialogHeight;
    protected FragmentActivity mActivity;

    @Override
    public void dismiss() {
        // Every dismiss goes through this method, so closing after the host has saved its state
        // does not throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity; re-showing after a configuration
        // change uses its fragment manager.
        mActivity = (FragmentActivity) activity;
        setDialogDisplaySize(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
        show(mActivity.getSupportFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
        mActivity = getActivity();
        int theme = DialogFragment.STYLE_NO_TITLE;
        setStyle(theme, android.R.style.Theme_Holo_Light_Dialog);
        setShowsDialog(true);
        setCancelable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = mDialogWidth;
        params.height = mDialogHeight;
        params.horizontalMargin = 0;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_background));
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * @Description: 默认配置，高度随内容变化
     */
    protected void setDialogDisplaySize(Activity activity) {
        // 适应弹窗大小
        mDialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is the screen width that ScreenMetrics reports; height wraps the content unless
        // setHeight changes it.
        mDialogWidth = (int) (ScreenMetrics.getScreenWidth(activity));
    }

    /**
     * Only takes effect before onStart, which copies the stored size into the window.
     */
    protected void setHeight(int height) {
        mDialogHeight = height;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private dismissed and shown flags as its own show() would, so
            // a later dismissal treats the dialog as shown; a reflection failure is only logged
            // and the fragment is still added.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);

            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
