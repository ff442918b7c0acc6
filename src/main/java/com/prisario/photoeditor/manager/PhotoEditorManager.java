package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.lb.library.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.AppConfig;
import app.editor.config.CacheStorage;
import app.photo.config.ResourceConfig;
import database.PhotoStore;
import options.PhotoEditorOptions;

/**
 * Entry point of the photo editor inside the host app: set up once with init, then reached
 * through getInstance for the editor's context, options and cache, and through the static
 * launchers that open the picker and the editor screens.
 */
public class PhotoEditorManager {

    private static final String TAG = "PhotoEditorManager";

    /**
     * Name of the editor's folder in the shared storage, used when an older install kept its
     * data there.
     */
    private static final String CACHE_FOLDER_NAME = "PhotoEditor";

    /**
     * Whether the user has bought the premium version. Kept up to date by the billing code.
     */
    public static boolean isPurchased;

    /**
     * The debug switch of the options given to init.
     */
    public static boolean debug;

    /**
     * True once init has run.
     */
    public static boolean enabled;

    /**
     * Whether the editor screens hide the navigation bar. Off: the bar stays.
     */
    public static boolean hideNavigationBar;

    /**
     * Whether a download started from a resource list also shows the progress dialog over it.
     */
    public static boolean showDownloadDialog = true;

    private static PhotoEditorManager instance;

    private final Application context;
    private final PhotoEditorOptions config;
    private final CacheManager cacheManager;
    private final ResourceConfig resourceConfig;

    private PhotoEditorManager(Application context, PhotoEditorOptions config) {
        this.context = context;
        this.config = config;
        this.cacheManager = new CacheManager(config.isCacheEnabled());
        this.resourceConfig = new ResourceConfig(context);
    }

    /**
     * Sets the editor up for the host app: opens the editor settings, picks the cache folder,
     * sets up the resource server paths and keeps the options, then tells
     * options.getInitCallback() that the editor is ready. Call once, from Application.onCreate.
     */
    public static void init(Application application, PhotoEditorOptions options) {
        AppConfig.getInstance().initPreferences(application);
        // The cache folder must be known before ResourceConfig hands out cache paths.
        CacheStorage.initCachePath(application, CACHE_FOLDER_NAME);
        instance = new PhotoEditorManager(application, options);
        debug = options.isDebug();
        enabled = true;
        if (options.getInitCallback() != null) {
            options.getInitCallback().onInit();
        }
    }

    /**
     * The manager set up by init; null before init has run.
     */
    public static PhotoEditorManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The options the host app passed to init.
     */
    public PhotoEditorOptions getConfig() {
        return config;
    }

    /**
     * The options under the name the picker reads them by; the same as getConfig.
     */
    public PhotoEditorOptions getSettings() {
        return config;
    }

    /**
     * The app's photo list and the picker's photos and albums.
     */
    public PhotoStore getPhotoDao() {
        return PhotoStore.getInstance();
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**
     * The filter and glitch lists of the filter menus.
     */
    public FilterManager getFilterManager() {
        return new FilterManager(context);
    }

    /**
     * Where the resource configs (frames, templates, stickers, ...) are found online, in the
     * cache and in the assets.
     */
    public ResourceConfig getResourceConfig() {
        return resourceConfig;
    }

    /**
     * Paths of the photos picked last, for the picker to show selected again; empty when none
     * are cached.
     */
    public ArrayList<String> getPhotoPaths() {
        return cacheManager.getPhotoPaths();
    }

    /**
     * Opens the photo picker for a result with requestCode. photoPaths are shown selected, as far
     * as params.getMaxCount() allows. What happens with the picked photos is decided by the
     * options' photo select callback.
     */
    public static void startSelect(Activity activity, int requestCode, List<String> photoPaths, PhotoSelectParams params) {
        PhotoSelectActivity.openActivity(activity, requestCode, photoPaths, params);
    }

    /**
     * Opens the poster template list for a result with requestCode, at the template category
     * with the given index; a template chosen there opens in TemplateActivity with params.
     * TemplateActivity.openActivity opens one poster template directly.
     */
    public static void startPoster(Activity activity, int index, int requestCode, PosterParams params) {
        TemplateListActivity.openActivity(activity, index, requestCode, params);
    }

    /**
     * Opens the single-photo editor on params.getImagePath(), for a result with requestCode.
     */
    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        PhotoEditorActivity.openActivity(activity, requestCode, params);
    }

    /**
     * Opens the collage editor with params (its photos, or the draft to go on with), for a result
     * with requestCode. The screen is named rather than referenced: it is compiled together with
     * the editor panels it shares with the other editors (README, "Collage").
     */
    public static void openCollage(Activity activity, int requestCode, CollageParams params) {
        Intent intent = new Intent().setClassName(activity, "com.prisario.photoeditor.activity.CollageActivity");
        intent.putExtra(CollageParams.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Opens the freestyle editor for a result with requestCode. NOTE: the freestyle screen is not
     * part of the build yet, so nothing is started; once it is, it gets params here.
     */
    public static void openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        LogUtils.log(TAG, "openFreestyle: freestyle screen not available");
    }

    /**
     * Opens the stitch editor with params.getPhotos(), for a result with requestCode.
     */
    public static void openStitch(Activity activity, int requestCode, StitchParams params) {
        StitchActivity.openActivity(activity, requestCode, params);
    }

    /**
     * Opens the multi-fit editor with params.getPhotos(), for a result with requestCode.
     */
    public static void openMultiFit(Activity activity, int requestCode, MultiFitParams params) {
        MultiFitActivity.openActivity(activity, requestCode, params);
    }
}
