package com.prisario.photoeditor.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.stats.agent.StatsAgent;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.WelcomeActivity;
import com.prisario.photoeditor.utils.AdHelper;
import com.lb.library.AppState;
import com.lb.library.ScreenMetrics;
import com.lb.library.VersionUtil;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionListener;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Base for the app's activities: onCreate is fixed, and subclasses supply the layout and bind
 * views through the hook methods.
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionListener {

    protected View mContentView;
    public boolean isMediaDataChanged;

    static {
        // Runs once when the class loads, before any subclass inflates views, so vector drawables
        // referenced from resources load in compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Final so the order stays fixed: beforeSuperOnCreate, super, intent handling, welcome
     * redirect, intercept hook, window flags, inflate, bindView.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        beforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        AdHelper.handleExternalIntent(getIntent());
        // If the app has not started and this is neither the first activity nor CropImageActivity,
        // it goes through WelcomeActivity, keeping the intent data. It then finishes and returns
        // before bindView.
        if (!isFirstActivity() && !AppState.getInstance().isStarted() && !(this instanceof CropImageActivity)) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent() != null) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
            finish();
            return;
        }
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        // Status bar is translucent from KitKat on. From 5.1 on it is switched to a transparent,
        // app-drawn bar, with content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (VersionUtil.isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                Window window = getWindow();
                //如果需要统一 StatusBar 的颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(0);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        int layoutId = getLayoutId();
        // A layout id of 0 skips inflation, and bindView then receives a null root view.
        if (layoutId != 0) {
            mContentView = getLayoutInflater().inflate(layoutId, null);
            setContentView(mContentView);
        }
        bindView(mContentView, savedInstanceState);
    }

    protected void beforeSuperOnCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView, Bundle savedInstanceState);

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean isFirstActivity() {
        return false;
    }

    /**
     * The flag is cleared in onPostResume, which runs after onResume. A subclass can therefore
     * check it in onResume to see changes made while it was in the background.
     */
    public void onMediaChanged() {
        isMediaDataChanged = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        isMediaDataChanged = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This activity is passed as the listener. The granted and denied callbacks above do
        // nothing unless overridden.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is handled before super.onNewIntent.
        AdHelper.handleExternalIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    public void setStatusVisible() {
        if (!VersionUtil.isAtLeast(Build.VERSION_CODES.KITKAT)) {
            return;
        }
        // The content must contain a view with id action_bar_margin_top. Below KitKat nothing
        // happens.
        View marginView = findViewById(android.R.id.content).findViewById(R.id.action_bar_margin_top);
        marginView.setVisibility(View.VISIBLE);
    }

    public void setActionBarHeight() {
        setActionBarHeight(findViewById(android.R.id.content));
    }

    /**
     * Sizes the margin view to the status bar height so content starts below the bar. A layout
     * without the margin view is skipped.
     */
    public void setActionBarHeight(View parentView) {
        if (!VersionUtil.isAtLeast(Build.VERSION_CODES.KITKAT)) {
            return;
        }
        View marginView = parentView.findViewById(R.id.action_bar_margin_top);
        if (marginView != null) {
            ViewGroup.LayoutParams lp = marginView.getLayoutParams();
            if (lp == null) {
                // When the view has no params, new ones are created with MATCH_PARENT width.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            lp.height = ScreenMetrics.getStatusBarHeight(this);
            marginView.setLayoutParams(lp);
        }
        // This uses LOLLIPOP and LAYOUT_FULLSCREEN only, while onCreate uses LOLLIPOP_MR1 and adds
        // LAYOUT_STABLE.
        if (VersionUtil.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();
            //如果需要统一 StatusBar 的颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
