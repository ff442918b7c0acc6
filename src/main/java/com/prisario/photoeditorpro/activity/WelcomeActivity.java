/*
 * Launch screen that gates the app on storage permissions, initialises data once, preloads ads and
 * then hands over to MainActivity. bindView starts the permission check, and every path that ends
 * with the permissions held calls preloadData. preloadData posts message 0 to the handler after
 * INTERVAL_TIME. That message leads to openMainActivityWithAds, which shows an ad and, in its
 * callback, starts MainActivity and ends this activity.
 */
package com.prisario.photoeditorpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.AndroidUtil;
import com.lb.library.AppConfig;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionDeniedDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;

import java.util.List;

import helper.AppActions;
import helper.DialogHelper;

import photo.editor.photofilter.photocollage.R;

import ads.AdManager;

public class WelcomeActivity extends BaseActivity {
    private static final int INTERVAL_TIME = 1500;
    private static final int REQUEST_CODE_FOR_STORAGE = 1;

    /**
     * Built on the creating thread's looper. Message 0, sent after the splash delay, opens the
     * main screen.
     */
    private Handler handler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                openMainActivityWithAds();
            }
        }
    };

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {

        // When this activity is not the task root and the launch flag is already set, it ends
        // itself, and returning true stops the rest of its setup.
        if (!isTaskRoot()) {
            if (AppConfig.getInstance().isFirstLaunch()) {
                AndroidUtil.end(this);
                return true;
            }
        }

        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        checkPermissions();
    }

    private void checkPermissions() {
        // AppActions is initialised before the permission check, so it is ready on either path
        // that follows.
        AppActions.init(getApplicationContext());
        if (!PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
            CommenMaterialDialog.Builder builder = DialogHelper.createBuilder(WelcomeActivity.this);
            PermissionRequest permissionRequest = new PermissionRequest.Builder(this, REQUEST_CODE_FOR_STORAGE, STORAGE_PERMISSIONS).setDialogBuilder(builder).build();
            PermissionUtil.request(permissionRequest);
        } else {
            preloadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The denied dialog is given this same request code, so its result arrives here.
        // Permissions are checked again, and without them the activity ends.
        if (requestCode == REQUEST_CODE_FOR_STORAGE) {
            if (PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
                preloadData();
            } else {
                AndroidUtil.end(this);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommenMaterialDialog.Builder builder = DialogHelper.createBuilder(WelcomeActivity.this);
        PermissionDeniedDialog permissionDeniedDialog = new PermissionDeniedDialog.Builder(this)
                .setDialogBuilder(builder).setRequestCode(requestCode).build();
        permissionDeniedDialog.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The grant callback is checked against the full permission set, because some permissions
        // may still be missing; in that case it is handled as a denial.
        if (requestCode == REQUEST_CODE_FOR_STORAGE) {
            if (PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
                preloadData();
            } else {
                onPermissionsDenied(requestCode, perms);
            }
        }
    }

    private void preloadData() {

        // The flag stays false until the first data initialisation, so initData runs only while
        // the stored flag is unset.
        if (!AppConfig.getInstance().isFirstLaunch()) {
            AppConfig.getInstance().setFirstLaunch(true);
            AppActions.initData(getApplication());
        }

        AdManager.getInstance().preload();
        handler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so the delayed open never runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    void openMainActivityWithAds() {
        // Any message still pending is cleared so the main screen opens only once.
        handler.removeCallbacksAndMessages(null);
        AppActions.showAds(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(WelcomeActivity.this, MainActivity.class);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }
}
