/*
 * Runs the photo-stitching editor. It reads StitchParams from the launching intent and turns each
 * Photo into a StitchPhoto shown in StitchView. Navigation taps and photo selections open menus
 * that are created on first use and held by a MenuManager. The manager's show and hide callbacks
 * drive three things: the action bar, which slides by animating its top margin, the banner, and
 * the visibility of the navigation bar. Results from other screens add, replace, crop or re-path
 * the current photo. Saving draws StitchView into a bitmap scaled to the export size, queues it
 * with SaveTaskManager and opens sharing; leaving returns the current photos as the result.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.stitch.StitchAddMenu;
import com.prisario.photoeditor.ui.stitch.StitchBorderMenu;
import com.prisario.photoeditor.ui.stitch.StitchFilterMenu;
import com.prisario.photoeditor.ui.stitch.StitchSingleEditMenu;
import com.prisario.photoeditor.view.stitch.StitchOperateListener;
import com.prisario.photoeditor.view.stitch.StitchPreview;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.ClickUtil;
import com.lb.library.CollectionUtils;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtil;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.crop.CropConfig;

import java.util.ArrayList;
import java.util.List;

import util.MemoryUtil;

import app.editor.config.AppConfig;
import app.editor.config.PhotoUtils;

import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

import app.dialog.ExitDialogCallback;

import media.ActivityCallbacks;
import util.ImageUtil;

import com.lb.library.thread.ThreadPool;

import event.CreateNewEvent;

import com.squareup.otto.Subscribe;

public class StitchActivity extends BaseEditorActivity implements ActivityCallbacks, View.OnTouchListener, View.OnClickListener, NavigationLayout.OnNavigationClickListener, ValueAnimator.AnimatorUpdateListener {
    private MenuManager menuManager;
    private FrameLayout mActionBar;
    private ConstraintLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators feed onAnimationUpdate, which writes the animated value into the action bar's
     * top margin; 0 is fully shown and minus the bar height is fully hidden.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private View adBannerView;
    private NavigationLayout navigationLayout;
    private StitchView stitchView;
    private StitchPreview stitchPreview;
    private ImageView btnFullscreen;
    private StitchFilterMenu stitchFilterMenu;
    private StitchSingleEditMenu stitchSingleEditMenu;
    private StitchAddMenu stitchAddMenu;
    /**
     * Set from the intent in bindView; later code assumes it is non-null because bindView finishes
     * early otherwise.
     */
    private StitchParams stitchParams;
    private View bottomBar;
    private StitchBorderMenu stitchBorderMenu;

    /**
     * Any CreateNewEvent delivered here closes this editor.
     */
    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    public static void openActivity(Activity activity, int requestCode, StitchParams photoParams) {
        Intent intent = new Intent(activity, StitchActivity.class);
        intent.putExtra(StitchParams.EXTRA_KEY, photoParams);
        activity.startActivityForResult(intent, requestCode);
        // Zero animation resources turn off the opening transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Puts the stitch view's current photos, in view order, under key_selected_photo with
     * RESULT_OK; it must run before the activity finishes for the caller to receive it.
     */
    private void setBackData() {

        ArrayList<Photo> photos = getSelectPhotos();

        Intent data = new Intent();
        data.putParcelableArrayListExtra("key_selected_photo", photos);

        setResult(Activity.RESULT_OK, data);
    }


    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        stitchParams = getIntent().getParcelableExtra(StitchParams.EXTRA_KEY);
        // Finishes without wiring any views when there is nothing to stitch, so later code never
        // sees null params or an empty list.
        if (stitchParams == null || CollectionUtils.isEmpty(stitchParams.getPhotos())) {
            finish();
            return;
        }
        List<Photo> photos = stitchParams.getPhotos();

        view.setOnTouchListener(this);
        mActionBar = findViewById(ViewIds.action_bar);
        findViewById(ViewIds.btn_back).setOnClickListener(this);
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        mActionBarLayoutParams = (ConstraintLayout.LayoutParams) mActionBar.getLayoutParams();
        // Placeholder ranges; the real start and end are set from the bar height just before each
        // start.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(ViewIds.banner_layout);
        bottomBar = findViewById(ViewIds.bottom_bar);
        navigationLayout = findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        PhotoUtils.populateNavigationColored(this, navigationLayout, PhotoEditorManager.getInstance().getConfig().getStitchNavigationItems());

        stitchView = findViewById(ViewIds.stitch_view);
        stitchPreview = findViewById(ViewIds.stitch_preview);
        btnFullscreen = findViewById(ViewIds.btn_fullscreen);
        btnFullscreen.setOnClickListener(this);

        // Posted to the view's queue, so orientation and the StitchPhoto list are applied after
        // the rest of bindView has run. Orientation 1 is the one savePhoto exports by fixed width
        // and stacked height.
        stitchView.post(new Runnable() {
            @Override
            public void run() {
                stitchView.setOrientation(1);

                List<StitchPhoto> stitchPhotos = new ArrayList<>();
                for (Photo photo : photos) {
                    stitchPhotos.add(new StitchPhoto(StitchActivity.this, photo));
                }
                stitchView.setPhotos(stitchPhotos);
            }
        });
        stitchView.setOperateListener(new StitchOperateListener() {
            @Override
            public void onOperate(StitchPhoto photo) {
                // A null photo means the selection was cleared, so the open menu closes.
                if (photo == null) {
                    hideMenu();
                } else {
                    if (stitchSingleEditMenu == null) {
                        stitchSingleEditMenu = new StitchSingleEditMenu(StitchActivity.this, stitchView);
                    }
                    // If the filter menu is already showing it stays current, so picking another
                    // photo keeps filtering instead of switching to single-photo editing.
                    if (menuManager.isMenuShown(stitchFilterMenu)) {
                        menuManager.setCurrentMenu(stitchFilterMenu);
                    } else {
                        menuManager.setCurrentMenu(stitchSingleEditMenu);
                    }
                }
            }
        });
        menuManager = new MenuManager(this, new MenuStateListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                // Restores the bar only for menus that hid it; every hide also clears the photo
                // selection in the stitch view.
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                stitchView.setCurrentPhotoNull();
            }
        });

    }


    @Override
    public int getLayoutId() {
        return LayoutIds.activity_stitch;
    }

    /**
     * Builds a fresh list from the stitch view on each call, so it reflects added or replaced
     * photos.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (StitchPhoto stitchPhoto : stitchView.getPhotos()) {
            photos.add(stitchPhoto.getPhoto());
        }
        return photos;
    }

    public void hideActionBar() {
        setBannerViewVisible();
        // Skips the animation when the margin already equals minus the bar height, meaning the bar
        // is already hidden.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result can arrive after the activity is destroyed; the views are not touched then.
        if (isDestroyed()) {
            return;
        }

        // Request 49 returns a picked photo that is appended. The first time, the add menu is
        // created and made current; after that it is only shown again.
        if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StitchPhoto stitchPhoto = new StitchPhoto(this, data.getParcelableExtra("key_selected_photo"));
                stitchView.addPhoto(stitchPhoto);
                if (stitchAddMenu == null) {
                    stitchAddMenu = new StitchAddMenu(this, stitchView);
                    menuManager.setCurrentMenu(stitchAddMenu);
                } else {
                    stitchAddMenu.show();
                }
            }
        } else if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                StitchPhoto stitchPhoto = new StitchPhoto(this, data.getParcelableExtra("key_selected_photo"));
                stitchView.replacePhoto(stitchPhoto);
            }
        } else if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String path = data.getStringExtra("key_crop_path");
                CropConfig config = data.getParcelableExtra("key_crop_config");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                stitchPhoto.setRealPath(path);
                stitchPhoto.setCropConfig(config);
                stitchView.loadPhoto(stitchPhoto, true, true);
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                String mosaicPath = data.getStringExtra("MOSAIC_PATH");
                StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
                stitchPhoto.setRealPath(mosaicPath);
                stitchView.loadPhoto(stitchPhoto, false, false);
            }
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the animated int into the bar's top margin and reapplies the params so
        // the layout updates.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the fullscreen preview, then any open menu, then the exit
        // dialog.
        if (stitchPreview.getVisibility() == View.VISIBLE) {
            stitchPreview.setVisibility(View.GONE);
            btnFullscreen.setSelected(false);
            return;
        }
        if (menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(false, new ExitDialogCallback() {
            @Override
            public void onExit() {
                // The result is set before the base back handling finishes the activity.
                setBackData();
                StitchActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil's rate check rejects are dropped.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_save) {
            savePhoto();
        } else if (id == ViewIds.btn_fullscreen) {
            if (stitchPreview.getVisibility() == View.VISIBLE) {
                stitchPreview.setVisibility(View.GONE);
                btnFullscreen.setSelected(false);
            } else {
                stitchPreview.setVisibility(View.VISIBLE);
                btnFullscreen.setSelected(true);
                // Each time the preview opens, it is filled from the stitch view's current photos,
                // orientation, border colour and border width.
                stitchPreview.show(stitchView.getPhotos(), stitchView.getOrientation(), stitchView.getBorderColor(), stitchView.getBorderWidth());
            }
        }
    }

    @Override
    public void onDataChange() {
    }

    @Override
    public void onDestroy() {
        // Tool directory creation runs on the shared thread pool so it does not block destruction.
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PhotoUtils.createToolDirs();
            }
        });
        super.onDestroy();

    }

    @Override
    public void onNavigationClick(int position) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // Tags: 0 toggles the stitch direction, 1 border, 2 add photo, 3 companion app, 100-105 filter menus
        int tag = (int) navigationLayout.getChildAt(position).getTag();
        if (tag == 0) {
            // Tag 0 flips the orientation between 1 and 0.
            stitchView.setOrientation(stitchView.getOrientation() == 1 ? 0 : 1);
        } else if (tag == 1) {
            if (stitchBorderMenu == null) {
                stitchBorderMenu = new StitchBorderMenu(this, stitchView);
            }
            menuManager.setCurrentMenu(stitchBorderMenu);
        } else if (tag == 2) {
            if (stitchAddMenu == null) {
                stitchAddMenu = new StitchAddMenu(this, stitchView);
            }
            menuManager.setCurrentMenu(stitchAddMenu);
        } else if (tag >= 100 && tag <= 105) {
            showFilterMenu(tag);
        } else if (tag == 3) {
            PhotoUtils.launchOrPromptInstall(this, "photo.editor.photofilter.photocollage");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A press anywhere on the root view goes to the menu manager's back handling; the touch is
        // consumed only when that reports it handled something.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return menuManager.handleBackPressed();
        }
        return false;
    }

    public void savePhoto() {
        // Requires more than 50,000,000 bytes of free storage; at or below that, a toast is shown
        // and nothing is saved.
        if (MemoryUtil.getAvailableStorage() <= 50 * 1000 * 1000L) {
            ToastUtil.show(this, StringIds.storage_not_enough);
            return;
        }

        // Clears the selection before the view is drawn into the export bitmap.
        stitchView.setCurrentPhotoNull();
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // The fixed side is exportSize and the other side scales with the photos. Example
                // with orientation 1: exportSize 2000, view width 1000 and total photo height 3000
                // give ratio 2.0 and a 2000 by 6000 bitmap. Otherwise the height is fixed and the
                // ratio comes from the view height.
                Bitmap bt = null;
                int exportSize = AppConfig.getInstance().getExportSizeHigh();
                int w = exportSize;
                int h = exportSize;
                float ratio;
                if (stitchView.getOrientation() == 1) {
                    ratio = (float) exportSize / (float) stitchView.getWidth();
                    h = (int) (stitchView.getAllPhotoHeight() * ratio);
                } else {
                    ratio = (float) exportSize / (float) stitchView.getHeight();
                    w = (int) (stitchView.getAllPhotoWidth() * ratio);
                }
                bt = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bt);
                // White fills whatever the drawing leaves uncovered. The scale then maps the
                // view's own coordinates onto the export size.
                c.drawColor(Color.WHITE);
                c.scale(ratio, ratio);
                stitchView.draw(c);
                return bt;
            }
        };


        // The save is queued first, and sharing starts without waiting for it to finish; the share
        // screen gets its paths from the params.
        SaveTask saveTask = new PhotoSaveTask(bitmapProvider, stitchParams.getDirectory(), ImageUtil.FORMATS[0]);
        saveTask.setSaveListener(stitchParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);

        IGoShareDelegate goShareDelegate = stitchParams.getGoShareDelegate();
        Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(StitchActivity.this, new ShareParams().setSharePaths(stitchParams.getSharePaths()).setGoHomeDelegate(stitchParams.getGoHomeDelegate()));
            }
        };
        // A delegate can wrap the share step and decide when to run it; without one, the share
        // screen opens at once.
        if (goShareDelegate != null) {
            goShareDelegate.goShare(this, shareAction);
        } else {
            shareAction.run();
        }

    }

    public void setBannerViewVisible() {
        // While a bottom menu container is open, the banner and the system navigation bar are
        // hidden. Otherwise the banner shows and the navigation bar follows hideNavigationBar().
        if (menuManager.isBottomContainerShown()) {
            adBannerView.setVisibility(View.GONE);
            SystemBarUtils.setNavigationBarVisible(this, false);
        } else {
            adBannerView.setVisibility(View.VISIBLE);
            SystemBarUtils.setNavigationBarVisible(this, hideNavigationBar());
        }
    }

    @Override
    public void setSystemUiFlags(Bundle savedInstanceState) {
        // While a bottom container is open, the base flags are not reapplied, which keeps
        // setBannerViewVisible's hidden navigation bar. A null manager falls through to the base
        // behaviour.
        if (menuManager != null && menuManager.isBottomContainerShown()) {
            return;
        }
        super.setSystemUiFlags(savedInstanceState);
    }

    public void showActionBar() {
        // The bar is made visible before it slides, and the slide runs only when the margin is not
        // already 0.
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showFilterMenu(int filterType) {
        if (stitchFilterMenu == null) {
            stitchFilterMenu = new StitchFilterMenu(this, stitchView);
        }
        // The menu is opened on the requested filter type before it becomes the current menu.
        stitchFilterMenu.open(filterType);
        menuManager.setCurrentMenu(stitchFilterMenu);

    }
}
