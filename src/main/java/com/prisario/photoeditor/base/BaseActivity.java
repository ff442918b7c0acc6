package com.prisario.photoeditor.base;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.stats.agent.StatsAgent;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditorpro.activity.WelcomeActivity;
import com.prisario.photoeditor.utils.AdHelper;
import com.lb.library.ActivityTracker;
import com.lb.library.ScreenMetrics;
import com.lb.library.SdkUtils;
import com.lb.library.SystemBarUtils;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionListener;
import com.lb.library.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.PhotoActionLauncher;
import com.prisario.photoeditor.entity.Photo;
import media.ActivityCallbacks;
import app.events.MainThreadDispatcher;
import theme.ThemeColors;

import photo.editor.photofilter.photocollage.R;

/**
 * Base for the app's activities: onCreate is fixed, and subclasses supply the layout and bind
 * views through the hook methods.
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionListener {

    /**
     * What the app needs to read and save photos: the media-images permission from Android 13
     * on, external storage before that.
     */
    public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request code of the camera capture started by openCamera.
     */
    public static final int REQUEST_CODE_CAMERA = 16;

    protected View mContentView;
    public boolean isMediaDataChanged;

    /**
     * Orientation the current content view was built for. Set before getLayoutId is first called.
     */
    protected boolean mLandscape;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mResumeTasks = new ArrayList<>();
    private boolean mResumed;
    private boolean mBusRegistered;

    static {
        // Runs once when the class loads, before any subclass inflates views, so vector drawables
        // referenced from resources load in compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Final so the order stays fixed: beforeSuperOnCreate, super, intent handling, welcome
     * redirect, intercept hook, window flags, inflate, bindView, app bus registration.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        beforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        AdHelper.handleExternalIntent(getIntent());
        // If the app has not started and this is neither the first activity nor CropImageActivity,
        // it goes through WelcomeActivity, keeping the intent data. It then finishes and returns
        // before bindView.
        if (!isFirstActivity() && !ActivityTracker.getInstance().isStarted() && !(this instanceof CropImageActivity)) {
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
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Status bar is translucent from KitKat on. From 5.1 on it is switched to a transparent,
        // app-drawn bar, with content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (SdkUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                Window window = getWindow();
                //如果需要统一 StatusBar 的颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        if (isBlackStatusIcon()) {
            SystemBarUtils.setStatusBarTransparent(this, true);
        }
        setSystemUiFlags(savedInstanceState);
        mLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        prepareContentView(savedInstanceState);
        // Registered after bindView, so handlers only see events once the views exist.
        if (isRegisterAppBus()) {
            MainThreadDispatcher.getInstance().register(this);
            mBusRegistered = true;
        }
    }

    /**
     * Inflates getLayoutId and hands the root to bindView. Called from onCreate, and again by
     * screens that rebuild their content, for example after an orientation change.
     */
    protected void prepareContentView(Bundle savedInstanceState) {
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
     * Screens that return true get the full-screen window flag, so the status bar is hidden.
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Screens that return true hide the navigation bar; it comes back on a swipe from the edge.
     */
    public boolean hideNavigationBar() {
        return false;
    }

    /**
     * Colour of the navigation bar, applied in onCreate. The default keeps the window's colour.
     */
    protected int navigationColor() {
        return getWindow().getNavigationBarColor();
    }

    /**
     * Screens with a light navigation bar return true to have its buttons drawn dark.
     */
    /**
     * True for screens with light content under the status bar: its icons are drawn dark.
     */
    protected boolean isBlackStatusIcon() {
        return false;
    }

    public boolean isBlackNavigationIcon() {
        return false;
    }

    /**
     * Screens that return true are registered on the app bus (MainThreadDispatcher) after
     * bindView and unregistered in onDestroy, so their @Subscribe methods receive app events.
     */
    protected boolean isRegisterAppBus() {
        return false;
    }

    /**
     * Styles a view that carries a theme tag. Returns true when the tag was handled; the base
     * knows no tags.
     */
    protected boolean interpretTag(ThemeColors colors, Object tag, View view) {
        return false;
    }

    /**
     * Called when the orientation changes while the screen handles configuration changes
     * itself. mLandscape already holds the new orientation.
     */
    protected void onScreenOrientationChanged(boolean landscape) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape != mLandscape) {
            mLandscape = landscape;
            onScreenOrientationChanged(landscape);
        }
    }

    /**
     * Runs loadDataInBackgroundThread(key) on a background thread and passes its result to
     * onDataLoaded(key, data) on the main thread. A result arriving after the screen is
     * destroyed is dropped.
     */
    public void loadData(final Object key) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object data = loadDataInBackgroundThread(key);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            onDataLoaded(key, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * Background part of loadData. Runs off the main thread, so it must not touch views.
     */
    protected Object loadDataInBackgroundThread(Object key) {
        return null;
    }

    /**
     * Main-thread part of loadData, given the key and what loadDataInBackgroundThread returned.
     */
    protected void onDataLoaded(Object key, Object data) {
    }

    /**
     * Runs the task now if the screen is resumed, else on the next onResume. With replace true,
     * an equal task still waiting is dropped first, so it runs only once.
     */
    public void runAfterResumed(Runnable task, boolean replace) {
        if (mResumed) {
            task.run();
            return;
        }
        if (replace) {
            mResumeTasks.remove(task);
        }
        mResumeTasks.add(task);
    }

    /**
     * Starts the camera app. The photo is written to the file PhotoActionLauncher.getCurrent()
     * names, and the result arrives in onActivityResult with REQUEST_CODE_CAMERA.
     */
    public void openCamera() {
        PhotoActionLauncher.capture(this, REQUEST_CODE_CAMERA);
    }

    /**
     * A photo taken with openCamera goes to the screen's ActivityCallbacks, when it has them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && this instanceof ActivityCallbacks) {
            Photo photo = new Photo();
            photo.setData(PhotoActionLauncher.getCurrent().getData());
            ((ActivityCallbacks) this).onCameraResult(photo);
        }
    }

    /**
     * Colours the navigation bar and hides it where hideNavigationBar asks for it; called in
     * onCreate with its state.
     */
    protected void setSystemUiFlags(Bundle savedInstanceState) {
        SystemBarUtils.setNavigationBar(getWindow(), navigationColor(), isBlackNavigationIcon());
        if (hideNavigationBar()) {
            hideSystemNavigation();
        }
    }

    private void hideSystemNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system shows the bar again when focus moves (dialogs, keyboard), so it is hidden
        // again on every regain.
        if (hasFocus && hideNavigationBar()) {
            hideSystemNavigation();
        }
    }

    @Override
    protected void onDestroy() {
        if (mBusRegistered) {
            MainThreadDispatcher.getInstance().unregister(this);
            mBusRegistered = false;
        }
        mResumeTasks.clear();
        super.onDestroy();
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
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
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
        mResumed = true;
        List<Runnable> tasks = new ArrayList<>(mResumeTasks);
        mResumeTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
        StatsAgent.onPause(this);
    }

    public void setStatusVisible() {
        if (!SdkUtils.isAtLeast(Build.VERSION_CODES.KITKAT)) {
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
        if (!SdkUtils.isAtLeast(Build.VERSION_CODES.KITKAT)) {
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
        if (SdkUtils.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            Window window = getWindow();
            //如果需要统一 StatusBar 的颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}
