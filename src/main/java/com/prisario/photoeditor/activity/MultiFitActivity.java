/*
 * Builds a multi-fit editor from MultiFitParams: bindView wraps each Photo in a MultiFitPhoto and
 * shows them in a two-column grid through MultiFitAdapter, which draws every square from the
 * shared multiFitConfigure. Navigation taps open one of five lazily built menus through
 * MenuManager, whose show and hide callbacks slide the action bar by animating its top margin and
 * toggle the ad banner. savePhotos turns each photo into a BitmapProvider, hands a
 * MultiFitSaveTask to SaveTaskManager and opens the share screen, directly or through the params'
 * share delegate. Back first closes an open menu, then asks before leaving and returns the photos
 * to the caller.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.adapter.MultiFitAdapter;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.MultiFitPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskListener;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.base.MenuStateListener;
import com.prisario.photoeditor.ui.multifit.MultiFitBgMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitFrameMenu;
import com.prisario.photoeditor.ui.multifit.MultiFitSeekMenu;
import com.prisario.photoeditor.view.multifit.MultiFitView;
import com.lb.library.ClickUtil;
import com.lb.library.CollectionUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.SystemBarUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import com.lfj.common.view.navigation.NavigationLayout;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.AppConfig;
import app.editor.config.PhotoUtils;
import app.dialog.ExitDialogCallback;
import app.events.MainThreadDispatcher;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import config.MultiFitConfigure;
import drawables.SpinnerDrawable;
import event.CreateNewEvent;
import event.FrameRefreshEvent;
import resources.StringIds;
import util.BlurUtil;
import util.ImageUtil;
import util.MemoryUtil;

import com.squareup.otto.Subscribe;

/**
 * Multi-fit: every photo from MultiFitParams whole in its own square, on a shared background
 * (the photo blurred, or a colour), with a shared border, shadow, scale and frame. Save writes
 * one square picture per photo, at the export size, and opens the share screen with them all.
 */
