/*
 * Shows a two-page picker, pictures and albums, under a tab bar, and makes sure storage write
 * access is held before asking the media scanner to refresh. onCreate inflates the layout, binds
 * the views and then builds the pages, so assignViews must run before initData. The permission
 * outcome arrives either through onActivityResult with REQUEST_PREMISSION or through the granted
 * and denied callbacks. Each of these paths either starts an async media refresh or, when access
 * is still missing, shows the denied dialog or finishes. A result with request code 5 and
 * RESULT_OK is passed on to this activity's caller.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.Manifest;

import com.prisario.photoeditor.gallery.adapter.ParentPagerAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.DialogStyler;
import com.prisario.photoeditor.gallery.module.home.ParentPagerItem;
import com.prisario.photoeditor.gallery.module.home.PickAlbumPageItem;
import com.prisario.photoeditor.gallery.module.home.PickPicturePageItem;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.view.MyViewPager;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionDeniedDialog;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PickPhotoActivity extends BaseActivity {
    /**
     * Only write access to external storage is requested, and this same array drives every
     * hasPermissions check in the class.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The permission request and the denied dialog share this code, so coming back from either one
     * lands in the REQUEST_PREMISSION branch of onActivityResult.
     */
    public static final int REQUEST_PREMISSION = 2000;

    private MyViewPager mMainViewPager;
    private TabLayout mTabLayout;
    private List<ParentPagerItem> views;

    /**
     * Looks up the tab bar and pager that initData wires together; the back button goes through
     * onBackPressed so any override of it still applies.
     */
    private void assignViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickPhotoActivity.this.onBackPressed();
            }
        });
        this.mTabLayout = findViewById(R.id.tab_layout);
        this.mMainViewPager = findViewById(R.id.main_viewpager);
    }

    private void initData() {
        this.views = new ArrayList(2);
        this.views.add(new PickPicturePageItem(this));
        this.views.add(new PickAlbumPageItem(this));
        // Titles pair with pages by index: position 0 is the picture page and position 1 is the
        // album page.
        List titles = new ArrayList(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.album));
        ParentPagerAdapter adapter = new ParentPagerAdapter(this.views, titles);
        // With only two pages, a limit of 2 keeps both pages created while the user switches tabs.
        this.mMainViewPager.setOffscreenPageLimit(2);
        this.mMainViewPager.setAdapter(adapter);
        this.mTabLayout.setupWithViewPager(this.mMainViewPager);
        // Without the permission, the media refresh waits until a grant is reported through one of
        // the callbacks below.
        if (!PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
            PermissionUtil.request(new PermissionRequest.Builder(this, REQUEST_PREMISSION, STORAGE_PERMISSIONS).setDialogBuilder(DialogStyler.styleDialog(this)).build());
        } else {
            MediaScanner.getInstance().refreshAsync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 with RESULT_OK hands the chosen data back to this screen's caller
        // and closes the picker.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        } else if (requestCode == REQUEST_PREMISSION) {
            // Checks again after returning from the system screen or the denied dialog, and closes
            // the picker if access is still missing.
            if (PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
                MediaScanner.getInstance().refreshAsync();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pick);
        assignViews();
        initData();
        setActionBarHeight();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Ignores the incoming code and list and always raises the dialog with REQUEST_PREMISSION,
        // so its result reaches onActivityResult.
        new PermissionDeniedDialog.Builder(this).setDialogBuilder(DialogStyler.styleDialog(this)).setRequestCode(REQUEST_PREMISSION).build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Checks the whole permission set rather than trusting perms, so a partial grant is
        // handled like a denial.
        if (PermissionUtil.hasPermissions(this, STORAGE_PERMISSIONS)) {
            MediaScanner.getInstance().refreshAsync();
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }
}
