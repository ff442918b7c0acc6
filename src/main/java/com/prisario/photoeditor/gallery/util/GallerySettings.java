/*
 * Reads and writes gallery display preferences through static accessors. The accessors use two
 * SharedPreferences files of the application obtained from ApplicationHolder: "image_preference"
 * holds the album list divide and the sort-first flag, and "app_sp" holds everything else. Each
 * setter writes with apply(), and each getter reads its key from the same file with a fixed
 * default. A setter and its getter must name the same file and key, or the getter quietly returns
 * the default. The singleton instance carries no state, and every accessor is static and usable
 * without it.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ApplicationHolder;

public class GallerySettings {
    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a partly
     * constructed object to another thread.
     */
    private static volatile GallerySettings instance;
    private GallerySettings() {
    }
    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating one.
     */
    public static GallerySettings getInstance() {
        if (instance == null) {
            synchronized(GallerySettings.class) {
                if (instance == null) {
                    instance = new GallerySettings();
                }
            }
        }
        return instance;
    }
    /**
     * Stored in "image_preference", not "app_sp"; getAlbumListDivide reads that same file and
     * falls back to 5 when nothing has been written.
     */
    public static void setAlbumListDivide(int divide) {
        ApplicationHolder.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).edit().putInt("key_album_list_divide", divide).apply();
    }
    /**
     * Slide times are stored as strings, so callers must parse them; getSlideTime defaults to "3"
     * and getAutoSlideTime to "8".
     */
    public static void setSlideTime(String time) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putString("slide_time", time);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getter called right after already sees the new value.
        editor.apply();
    }
    public static void setSortFirstDef(boolean sort) {
        ApplicationHolder.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).edit().putBoolean("key_sort_first_def", sort).apply();
    }
    public static int getAlbumListDivide() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).getInt("key_album_list_divide", 5);
    }
    public static void setColumnsSize(int size) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("columns_size", size);
        editor.apply();
    }
    public static void setAutoSlideTime(String time) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putString("auto_slide_time", time);
        editor.apply();
    }
    public static void setBottomToTopSlide(boolean bottomToTop) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_bottom_to_top_slide", bottomToTop);
        editor.apply();
    }
    /**
     * getTrashTime returns 0 until a value has been stored here.
     */
    public static void setTrashTime(int time) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putInt("trash_time", time);
        editor.apply();
    }
    /**
     * getSearchHistory returns null, not an empty string, until a history has been saved, so
     * readers must check for null.
     */
    public static void setSearchHistory(String history) {
        ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putString("search_history", history).apply();
    }
    public static void setViewAsList(boolean list) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_view_as_list", list);
        editor.apply();
    }
    /**
     * Defaults to true when never written, and reads the "image_preference" file like its setter.
     */
    public static boolean isSortFirstDef() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).getBoolean("key_sort_first_def", true);
    }
    public static void setAutoPlaySlide(boolean play) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_auto_play_slide", play);
        editor.apply();
    }
    public static boolean isBottomToTopSlide() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_bottom_to_top_slide", false);
    }
    public static void setHidePic(boolean hide) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_hide_pic", hide);
        editor.apply();
    }
    public static boolean isViewAsList() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_view_as_list", true);
    }
    public static int getColumnsSize() {
        // The default comes from GalleryConfig.DEFAULT_COLUMNS_SIZE, so changing that constant
        // affects only users who never stored a column count.
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("columns_size", GalleryConfig.DEFAULT_COLUMNS_SIZE);
    }
    public static void setHideVideo(boolean hide) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_hide_video", hide);
        editor.apply();
    }
    public static int getTrashTime() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("trash_time", 0);
    }
    public static void setHideTrash(boolean hide) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_hide_trash", hide);
        editor.apply();
    }
    public static String getSlideTime() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("slide_time", "3");
    }
    public static void setShowPicTime(boolean show) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_show_pic_time", show);
        editor.apply();
    }
    public static String getAutoSlideTime() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("auto_slide_time", "8");
    }
    public static void setShowPicAddr(boolean show) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_show_pic_addr", show);
        editor.apply();
    }
    public static void setShowLocationAlbum(boolean show) {
        SharedPreferences.Editor editor = ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_is_show_location_album", show);
        editor.apply();
    }
    public static boolean isAutoPlaySlide() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_auto_play_slide", false);
    }
    public static boolean isHidePic() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_pic", false);
    }
    public static boolean isHideVideo() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_video", false);
    }
    /**
     * The trash flag defaults to true, while the picture and video hide flags default to false.
     */
    public static boolean isHideTrash() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_trash", true);
    }
    public static boolean isShowPicTime() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_show_pic_time", false);
    }
    public static boolean isShowPicAddr() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_show_pic_addr", false);
    }
    public static boolean isShowLocationAlbum() {
        // Defaults to true, while the picture time and address flags default to false.
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_is_show_location_album", true);
    }
    public static String getSearchHistory() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("search_history", null);
    }
}
