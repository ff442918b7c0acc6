/*
 * Sets up process-wide state when the application starts. It stores the application context in a
 * static field, initialises the settings and file libraries, and gives the file library's dialogs
 * the app's blue and progress drawable. It then copies each persisted gallery setting into the
 * static GalleryConfig fields once, so GalleryConfig holds the values as they were at startup.
 * Image loader sizes and the app state tracker are set up last.
 */
package com.prisario.photoeditor.app;

import android.app.Application;
import android.content.Context;

import com.prisario.file.library.core.FileLibrary;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.lb.library.AndroidUtil;
import com.lb.library.AppState;
import com.lb.library.LibraryConfig;

import photo.editor.photofilter.photocollage.R;

public class App extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Without resources the app cannot run, so the process is killed
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // appContext is static and stays null until this line runs, so nothing may read it before
        // Application.onCreate.
        appContext = getApplicationContext();
        LibraryConfig.getInstance().setAppName("PhotoEdit");
        AndroidUtil.init(this, -1381710639, -244423577);
        PhotoSettings.getInstance().init(this);
        FileLibrary.getInstance().init(this);
        FileLibrary.getDialogStyle().setThemeColor(getResources().getColor(R.color.this_blue)).setProgressDrawable(getResources().getDrawable(R.drawable.accet_progress_drawable));
        //相册设置
        GalleryConfig.trashTime = GallerySettings.getInstance().getTrashTime();
        // The slide times are stored as strings and parsed here; a stored value that is not a
        // whole number makes parseInt throw and stops onCreate.
        GalleryConfig.slideTime = Integer.parseInt(GallerySettings.getInstance().getSlideTime());
        GalleryConfig.autoSlideTime = Integer.parseInt(GallerySettings.getInstance().getAutoSlideTime());
        GalleryConfig.hidePic = GallerySettings.getInstance().isHidePic();
        GalleryConfig.hideVideo = GallerySettings.getInstance().isHideVideo();
        GalleryConfig.hideTrash = GallerySettings.getInstance().isHideTrash();
        GalleryConfig.showPicTime = GallerySettings.getInstance().isShowPicTime();
        GalleryConfig.showPicAddr = GallerySettings.getInstance().isShowPicAddr();
        GalleryConfig.showLocationAlbum = GallerySettings.getInstance().isShowLocationAlbum();
        GalleryConfig.autoPlaySlide = GallerySettings.getInstance().isAutoPlaySlide();

        // Placed after appContext is assigned, since that field is passed in.
        ImageLoader.initSizes(appContext);
        AppState.getInstance().init(this);
    }
}
