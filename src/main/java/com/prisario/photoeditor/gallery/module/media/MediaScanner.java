/*
 * A single shared scanner reads photos and videos from the media store and watches it for changes.
 * registerObservers hooks a MediaChangeObserver onto the image and video URIs, and the observer's
 * handler calls refreshAsync. refreshAsync runs a ScanTask on a pool thread, and the task uses the
 * static helpers here to compare the media store with the local image table. The scanner also owns
 * an AddressResolver, sets itself as that resolver's listener, and posts PositionedEntity.of(0) to
 * the main thread from onFinished.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.AddressResolver;
import com.prisario.photoeditor.gallery.group.OnResolveListener;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.CursorUtils;
import com.lb.library.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaScanner implements OnResolveListener {

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the second null check under the lock stops two threads from each building one. The instance
     * holds only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile MediaScanner instance;
    private final Context appContext = ApplicationHolder.getInstance().getApplication();
    private final MediaChangeObserver observer = new MediaChangeObserver();
    /**
     * Package-private so ScanTask can start it after each scan.
     */
    AddressResolver registry;

    private MediaScanner() {
        registry = new AddressResolver(appContext);
        registry.setListener(this);
    }

    /**
     * Removes the first entry whose path equals the given one and returns it, or returns null.
     * Removal ensures each stored row is matched at most once. The given path must not be null,
     * since equals is called on it.
     */
    static ImageEntity takeByPath(List<ImageEntity> list, String path) {
        for (Iterator<ImageEntity> it = list.iterator(); it.hasNext(); ) {
            ImageEntity en = it.next();
            if (path.equals(en.getPath())) {
                it.remove();
                return en;
            }
        }
        return null;
    }

    /**
     * These two static fields keep their values across calls so equal timestamps on consecutive
     * rows can be spread apart.
     */
    private static long lastDateTaken;
    private static long sameTimeCount;

    /**
     * Copies one media-store row into the entity, with a fallback for each missing value. A zero
     * size is replaced by the file's length, and a zero date taken by the file's last-modified
     * time. A null bucket name becomes "unknow_album", and a missing "bookmark" column gives
     * collect time 0. The address is always set to the "unknow_address" placeholder.
     */
    public static void fillFromCursor(Cursor mCursor, ImageEntity mImageEntity) {
        mImageEntity.setId(mCursor.getLong(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns._ID)));
        mImageEntity.setPath(mCursor.getString(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.DATA)));
        mImageEntity.setSize(mCursor.getLong(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
        if (mImageEntity.getSize() == 0) {
            mImageEntity.setSize(new File(mImageEntity.getPath()).length());
        }
        long dateTaken = mCursor.getLong(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));
        if (dateTaken == 0) {
            dateTaken = new File(mImageEntity.getPath()).lastModified();
        }
        // Rows are sorted by date taken, so equal times arrive next to each other. Three rows all
        // taken at 1000 come out as 1000, then 1001 with the count at 1, then 1002 with the count
        // at 2. A different time resets the count.
        if (dateTaken == lastDateTaken) {
            sameTimeCount++;
            dateTaken += sameTimeCount;
        } else {
            sameTimeCount = 0;
            lastDateTaken = dateTaken;
        }
        mImageEntity.setDateTaken(dateTaken);
        long dateAdded = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED));
        mImageEntity.setDateAdded(0 == dateAdded ? new File(mImageEntity.getPath()).lastModified() : dateAdded);
        // Longitude and latitude are read inside a try. If the cursor lacks those columns, the
        // exception is swallowed and both stay at 0.
        try {
            mImageEntity.setLongitude(mCursor.getDouble(mCursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE)));
            mImageEntity.setLatitude(mCursor.getDouble(mCursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE)));
        } catch (Exception e) {
            // ignore
        }
        // The placeholder makes ImageEntity.getFullAddress return the same text until a real
        // address is set.
        mImageEntity.setAddress("unknow_address");
        mImageEntity.setMediaType(mCursor.getInt(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
        mImageEntity.setBucketId(mCursor.getInt(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)));
        String bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
        mImageEntity.setBucketName(bucketName == null ? "unknow_album" : bucketName);
        long collectTime;
        try {
            // A missing "bookmark" column makes getColumnIndex return -1 and the read throw; the
            // catch turns that into 0, meaning not collected.
            collectTime = mCursor.getLong(mCursor.getColumnIndex("bookmark"));
        } catch (Exception e) {
            collectTime = 0L;
        }
        mImageEntity.setCollectTime(collectTime);
        mImageEntity.setWidth(mCursor.getInt(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.WIDTH)));
        mImageEntity.setHeight(mCursor.getInt(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)));
        mImageEntity.setDuration(mCursor.getLong(mCursor
                .getColumnIndex(MediaStore.Files.FileColumns.DURATION)));
    }

    /**
     * Moves every entry whose file no longer exists from all to missing, removing it through the
     * iterator so the loop continues correctly.
     */
    static void collectMissing(List<ImageEntity> all, List<ImageEntity> missing) {
        for (Iterator<ImageEntity> it = all.iterator(); it.hasNext(); ) {
            ImageEntity en = it.next();
            if (!FileUtils.exists(en.getPath())) {
                missing.add(en);
                it.remove();
            }
        }
    }

    public static MediaScanner getInstance() {
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    /**
     * Reads image and video rows (media types 1 and 3) from external storage, newest first by date
     * taken. Rows whose file no longer exists on disk are skipped. A null cursor makes it return
     * null; any exception makes it return an empty list and drops rows already read. The cursor is
     * closed in every case.
     */
    static List<ImageEntity> queryImages(Context context) {
        List<ImageEntity> list = null;
        Cursor mCursor = null;
        try {
            mCursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                    "media_type in (1, 3) ", null, MediaStore.Files.FileColumns.DATE_TAKEN + " desc");
            if (mCursor != null) {
                list = new ArrayList<>(mCursor.getCount());
                while (mCursor.moveToNext()) {
                    if (FileUtils.exists(mCursor.getString(mCursor.getColumnIndex("_data")))) {
                        ImageEntity mImageEntity = new ImageEntity();
                        fillFromCursor(mCursor, mImageEntity);
                        list.add(mImageEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>(1);
        } finally {
            CursorUtils.close(mCursor, null);
        }
        return list;
    }

    @Override
    public final void onFinished() {
        // Runs when the address resolver reports completion and tells the main thread with a
        // PositionedEntity for position 0.
        MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
    }

    /**
     * Registers the one observer for both images and videos. Changes to child URIs are not
     * reported because notifyForDescendants is false.
     */
    public final void registerObservers(Context context) {
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);
        context.getContentResolver().registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, observer);
    }

    public final void unregisterObservers(Context context) {
        if (observer != null) {
            // A single unregister removes both registrations, because they share one observer.
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Each call queues a new task; calls that overlap may run scans at the same time on the pool.
     */
    public final void refreshAsync() {
        TaskExecutor.getPoolExecutor().execute(new ScanTask(this, appContext));
    }
}
