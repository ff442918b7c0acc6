/*
 * Common base for the gallery's activities. It sets up a transparent status bar with dark icons
 * that content draws under, passes the launch intent and new intents to AdHelper, and reports
 * resume and pause to StatsAgent. Permission results go to PermissionUtil with the activity itself
 * as listener. isDestory lets other code check whether the activity is being destroyed, and
 * setActionBarHeight sizes a spacer to the status bar.
 */
package com.prisario.photoeditor.gallery.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.stats.agent.StatsAgent;
import com.prisario.photoeditor.utils.AdHelper;
import com.lb.library.ScreenMetrics;
import com.lb.library.permission.PermissionListener;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class BaseActivity extends AppCompatActivity implements PermissionListener {
    static {
        // Runs once when the class loads and enables vector drawables from resources for the whole
        // process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public boolean isDestory;

    /**
     * Subclasses return false to keep the default status bar.
     */
    protected boolean isTranslucentStatusStyle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on each create and set in onDestroy before super runs, so it reads true as soon
        // as destruction begins.
        isDestory = false;
        AdHelper.handleExternalIntent(getIntent());
        if (isTranslucentStatusStyle() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content extend behind the status bar, which
            // setActionBarHeight offsets with a spacer; LIGHT_STATUS_BAR draws dark icons on the
            // transparent bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        isDestory = true;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AdHelper.handleExternalIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    /**
     * Empty defaults; subclasses override whichever permission result they need.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    /**
     * Sets the view with id action_bar_margin_top to the status bar's height so content below it
     * clears the bar; below KitKat, or when the layout has no such view, nothing changes.
     */
    public void setActionBarHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;
        View actionBarMar = findViewById(R.id.action_bar_margin_top);
        if (actionBarMar != null) {
            ViewGroup.LayoutParams lp = actionBarMar.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            }
            lp.height = ScreenMetrics.getStatusBarHeight(this);
            actionBarMar.setLayoutParams(lp);
        }
    }
}