public class MultiFitActivity extends BaseEditorActivity implements View.OnClickListener, NavigationLayout.OnNavigationClickListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * The look every square shares; the menus change it and then refresh the squares.
     */
    public final MultiFitConfigure multiFitConfigure = new MultiFitConfigure();

    /**
     * Read from the intent in bindView; its photos, save directory, save listener, share paths and
     * delegates feed savePhotos and the exit path in onBackPressed.
     */
    private MultiFitParams multiFitParams;
    /**
     * One MultiFitPhoto per params photo, in the same order; savePhotos walks this list in order,
     * so saved file names 1, 2, ... follow the grid order.
     */
    private final List<MultiFitPhoto> photos = new ArrayList<>();
    private MultiFitAdapter adapter;
    private MenuManager menuManager;
    private FrameLayout mActionBar;
    private ConstraintLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators feed onAnimationUpdate, which writes the animated value into the action bar's
     * top margin: 0 shows the bar, minus its height places it just above the screen.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private View adBannerView;
    private NavigationLayout navigationLayout;
    private View processingView;
    private SpinnerDrawable processingDrawable;
    /**
     * Each menu is built on the first tap of its navigation item, and the same instance is shown
     * again on later taps.
     */
    private MultiFitBgMenu bgMenu;
    private MultiFitSeekMenu borderMenu;
    private MultiFitSeekMenu shadowMenu;
    private MultiFitSeekMenu scaleMenu;
    private MultiFitFrameMenu frameMenu;

    /**
     * Arrives through the app bus, which this screen joins because isRegisterAppBus returns true;
     * a CreateNewEvent closes this editor.
     */
    @Subscribe
    public void onCreateNew(CreateNewEvent event) {
        finish();
    }

    /**
     * Started for a result so the exit in onBackPressed can return the photos;
     * overridePendingTransition(0, 0) drops the opening animation.
     */
    public static void openActivity(Activity activity, int requestCode, MultiFitParams params) {
        Intent intent = new Intent(activity, MultiFitActivity.class);
        intent.putExtra(MultiFitParams.EXTRA_KEY, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        multiFitParams = getIntent().getParcelableExtra(MultiFitParams.EXTRA_KEY);
        // Without params or photos the screen closes at once and none of the fields below are set.
        if (multiFitParams == null || CollectionUtils.isEmpty(multiFitParams.getPhotos())) {
            finish();
            return;
        }
        mActionBar = findViewById(ViewIds.action_bar);
        findViewById(ViewIds.btn_back).setOnClickListener(this);
        findViewById(ViewIds.btn_save).setOnClickListener(this);
        mActionBarLayoutParams = (ConstraintLayout.LayoutParams) mActionBar.getLayoutParams();
        // Created with placeholder 0..0 ranges; hideActionBar and showActionBar set the real range
        // from the bar's measured height each time they start one.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(ViewIds.banner_layout);
        navigationLayout = findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        PhotoUtils.populateNavigationColored(this, navigationLayout, PhotoEditorManager.getInstance().getConfig().getMultiFitNavigationItems());
        processingView = findViewById(ViewIds.multi_fit_processing);
        processingDrawable = new SpinnerDrawable();
        processingView.setBackground(processingDrawable);

        for (Photo photo : multiFitParams.getPhotos()) {
            photos.add(new MultiFitPhoto(this, photo));
        }
        // two squares a row, each half the screen wide
        RecyclerView recyclerView = findViewById(ViewIds.multi_fit_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Each cell is half the screen width in pixels, for example 540 on a 1080-pixel-wide
        // screen, matching the two grid columns.
        adapter = new MultiFitAdapter(this, multiFitConfigure, ScreenMetrics.getScreenWidth(this) / 2);
        recyclerView.setAdapter(adapter);
        adapter.setPhotos(photos);

        // A menu that wants the full screen hides the action bar while shown and brings it back
        // when hidden; any other menu makes sure the bar is shown.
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
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_multi_fit;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Redraws every square after the frame changed, and has the frame lists mark it.
     */
    public void refreshFrame() {
        adapter.refreshFrame();
        MainThreadDispatcher.getInstance().post(new FrameRefreshEvent());
    }

    public FrameBean.Frame getFrame() {
        return multiFitConfigure.getFrame();
    }

    public FrameBean.Frame getCurrentFrame() {
        return multiFitConfigure.getFrame();
    }

    public void setFrame(FrameBean.Frame frame) {
        multiFitConfigure.setFrame(frame);
        refreshFrame();
    }

    /**
     * The spinner shows and touches are blocked while work runs; every processing(true) needs
     * its processing(false).
     */
    public void processing(boolean isStart) {
        if (isStart) {
            processingView.setVisibility(View.VISIBLE);
            processingDrawable.start();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            processingDrawable.stop();
            processingView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void hideActionBar() {
        setBannerViewVisible();
        // Skips the slide when the bar already sits at minus its height, for example topMargin
        // -150 for a 150-pixel bar.
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void showActionBar() {
        // The bar is made visible before the margin animates, so the slide back down can be seen.
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.hideCurrentMenu();
    }

    public void setBannerViewVisible() {
        // While a bottom menu is open, the banner and the navigation bar are hidden; otherwise the
        // banner returns and the navigation bar's visibility takes the value of
        // hideNavigationBar().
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
        // The null check covers calls made before bindView has built menuManager; with a bottom
        // menu open the base flags are skipped, leaving setBannerViewVisible's choice in place.
        if (menuManager != null && menuManager.isBottomContainerShown()) {
            return;
        }
        super.setSystemUiFlags(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36: the frame menu's shop, returning the frame to use
        if (requestCode == 36 && resultCode == Activity.RESULT_OK && data != null) {
            FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
            if (frame != null) {
                setFrame(frame);
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Runs on every animation frame; the margin is reapplied through setLayoutParams so the
        // layout moves the bar.
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // An open menu consumes the back press when handleBackPressed returns true; only otherwise
        // does the exit dialog appear.
        if (menuManager.handleBackPressed()) {
            return;
        }
        showExitDialog(false, new ExitDialogCallback() {
            @Override
            public void onExit() {
                // the picker that opened this screen shows these photos selected again
                Intent data = new Intent();
                data.putParcelableArrayListExtra("key_selected_photo", new ArrayList<>(multiFitParams.getPhotos()));
                setResult(Activity.RESULT_OK, data);
                MultiFitActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_save) {
            savePhotos();
        }
    }

    @Override
    public void onNavigationClick(int position) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // Tags: 0 background, 1 border, 2 shadow, 3 scale, 4 frame
        int tag = (int) navigationLayout.getChildAt(position).getTag();
        // A tag outside 0 to 4 opens no menu and changes nothing.
        if (tag == 0) {
            if (bgMenu == null) {
                bgMenu = new MultiFitBgMenu(this, adapter);
            }
            menuManager.setCurrentMenu(bgMenu);
        } else if (tag == 1) {
            if (borderMenu == null) {
                borderMenu = new MultiFitSeekMenu(this, adapter, MultiFitSeekMenu.TYPE_BORDER);
            }
            menuManager.setCurrentMenu(borderMenu);
        } else if (tag == 2) {
            if (shadowMenu == null) {
                shadowMenu = new MultiFitSeekMenu(this, adapter, MultiFitSeekMenu.TYPE_SHADOW);
            }
            menuManager.setCurrentMenu(shadowMenu);
        } else if (tag == 3) {
            if (scaleMenu == null) {
                scaleMenu = new MultiFitSeekMenu(this, adapter, MultiFitSeekMenu.TYPE_SCALE);
            }
            menuManager.setCurrentMenu(scaleMenu);
        } else if (tag == 4) {
            if (frameMenu == null) {
                frameMenu = new MultiFitFrameMenu(this);
            }
            menuManager.setCurrentMenu(frameMenu);
        }
    }

    /**
     * One picture per photo, each exportSize square, drawn as its square on the screen is.
     */
    public void savePhotos() {
        // Needs more than 50,000,000 bytes free (decimal, 50 * 1000 * 1000); at or below that,
        // nothing is saved and the share screen does not open.
        if (MemoryUtil.getAvailableStorage() <= 50 * 1000 * 1000L) {
            ToastUtil.show(this, StringIds.storage_not_enough);
            return;
        }
        // The same size serves as the width Glide loads each photo to and as the side of every
        // saved square.
        final int exportSize = AppConfig.getInstance().getExportSizeHigh();
        List<BitmapProvider> providers = new ArrayList<>();
        for (final MultiFitPhoto photo : photos) {
            providers.add(new BitmapProvider() {
                @Override
                public Bitmap getBitmap() {
                    Bitmap image = null;
                    try {
                        // override(exportSize, 1) sets the target before the photo's own
                        // transformation is applied; get() blocks the calling thread until Glide
                        // delivers the bitmap or fails.
                        image = Glide.with(getApplicationContext()).asBitmap().load(photo.getRealPath())
                                .override(exportSize, 1).transform(photo.getTransformation()).submit().get();
                    } catch (Exception e) {
                        // a photo that no longer loads leaves its square with the background only
                    }
                    // The blur radius is the configured level times 25, for example level 2 gives
                    // 50; with blur disabled, bg is null and createBitmap gets no blurred
                    // backdrop.
                    Bitmap bg = multiFitConfigure.isBlurDisabled() ? null : BlurUtil.blur(image, multiFitConfigure.getBlurLevel() * 25);
                    return MultiFitView.createBitmap(exportSize, multiFitConfigure, image, bg);
                }
            });
        }
        // The share screen below opens after start returns, with paths from
        // multiFitParams.getSharePaths(), not from the task's savedPaths.
        SaveTask saveTask = new MultiFitSaveTask(providers, multiFitParams.getDirectory());
        saveTask.setSaveListener(multiFitParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);

        // A delegate from the params decides when shareAction runs; without one the share screen
        // opens at once.
        IGoShareDelegate goShareDelegate = multiFitParams.getGoShareDelegate();
        Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(MultiFitActivity.this, new ShareParams().setSharePaths(multiFitParams.getSharePaths()).setGoHomeDelegate(multiFitParams.getGoHomeDelegate()));
            }
        };
        if (goShareDelegate != null) {
            goShareDelegate.goShare(this, shareAction);
        } else {
            shareAction.run();
        }
    }

    /**
     * One save of several pictures: each provider's picture is written in turn (named after its
     * place, 1, 2, ...) and the share screen gets all their paths when the last is done.
     */
    private static class MultiFitSaveTask extends SaveTask {
        private final List<BitmapProvider> providers;
        private final String directory;

        MultiFitSaveTask(List<BitmapProvider> providers, String directory) {
            this.providers = providers;
            this.directory = directory;
        }

        @Override
        public void run() {
            // The loop stops before the next photo once canceller reports cancellation; pictures
            // already written stay in savedPaths.
            for (int i = 0; i < providers.size() && !canceller.isCancelled(); i++) {
                // Each picture is saved by its own PhotoSaveTask in the first entry of
                // ImageUtil.FORMATS, sharing this task's canceller.
                PhotoSaveTask task = new PhotoSaveTask(providers.get(i), directory, ImageUtil.FORMATS[0]);
                task.fileName = String.valueOf(i + 1);
                task.canceller = canceller;
                task.run();
                savedPaths.addAll(task.getSavedPaths());
                // Progress tops out at 99 inside the loop, for example 33, 66 and 99 for three
                // photos; 100 is set only after the save listener has run.
                progress = (i + 1) * 99 / providers.size();
            }
            // The save listener is called once with every path, and only when at least one picture
            // was written.
            if (saveListener != null && !savedPaths.isEmpty()) {
                saveListener.onSaveFinished(savedPaths);
            }
            progress = 100;
            final SaveTaskListener endListener = listener;
            if (endListener != null) {
                // onSaveTaskEnd is posted through UiHandler; listener is copied to a local first,
                // so the posted call uses the listener set at this point.
                UiHandler.getInstance().post(endListener::onSaveTaskEnd);
            }
        }
    }
}
