package com.prisario.photoeditor.gallery.util;

/**
 * The gallery's settings as the screens read them while they run. The persisted ones are loaded
 * from {@link GallerySettings} when the class is first used; the screens that change a setting
 * write both places.
 */
public final class GalleryConfig {
    /**
     * Column counts of the photo grid: the value stored by GallerySettings.setColumnsSize.
     */
    public static final int VIEW_MODE_LARGE = 3;
    public static final int DEFAULT_COLUMNS_SIZE = 4;
    public static final int VIEW_MODE_SMALL = 5;

    /**
     * Album orders (sortMode): the comparator sorts by count or by time, any other mode by name;
     * custom keeps the order stored in the database.
     */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_COUNT = 1;
    public static final int SORT_TIME = 2;
    public static final int SORT_REVERSE = 3;
    public static final int SORT_CUSTOM = 4;

    public static int sortMode = SORT_CUSTOM;
    /**
     * Set when the album order was changed; the next arrangement resorts once and clears it.
     */
    public static boolean needResort = true;

    public static boolean bottomToTopSlide = GallerySettings.isBottomToTopSlide();
    /**
     * Days a photo stays in the trash.
     */
    public static int trashTime = GallerySettings.getTrashTime();
    /**
     * Seconds of one slide's animation, and seconds between pictures in the automatic slide show.
     */
    public static int slideTime = Integer.parseInt(GallerySettings.getSlideTime());
    public static int autoSlideTime = Integer.parseInt(GallerySettings.getAutoSlideTime());
    public static boolean autoPlaySlide = GallerySettings.isAutoPlaySlide();
    /**
     * hidePic hides pictures under 50 KB, hideVideo all videos.
     */
    public static boolean hidePic = GallerySettings.isHidePic();
    public static boolean hideVideo = GallerySettings.isHideVideo();
    public static boolean hideTrash = GallerySettings.isHideTrash();
    public static boolean showPicTime = GallerySettings.isShowPicTime();
    public static boolean showPicAddr = GallerySettings.isShowPicAddr();
    public static boolean showLocationAlbum = GallerySettings.isShowLocationAlbum();

    /**
     * Fixed in this build: newest first, lists open at the top, the bottom icon of the fast
     * scroll bar shown, copies and moves keep their source, the last album stays in place.
     */
    public static boolean timeAscending;
    public static boolean reverseOrder;
    public static boolean scrollToEnd;
    public static boolean scrollToLast;
    public static boolean openLastByDefault;
    public static boolean previewFromLast;
    public static boolean bottomIconEnabled = true;
    public static int copyMode;
    public static boolean allItemsDraggable;

    private GalleryConfig() {
    }
}
