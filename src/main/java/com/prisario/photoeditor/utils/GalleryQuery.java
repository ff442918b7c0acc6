/*
 * Reads the MediaStore image table through a ContentResolver to build photo lists and album lists.
 * Each method runs one query, walks the cursor from its first row, wraps each row in an
 * OriginalPhoto or an Album, and then closes the cursor quietly. The shared projection fixes the
 * column order that the photo loaders read by index. Albums are sorted by name, with the camera,
 * screenshots and download albums moved to the front. A helper also builds output paths under the
 * external storage root.
 */
package com.prisario.photoeditor.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.lb.library.StreamUtils;

import java.util.ArrayList;
import java.util.List;

public final class GalleryQuery {
    /**
     * Column order is relied on below: index 0 is the path, index 1 is the date taken read as a
     * long, and index 2 is the title.
     */
    private static final String[] imageProjection = new String[]{"_data", MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.TITLE};
    /**
     * Resolved once, when the class loads, and reused by buildPhotoEditPath.
     */
    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();


    public static ArrayList<OriginalPhoto> loadAllPhotos(ContentResolver resolver) {
        ArrayList<OriginalPhoto> photos = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, "[datetaken] DESC");
        // A null cursor or an empty result leaves the list empty. closeQuietly still runs on the
        // null cursor below.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(0);
                // Only images whose path starts with /storage/ or /system/ are kept. Other rows
                // are skipped silently.
                if (path.startsWith("/storage/") || path.startsWith("/system/")) {
                    photos.add(new OriginalPhoto(path, cursor.getLong(1), cursor.getString(2)));
                }
            } while (cursor.moveToNext());
        }
        StreamUtils.closeQuietly(cursor);
        return photos;
    }

    /**
     * Unlike loadAllPhotos, no path prefix filter is applied here, so every image in the bucket is
     * returned, newest first.
     */
    public static ArrayList<OriginalPhoto> loadPhotosInBucket(ContentResolver resolver, int bucketID) {
        ArrayList<OriginalPhoto> photos = new ArrayList<OriginalPhoto>();
        // The bucket id is passed as a bound selection argument, converted to its decimal string.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, "[bucket_id] = ?", new String[]{String.valueOf(bucketID)}, "[datetaken] DESC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String path = cursor.getString(0);
                photos.add(new OriginalPhoto(path, cursor.getLong(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        StreamUtils.closeQuietly(cursor);
        return photos;
    }

    public static List<Album> loadAlbums(ContentResolver resolver) {
        List<Album> albums = new ArrayList<>();
        List<Album> cameraAlbums = new ArrayList<>();
        List<Album> screenshotAlbums = new ArrayList<>();
        List<Album> downloadAlbums = new ArrayList<>();
        // The selection closes the WHERE clause early to group images by bucket,
        // keeping the newest image of each bucket as its cover.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"count(_id)","bucket_id","bucket_display_name", "_data"},
                "[_size] > -1 ) GROUP BY [bucket_id] HAVING ([datetaken] = max([datetaken])", null,
                "[bucket_display_name] COLLATE NOCASE ASC");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Column 3 is the _data path of the row that the grouping kept, and it becomes the
                // album's cover image.
                String path = cursor.getString(3);
                if (path.startsWith("/storage/") || path.startsWith("/system/")) {
                    Album album = new Album();
                    album.setCount(cursor.getInt(0));
                    album.setBucketId(cursor.getInt(1));
                    String name = cursor.getString(2);
                    // A bucket with no display name is labelled "unknown_album". This also keeps
                    // the equalsIgnoreCase calls below from running on null.
                    if (name == null) {
                        name = "unknown_album";
                    } else {
                        name = cursor.getString(2);
                    }
                    album.setName(name);
                    album.setImage(path);
                    // Matching ignores case, so "Camera" and "CAMERA" both go to cameraAlbums.
                    // Within each group, the name-sorted order from the query is kept.
                    if (name.equalsIgnoreCase("camera")) {
                        cameraAlbums.add(album);
                    } else if (name.equalsIgnoreCase("screenshots")) {
                        screenshotAlbums.add(album);
                    } else if (name.equalsIgnoreCase("download")) {
                        downloadAlbums.add(album);
                    } else {
                        albums.add(album);
                    }
                }
            } while (cursor.moveToNext());
        }
        StreamUtils.closeQuietly(cursor);
        // Camera, screenshots and download albums come first, in that order.
        albums.addAll(0, downloadAlbums);
        albums.addAll(0, screenshotAlbums);
        albums.addAll(0, cameraAlbums);
        return albums;
    }

    public static String buildPhotoEditPath(String suffix) {
        // No separator is added after "PhotoEdit", so the suffix must supply its own. "/a.jpg"
        // gives root + "/PhotoEdit/a.jpg", while "a.jpg" gives root + "/PhotoEdita.jpg".
        return externalStoragePath.concat("/").concat("PhotoEdit").concat(suffix);
    }

}
