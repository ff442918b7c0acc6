/*
 * Builds the gallery's album list from bucket groups plus six preset groups, orders it, and
 * records which albums are shown and which are kept in the set; it also turns URIs into paths and
 * media entities and builds share and media-store URIs for a selection. loadGroups takes the
 * buckets from GalleryDatabase and inserts each non-empty preset group at an index derived from
 * its stored sort and from countMatchingGroups. It then hands the list to arrangeGroups, which
 * sorts it and sets positions from GalleryConfig and GallerySettings state. When containsSet is
 * false the arranged list is saved through replaceAlbums, and later runs read those sorts and
 * positions back. defaultPaths is built at class initialization, so the application in
 * ApplicationHolder must be available before first use.
 */
package com.prisario.photoeditor.gallery.group;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Files;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.prisario.file.entity.FileRecord;
import com.prisario.file.library.core.FileLibrary;
import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.prisario.photoeditor.gallery.util.GallerySettings;
import com.lb.library.CursorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class GalleryGroups {

    /**
     * Each entry's index is the sort value arrangeGroups gives a matching album on the first
     * layout. Indices 0 to 4 land in the shown list and 5 and 6 in the set. The labels are the
     * same strings loadGroups passes as the preset groups' paths. The array is built at class
     * load, so ApplicationHolder.getInstance().getApplication() must already be set.
     */
    private static final String[] defaultPaths = new String[] {
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera",
            ApplicationHolder.getInstance().getApplication().getString(R.string.video),
            ApplicationHolder.getInstance().getApplication().getString(R.string.my_favorite),
            ApplicationHolder.getInstance().getApplication().getString(R.string.screenshot),
            ApplicationHolder.getInstance().getApplication().getString(R.string.address),
            ApplicationHolder.getInstance().getApplication().getString(R.string.collages),
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()};
    private static volatile GalleryGroups instance;

    private GalleryGroups() {
    }

    /**
     * Creates the single instance lazily with double-checked locking; the volatile field ensures a
     * thread that skips the lock sees a fully constructed object.
     */
    public static GalleryGroups getInstance() {
        if (instance == null) {
            synchronized (GalleryGroups.class) {
                if (instance == null) {
                    instance = new GalleryGroups();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the URI to a file path, then reads the first external Files row whose _data equals
     * that path and whose media_type is 1 or 3 (MediaStore image or video). Returns null when the
     * path can't be resolved, when no row matches, or when the query throws.
     */
    public static ImageEntity getImageEntity(Context context, Uri uri) {
        String path = getFilePathFromUri(context, uri);
        if (path == null) {
            return null;
        } else {
            ImageEntity data = null;
            try {
                Uri fileUri = Files.getContentUri("external");
                String selection = "_data=? AND media_type in (1, 3)";
                String[] selectionArgs = new String[]{path};
                Cursor cursor = context.getContentResolver().query(fileUri, null, selection, selectionArgs, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        data = new ImageEntity();
                        MediaScanner.fillFromCursor(cursor, data);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }
    }

    /**
     * Fallback for getFilePathFromUri: finds an audio row with exactly this display name and byte
     * size and returns its data column, or null on no match or error; the cursor is closed in
     * finally.
     */
    private static String findAudioPath(Context context, String displayName, long size) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA},
                    "_display_name=? and _size = ?",
                    new String[]{displayName, String.valueOf(size)},
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return null;
    }

    public static ArrayList<Uri> getShareUris(Context context, List<ImageEntity> data) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (ImageEntity photoEntity : data) {
            if (imageUris.size() > 9) {
                break;
            }
            String path = photoEntity.getPath();
            File photoFile = new File(path);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".authorities.fileprovider", photoFile);
            } else {
                imageUri = Uri.fromFile(photoFile);
            }
            imageUris.add(imageUri);
        }
        return imageUris;
    }

    /**
     * The album-list variant: the location group may be added and the arrangement is saved.
     */
    public static List<GroupEntity> getGroups(Context context) {
        return loadGroups(context, false);
    }

    /**
     * With containsSet true the location group is skipped, arrangeGroups gets settingNeedSave
     * false, and nothing is written back, so building the set view leaves the stored layout
     * unchanged. The returned list is the one queryBucketGroups returned, with preset groups
     * inserted into it.
     */
    public static List<GroupEntity> loadGroups(Context context, boolean containsSet) {
        List<GroupEntity> albums = GalleryDatabase.getInstance().queryBucketGroups();
        // group ids: 1 camera, 2 favorite, 3 video, 4 collages, 5 location, 6 screenshot
        GroupEntity cameraGroup = new GroupEntity(1, context.getString(R.string.camera), Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera");
        GroupEntity videoGroup = new GroupEntity(3, context.getString(R.string.video), context.getString(R.string.video));
        GroupEntity favoriteGroup = new GroupEntity(2, context.getString(R.string.my_favorite), context.getString(R.string.my_favorite));
        GroupEntity screenShotGroup = new GroupEntity(6, context.getString(R.string.screenshot), context.getString(R.string.screenshot));
        GroupEntity locationGroup = new GroupEntity(5, context.getString(R.string.address), context.getString(R.string.address));
        GroupEntity collgesGroup = new GroupEntity(4, context.getString(R.string.collages), context.getString(R.string.collages));
        // Each preset's summary is loaded by its id before its getCount() is tested below; a
        // preset with a count of zero is left out of the list.
        GalleryDatabase.getInstance().loadGroupSummary(1, cameraGroup);
        GalleryDatabase.getInstance().loadGroupSummary(3, videoGroup);
        GalleryDatabase.getInstance().loadGroupSummary(2, favoriteGroup);
        GalleryDatabase.getInstance().loadGroupSummary(6, screenShotGroup);
        GalleryDatabase.getInstance().loadGroupSummary(5, locationGroup);
        GalleryDatabase.getInstance().loadGroupSummary(4, collgesGroup);
        // position 2: shown in the album list, position 1: kept in the set
        if (cameraGroup.getCount() > 0) {
            // A result of -1 means no stored row. Camera is then placed first, stored with sort 0
            // and shown.
            int sortIndex = GalleryDatabase.getInstance().queryAlbumSort(cameraGroup);
            if (sortIndex == -1) {
                sortIndex = 0;
                cameraGroup.setSort(0);
                cameraGroup.setPosition(2);
                GalleryDatabase.getInstance().insertAlbum(cameraGroup);
            } else {
                // The stored sort is clamped so add() can't go past the end; stored sort 7 with 3
                // buckets inserts at 3.
                sortIndex = Math.min(sortIndex, albums.size());
            }
            albums.add(sortIndex, cameraGroup);
        }
        if (videoGroup.getCount() > 0) {
            // count is the number of listed albums whose stored row is shown. The insertion index
            // is min(count, 1): with count 3, video goes to index 1, and with count 0 it goes to
            // index 0. A new row stores that index as its sort.
            int count = countMatchingGroups(albums);
            int size = GalleryDatabase.getInstance().queryAlbumSort(videoGroup);
            if (size == -1) {
                videoGroup.setSort(Math.min(count, 1));
                videoGroup.setPosition(2);
                GalleryDatabase.getInstance().insertAlbum(videoGroup);
            }
            // When the list is no longer than the index, the group is appended.
            if (albums.size() > Math.min(count, 1))
                albums.add(Math.min(count, 1), videoGroup);
            else
                albums.add(videoGroup);
        }
        if (favoriteGroup.getCount() > 0) {
            // Same scheme with a cap of 2: count 1 inserts favorites at index 1, and count 5
            // inserts them at index 2.
            int count = countMatchingGroups(albums);
            int size = GalleryDatabase.getInstance().queryAlbumSort(favoriteGroup);
            if (size == -1) {
                favoriteGroup.setSort(Math.min(count, 2));
                favoriteGroup.setPosition(2);
                GalleryDatabase.getInstance().insertAlbum(favoriteGroup);
            }
            if (albums.size() > Math.min(count, 2))
                albums.add(Math.min(count, 2), favoriteGroup);
            else
                albums.add(favoriteGroup);
        }
        if (screenShotGroup.getCount() > 0) {
            // Same scheme with a cap of 3.
            int count = countMatchingGroups(albums);
            int size = GalleryDatabase.getInstance().queryAlbumSort(screenShotGroup);
            if (size == -1) {
                screenShotGroup.setSort(Math.min(count, 3));
                screenShotGroup.setPosition(2);
                GalleryDatabase.getInstance().insertAlbum(screenShotGroup);
            }
            if (albums.size() > Math.min(count, 3))
                albums.add(Math.min(count, 3), screenShotGroup);
            else
                albums.add(screenShotGroup);
        }
        // Only added when location albums are enabled and the list is not for the set.
        if (GalleryConfig.showLocationAlbum && !containsSet) {
            if (locationGroup.getCount() > 0) {
                // Same scheme with a cap of 4.
                int count = countMatchingGroups(albums);
                int size = GalleryDatabase.getInstance().queryAlbumSort(locationGroup);
                if (size == -1) {
                    locationGroup.setSort(Math.min(count, 4));
                    locationGroup.setPosition(2);
                    GalleryDatabase.getInstance().insertAlbum(locationGroup);
                }
                if (albums.size() > Math.min(count, 4))
                    albums.add(Math.min(count, 4), locationGroup);
                else
                    albums.add(locationGroup);
            }
        }
        if (collgesGroup.getCount() > 0) {
            // Collages use count itself as the index, with no cap. A new row gets position 1, so
            // the album starts in the set rather than in the shown list. With count 4 and ten
            // albums it goes to index 4; with four or fewer albums it is appended.
            int count = countMatchingGroups(albums);
            int size = GalleryDatabase.getInstance().queryAlbumSort(collgesGroup);
            if (size == -1) {
                collgesGroup.setSort(Math.min(count, count));
                collgesGroup.setPosition(1);
                GalleryDatabase.getInstance().insertAlbum(collgesGroup);
            }
            if (albums.size() > Math.min(count, count))
                albums.add(Math.min(count, count), collgesGroup);
            else
                albums.add(collgesGroup);
        }
        // Saving is requested only for the album-list call, matching the replaceAlbums call below.
        getInstance().arrangeGroups(albums, !containsSet);
        if (!containsSet)
            GalleryDatabase.getInstance().replaceAlbums(albums);
        return albums;
    }

    /**
     * True for ids 1 to 6, the preset groups built in loadGroups.
     */
    public static boolean isPresetGroup(GroupEntity group) {
        return group.getId() == 3 || group.getId() == 6 || group.getId() == 5 || group.getId() == 2 || group.getId() == 4 || group.getId() == 1;
    }

    /**
     * Checks the stored albums, not the current bucket list, for an exact album-path match.
     */
    public static boolean isGroupExists(String groupPath) {
        List<GroupEntity> albums = GalleryDatabase.getInstance().queryAlbums();
        for (GroupEntity album : albums) {
            if (album.getAlbumPath().equals(groupPath))
                return true;
        }
        return false;
    }

    /**
     * Returns true at the first entity that is not a still image or that is a GIF, and false for
     * an empty list or one made only of non-GIF images; [jpg, mp4] returns true at mp4.
     */
    public static boolean hasExistingImage(List<ImageEntity> data) {
        for (ImageEntity p : data) {
            if (p.isImage() && !GalleryFiles.isGifFile(p.getPath()))
                continue;
            return true;
        }
        return false;
    }

    /**
     * A file URI yields its path directly. Otherwise the URI is queried and its _data column is
     * read when present; MediaStore.Audio.Media.DATA is the shared "_data" column name. When _data
     * is absent but a display name and _size are present, the path is looked up in the audio
     * table. Returns null otherwise or on error.
     */
    private static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (columnIndex != -1) {
                    return cursor.getString(columnIndex);
                }
                int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                int fileSizeIndex = cursor.getColumnIndex("_size");
                if (displayNameIndex != -1 && fileSizeIndex != -1) {
                    return findAudioPath(context, cursor.getString(displayNameIndex), cursor.getLong(fileSizeIndex));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return null;
    }

    public static ArrayList<Uri> getMediaUris(Context context, List<ImageEntity> data) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (data.isEmpty()) {
            return imageUris;
        }
        // One "[_data]=?" clause per entity, joined with OR; three entities give "[_data]=? OR
        // [_data]=? OR [_data]=?" with their paths as arguments.
        StringBuilder selection = new StringBuilder();
        String[] selectionArgs = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                selection.append("[").append(Files.FileColumns.DATA).append("]=?");
            } else {
                selection.append(" OR [").append(Files.FileColumns.DATA).append("]=?");
            }
            selectionArgs[i] = data.get(i).getPath();
        }
        Cursor cursor = null;
        try {
            // URIs follow cursor order, not input order, and a path with no row adds no URI, so
            // the result can be shorter than data.
            cursor = context.getContentResolver().query(Files.getContentUri("external"), new String[]{Files.FileColumns._ID}, selection.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                imageUris.add(Files.getContentUri("external").buildUpon().appendPath(String.valueOf(cursor.getInt(0))).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return imageUris;
    }

    /**
     * Refreshes FileLibrary, then converts each record whose path exists on disk. A stored size of
     * 0 is replaced by the file length, and fileType 1 maps to video while every other value maps
     * to image. The list is reversed when GalleryConfig.reverseOrder is set.
     */
    public static List<ImageEntity> loadAllImages() {
        List<ImageEntity> data = new ArrayList<>();
        FileLibrary.refresh();
        for (FileRecord folderRecord : FileLibrary.getRecords()) {
            if (folderRecord.path != null && new File(folderRecord.path).exists()) {
                ImageEntity photoEntity = new ImageEntity();
                photoEntity.setId(folderRecord.id);
                photoEntity.setPath(folderRecord.path);
                photoEntity.setSize(folderRecord.size == 0 ? new File(folderRecord.path).length() : folderRecord.size);
                photoEntity.setOrientation(folderRecord.orientation);
                photoEntity.setLongitude(folderRecord.longitude);
                photoEntity.setLatitude(folderRecord.latitude);
                photoEntity.setAddress(folderRecord.address);
                photoEntity.setFullAddress(folderRecord.fullAddress);
                if (folderRecord.fileType == 1) {
                    photoEntity.setMediaType(Files.FileColumns.MEDIA_TYPE_VIDEO);
                } else {
                    photoEntity.setMediaType(Files.FileColumns.MEDIA_TYPE_IMAGE);
                }
                photoEntity.setBucketId((int) folderRecord.bucketId);
                photoEntity.setBucketName(folderRecord.bucketName);
                photoEntity.setDateTaken(folderRecord.dateTaken);
                photoEntity.setPreviewWidth(folderRecord.previewWidth);
                photoEntity.setWidth(folderRecord.width);
                photoEntity.setHeight(folderRecord.height);
                photoEntity.setDuration(folderRecord.duration);
                photoEntity.setPreviewHeight(folderRecord.previewHeight);
                photoEntity.setDeleteTime(folderRecord.trashTime);
                data.add(photoEntity);
            }
        }
        if (GalleryConfig.reverseOrder) {
            Collections.reverse(data);
        }
        return data;
    }

    /**
     * Joins the paths with a trailing comma, so ["a", "b"] is stored as "a,b,". A path that itself
     * contains a comma comes back as separate entries from getSavedGroupPaths.
     */
    public static void saveGroupPaths(List<String> paths) {
        StringBuilder value = new StringBuilder();
        for (String path : paths) {
            value.append(path).append(",");
        }
        GallerySettings.getInstance().setSearchHistory(value.toString());
    }

    /**
     * Splitting on commas and skipping empty pieces drops the trailing comma's empty entry. An
     * empty or null setting gives an empty list.
     */
    public static List<String> getSavedGroupPaths() {
        List<String> paths = new ArrayList<>();
        String value = GallerySettings.getInstance().getSearchHistory();
        if (!TextUtils.isEmpty(value)) {
            for (String s : value.split(",")) {
                if (!TextUtils.isEmpty(s)) {
                    paths.add(s);
                }
            }
        }
        return paths;
    }

    /**
     * Sorts by ascending sort value; Collections.sort is stable, so groups with equal sort keep
     * their current order.
     */
    private static void sortByOrder(List<GroupEntity> albums) {
        Collections.sort(albums, new GroupOrderComparator());
    }

    /**
     * Counts pairs of a stored row with position 2 and a listed album with the same path. A stored
     * row that matches two listed albums counts twice, and the stored albums are queried again on
     * each call.
     */
    private static int countMatchingGroups(List<GroupEntity> albums) {
        int count = 0;
        for (GroupEntity f : GalleryDatabase.getInstance().queryAlbums()) {
            for (GroupEntity a : albums) {
                if (f.getAlbumPath().equals(a.getAlbumPath()) && f.getPosition() == 2) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Orders groups and sets each one's position. A pending resort rebuilds the layout and, when
     * settingNeedSave is true, saves it. The first run places the defaultPaths albums. Otherwise
     * the stored sort and positions are reapplied.
     */
    public final void arrangeGroups(List<GroupEntity> groups, boolean settingNeedSave) {
        // position 2: shown in the album list, position 1: kept in the set
        if (GalleryConfig.needResort) {
            // Cleared first, when the result is saved, so the resort runs once.
            if (settingNeedSave)
                GalleryConfig.needResort = false;
            // The number of leading groups that get position 2 after the resort.
            int divideIndex = GallerySettings.getInstance().getAlbumListDivide();
            if (GalleryConfig.sortMode == GalleryConfig.SORT_CUSTOM) {
                // Custom mode copies each group's stored sort by path, sorts ascending, then
                // reverses, giving descending stored sort; the reversal also flips the order of
                // ties.
                List<GroupEntity> DBAlbums = GalleryDatabase.getInstance().queryAlbums();
                for (GroupEntity a : groups) {
                    for (GroupEntity f : DBAlbums) {
                        if (f.getAlbumPath().equals(a.getAlbumPath())) {
                            a.setSort(f.getSort());
                        }
                    }
                }
                sortByOrder(groups);
                Collections.reverse(groups);
            } else {
                // The bucket-id sort runs first; the second sort is stable, so groups equal under
                // the mode comparator stay in bucket-id order.
                Collections.sort(groups, new GroupCountComparator(this));
                Collections.sort(groups, new GroupSortComparator(this));
            }
            // With a divide of 3 and five groups, indices 0 to 2 are shown and 3 and 4 go to the
            // set.
            for (int i = 0; i < groups.size(); i++) {
                if (i < divideIndex) {
                    groups.get(i).setPosition(2);
                } else {
                    groups.get(i).setPosition(1);
                }
            }
            if (settingNeedSave)
                GalleryDatabase.getInstance().replaceAlbums(groups);
            return;
        }
        // First layout. Up to four albums still at position 0 are moved to the set as they are
        // met, and default-path albums placed in the set also count toward that cap of four. An
        // album matching defaultPaths[i] gets sort i and is shown when i is 4 or less. Example:
        // camera, Download and one other album: camera gets sort 0 and is shown, Download gets
        // sort 6 and goes to the set, so the divide is 1.
        if (GallerySettings.getInstance().isSortFirstDef()) {
            int groupTopCount = 0;
            int clearCounter = 0;
            for (int i = 0, size = defaultPaths.length; i < size; i++) {
                final String pathMark = defaultPaths[i];
                for (GroupEntity album : groups) {
                    if (album.getPosition() == 0 && clearCounter < 4) {
                        clearCounter++;
                        album.setPosition(1);
                    }
                    if (album.getAlbumPath().equals(pathMark)) {
                        album.setSort(i);
                        if (i <= 4) {
                            album.setPosition(2);
                            groupTopCount++;
                        } else {
                            clearCounter++;
                            album.setPosition(1);
                        }
                    }
                }
            }
            if (settingNeedSave) {
                GallerySettings.getInstance().setAlbumListDivide(groupTopCount);
            }
            // The first-layout flag is cleared only when there were groups, so an empty first run
            // is tried again next time.
            if (groups.size() > 0) {
                GallerySettings.getInstance().setSortFirstDef(false);
            }
            sortByOrder(groups);
        } else {
            // Later runs copy the stored sort and position for each album by path, then reorder
            // the list as shown albums, then set albums, then albums with no stored row or another
            // position. Inserting the set albums at index 0 first and the shown albums at index 0
            // after gives that order. The divide becomes the number of shown albums.
            List<GroupEntity> shownAlbums = new ArrayList<>();
            List<GroupEntity> hiddenAlbums = new ArrayList<>();
            List<GroupEntity> DBAlbums = GalleryDatabase.getInstance().queryAlbums();
            for (GroupEntity a : groups) {
                for (GroupEntity f : DBAlbums) {
                    if (f.getAlbumPath().equals(a.getAlbumPath())) {
                        a.setSort(f.getSort());
                    }
                }
            }
            sortByOrder(groups);
            for (GroupEntity f : DBAlbums) {
                for (GroupEntity a : groups) {
                    if (f.getAlbumPath().equals(a.getAlbumPath())) {
                        a.setPosition(f.getPosition());
                        if (a.getPosition() == 2) {
                            shownAlbums.add(a);
                        } else if (a.getPosition() == 1) {
                            hiddenAlbums.add(a);
                        }
                    }
                }
            }
            groups.removeAll(shownAlbums);
            groups.removeAll(hiddenAlbums);
            groups.addAll(0, hiddenAlbums);
            groups.addAll(0, shownAlbums);
            if (settingNeedSave)
                GallerySettings.getInstance().setAlbumListDivide(shownAlbums.size());
        }
    }
}
