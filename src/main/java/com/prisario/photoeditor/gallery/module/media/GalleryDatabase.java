/*
 * A process-wide singleton keeps gallery media rows in an SQLite image table and album ordering in
 * an album table, and turns them into the entities the gallery shows. Each query or write method
 * takes the shared connection from openDatabase and hands it back through closeDatabase in a
 * finally block, which keeps the reference count balanced. Rows are mapped by readImageEntity. The
 * list readers split time-sorted rows into ImageGroupEntity runs whenever the relative-time label
 * changes. Hashes of the camera, screenshot and DCIM/Pictures paths keep those folders out of the
 * bucket lists and let the numbered group types select them.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.lb.library.CursorUtils;
import com.lb.library.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GalleryDatabase {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile GalleryDatabase instance;
    /**
     * The shared handle. It is set when openCount rises from 0 to 1 and released when the count
     * falls back to 0, so a caller must not use it after its matching closeDatabase.
     */
    private SQLiteDatabase database;
    private final ImageDatabaseHelper dbHelper;
    /**
     * Counts the callers currently holding the connection. It is only changed inside the
     * synchronized openDatabase and closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();
    /**
     * Each folder constant is the String hashCode of a lowercased absolute path, computed once at
     * class load from the external storage root. A row belongs to that folder in these queries
     * only when its stored bucket_id equals the hash. For a root of /storage/emulated/0, this one
     * hashes /storage/emulated/0/dcim/camera.
     */
    private static final int cameraDirHash = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera").toLowerCase().hashCode();
    private static final int screenshotsPicturesDirHash = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots").toLowerCase().hashCode();
    private static final int dcimScreenshotsDirHash = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots").toLowerCase().hashCode();
    private static final int dcimPicturesDirHash = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures").toLowerCase().hashCode();
    /**
     * Unlike the others, this one starts from the public Downloads directory rather than a fixed
     * subpath of the storage root.
     */
    private static final int downloadsDirHash = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath().toLowerCase().hashCode();

    /**
     * The first getInstance call builds the helper from the application held by ApplicationHolder.
     * The database itself is not opened until openDatabase.
     */
    private GalleryDatabase() {
        dbHelper = new ImageDatabaseHelper(ApplicationHolder.getInstance().getApplication());
    }

    /**
     * The unsynchronized first check skips locking once the instance exists. The second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static GalleryDatabase getInstance() {
        if (instance == null) {
            synchronized (GalleryDatabase.class) {
                if (instance == null) {
                    instance = new GalleryDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the row for insert and update from the entity's getters. No _id is written, so an
     * update matched by _id keeps its key. A non-empty defaultBucketName wins over the entity's
     * own name: with entity name Trip and default Holiday the row stores Holiday, while a null or
     * empty default keeps Trip.
     */
    public static ContentValues toContentValues(ImageEntity imageEntity, String defaultBucketName) {
        ContentValues values = new ContentValues();
        values.put("_data", imageEntity.getPath());
        values.put("_size", imageEntity.getSize());
        values.put("_time", imageEntity.getTime());
        values.put("last_modify", imageEntity.getLastModify());
        values.put("longitude", imageEntity.getLongitude());
        values.put("latitude", imageEntity.getLatitude());
        values.put("address", imageEntity.getAddress());
        values.put("full_address", imageEntity.getFullAddress());
        values.put("media_type", imageEntity.getMediaType());
        values.put("bucket_id", imageEntity.getBucketId());
        values.put("bucket_name", TextUtils.isEmpty(defaultBucketName) ? imageEntity.getBucketName() : defaultBucketName);
        values.put("orientation", imageEntity.getOrientation());
        values.put("collect_time", imageEntity.getCollectTime());
        values.put("encrypt_time", imageEntity.getEncryptTime());
        values.put("delete_time", imageEntity.getDeleteTime());
        values.put("width", imageEntity.getWidth());
        values.put("height", imageEntity.getHeight());
        values.put("duration", imageEntity.getDuration());
        return values;
    }

    /**
     * Columns are looked up by name, so this works for SELECT * as well as for queries that add
     * extra columns such as date. The cursor must already be positioned on a row.
     */
    private static void readImageEntity(Cursor cursor, ImageEntity imageEntity) {
        imageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        imageEntity.setPath(cursor.getString(cursor.getColumnIndex("_data")));
        imageEntity.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
        // A stored size of 0 falls back to the file on disk. File.length gives 0 again if the file
        // no longer exists.
        if (imageEntity.getSize() == 0) {
            imageEntity.setSize(new File(imageEntity.getPath()).length());
        }
        imageEntity.setTime(cursor.getLong(cursor.getColumnIndex("_time")));
        // last_modify and _time both fall back to the file's modification time when stored as 0.
        // Both fallbacks read the path set above, so the path must be read first.
        long time = cursor.getLong(cursor.getColumnIndex("last_modify"));
        imageEntity.setLastModify(time == 0 ? new File(imageEntity.getPath()).lastModified() : time);
        if (imageEntity.getTime() == 0) {
            imageEntity.setTime(new File(imageEntity.getPath()).lastModified());
        }
        imageEntity.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
        imageEntity.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
        String shortAddress = cursor.getString(cursor.getColumnIndex("address"));
        // A NULL address becomes the placeholder unknow_address, the same literal the address
        // queries filter out, so callers cannot tell a null address from the placeholder.
        imageEntity.setAddress(shortAddress == null ? "unknow_address" : shortAddress);
        String allAddress = cursor.getString(cursor.getColumnIndex("full_address"));
        imageEntity.setFullAddress(allAddress == null ? "unknow_address" : allAddress);
        imageEntity.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
        imageEntity.setBucketId(cursor.getInt(cursor.getColumnIndex("bucket_id")));

        String bucketName = cursor.getString(cursor.getColumnIndex("bucket_name"));
        // A NULL bucket name becomes unknow_album on the entity only; the row itself is not
        // changed.
        imageEntity.setBucketName(bucketName == null ? "unknow_album" : bucketName);
        imageEntity.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
        imageEntity.setCollectTime(cursor.getLong(cursor.getColumnIndex("collect_time")));
        imageEntity.setEncryptTime(cursor.getLong(cursor.getColumnIndex("encrypt_time")));
        imageEntity.setDeleteTime(cursor.getLong(cursor.getColumnIndex("delete_time")));
        imageEntity.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        imageEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        imageEntity.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
    }

    /**
     * Builds one GroupEntity per distinct address, sorted alphabetically while ignoring case. Rows
     * holding the placeholder are excluded. NULL addresses are excluded too, because NULL != ? is
     * not true in SQL. Returns an empty list on error.
     */
    private List<GroupEntity> queryAddressGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            // With max(_time) as the single max() aggregate, SQLite takes the bare _data and
            // orientation columns from the newest row of each group, which makes that row the
            // cover. The HAVING test then holds for every group.
            String sql = "SELECT [address], count([bucket_id]), [_data], [orientation] " +
                    "FROM image " +
                    "WHERE [address] != ? " +
                    "GROUP BY [address] HAVING _time = max(_time) ORDER BY [address] COLLATE NOCASE";
            cursor = openDatabase().rawQuery(sql, new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    group.setName(cursor.getString(0));
                    group.setCount(cursor.getInt(1));
                    group.setCoverPath(cursor.getString(2));
                    group.setOrientation(cursor.getInt(3));
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }

        return groups;
    }

    public final int countImages() {
        int count = 0;
        Cursor cursor = null;
        try {
            // count([bucket_id]) counts only rows with a non-null bucket_id. The single result row
            // is read in a loop, and 0 is returned if the query fails.
            cursor = openDatabase().rawQuery("SELECT count([bucket_id]) FROM image ", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return count;
    }

    /**
     * Renames every row of the group's bucket and stamps all of them with the same last_modify of
     * now. Returns the number of rows changed. If anything throws, it returns 0, and the
     * transaction ends without being marked successful, so it is rolled back.
     */
    public final int updateGroupBucketName(GroupEntity group, String newName) {
        SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = openDatabase();
            db.beginTransaction();
            long timeMillis = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("bucket_name", newName);
            values.put("last_modify", timeMillis);
            rows = db.update("image", values, "[bucket_id] = ?", new String[]{String.valueOf(group.getBucketId())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Inserts the images as new rows and returns how many inserts succeeded. A null or empty list
     * returns 0 before the database is touched. As a side effect, each entity's lastModify is
     * overwritten.
     */
    public final int insertImages(List<ImageEntity> images) {
        int rows = 0;
        if (images == null || images.isEmpty()) {
            return rows;
        }
        // The keys are the distinct bucket ids of the batch, with null values. Each is then filled
        // with the name already stored for that bucket, so new rows join an existing album under
        // its current name. A bucket with no stored row keeps null, and toContentValues then falls
        // back to the entity's own name.
        SparseArray<String> bucketNames = new SparseArray<>();
        for (ImageEntity image : images) {
            bucketNames.put(image.getBucketId(), null);
        }
        // The connection is taken before the try, so it covers both the name lookups and the
        // inserts and is released in finally.
        SQLiteDatabase db = openDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < bucketNames.size(); i++) {
                // Limit 1, because any existing row of the bucket is enough to learn its name. The
                // lookup runs inside the same transaction as the inserts that follow.
                Cursor cursor = db.query("image", new String[]{"bucket_name"}, "bucket_id=?", new String[]{String.valueOf(bucketNames.keyAt(i))}, null, null, null, "1");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        bucketNames.setValueAt(i, cursor.getString(0));
                    }
                    cursor.close();
                }
            }
            // Incrementing per image gives each row a distinct last_modify, which breaks ties in
            // the ORDER BY [_time], [last_modify] queries. With now at 1000 and three images, they
            // get 1000, 1001 and 1002 in list order.
            long modifyTime = System.currentTimeMillis();
            for (ImageEntity image : images) {
                image.setLastModify(modifyTime++);
                // insert reports failure by returning -1 rather than throwing, so only rows that
                // were written are counted.
                long id = db.insert("image", null, toContentValues(image, bucketNames.get(image.getBucketId())));
                if (id != -1) {
                    rows++;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Deletes rows by file path, not by id. The count is the number of images that removed at
     * least one row, so several rows for one path still add only 1. Errors are logged only when
     * LogUtils.debug is set, and anything deleted before the error is rolled back.
     */
    public final int deleteImages(List<ImageEntity> images) {
        int rows = 0;
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            for (ImageEntity image : images) {
                int rowId = db.delete("image", "_data = ?", new String[]{image.getPath()});
                if (rowId > 0) {
                    rows++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            if (LogUtils.debug) {
                LogUtils.log("DBManager", e.getMessage());
            }
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Rewrites every column of each image's row, matched by _id, and returns how many rows were
     * found. As in insertImages, the name already stored for each bucket id replaces the entity's
     * own, so an image moved into an existing bucket takes that bucket's name. Each entity also
     * gets a fresh, strictly increasing lastModify.
     */
    public final int updateImageBucketNames(List<ImageEntity> images) {
        int rows = 0;
        SQLiteDatabase db = null;
        SparseArray<String> bucketNames = new SparseArray<>();
        for (ImageEntity image : images) {
            bucketNames.put(image.getBucketId(), null);
        }
        try {
            db = openDatabase();
            db.beginTransaction();
            for (int i = 0; i < bucketNames.size(); i++) {
                // This query has no limit, so only the first row returned supplies the bucket's
                // name.
                Cursor cursor = db.query("image", new String[]{"bucket_name"}, "bucket_id=?", new String[]{String.valueOf(bucketNames.keyAt(i))}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        bucketNames.setValueAt(i, cursor.getString(0));
                    }
                    cursor.close();
                }
            }
            long modifyTime = System.currentTimeMillis();
            for (ImageEntity image : images) {
                String bucketName = bucketNames.get(image.getBucketId());
                image.setLastModify(modifyTime++);
                int rowId = db.update("image", toContentValues(image, bucketName), "[_id] = ?", new String[]{String.valueOf(image.getId())});
                if (rowId > 0) {
                    rows++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Sets or clears the collected mark on each image and returns the number of rows updated.
     * Images already in the requested state are skipped. With collected true, only uncollected
     * images are written; with collected false, only collected ones are.
     */
    public final int updateCollectFlags(List<ImageEntity> images, boolean collected) {
        SQLiteDatabase db = null;
        int rows = 0;
        try {
            db = openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            long encryptTime = System.currentTimeMillis();
            for (ImageEntity image : images) {
                if (collected == image.isCollected()) {
                    continue;
                }
                // Clearing writes 0. Marking writes a timestamp that climbs by one per image, so
                // the batch keeps its order: with now at 5000 and three images to mark, they get
                // 5001, 5002 and 5003. In one call every processed image takes the same branch, so
                // the running value is never reset to 0 partway through.
                encryptTime = image.isCollected() ? 0 : encryptTime + 1;
                values.clear();
                values.put("collect_time", encryptTime);
                int rowId = db.update("image", values, "[_id] = ?", new String[]{String.valueOf(image.getId())});
                if (rowId > 0) {
                    // The entity is changed only when its row was found, which keeps it in step
                    // with the database.
                    image.setCollectTime(encryptTime);
                    rows += rowId;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
        return rows;
    }

    /**
     * Stores the new orientation together with the width and height currently on the entity,
     * matched by _id. The update's row count is not checked.
     */
    public final void updateOrientation(ImageEntity image, int orientation) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.clear();
            values.put("orientation", orientation);
            values.put("width", image.getWidth());
            values.put("height", image.getHeight());
            db.update("image", values, "[_id] = ?", new String[]{String.valueOf(image.getId())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    /**
     * Returns the stored sort position for the group's album path. It returns -1 when there is no
     * row or the query fails, and if several rows match, the last one read wins.
     */
    public final int queryAlbumSort(GroupEntity group) {
        String sql = "SELECT [sort] FROM album WHERE album_path = ?";
        String[] selectionArgs = new String[]{group.getAlbumPath()};
        int sort = -1;
        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    sort = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return sort;
    }

    /**
     * Writes one album row outside any transaction. A row that conflicts on a uniqueness
     * constraint is replaced instead of raising an error.
     */
    public final void insertAlbum(GroupEntity group) {
        SQLiteDatabase db = openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("album_path", group.getAlbumPath());
            cv.put("album_name", group.getName());
            cv.put("sort", group.getSort());
            cv.put("type", group.getAlbumType());
            db.insertWithOnConflict("album", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Replaces the whole album table with the given list, stored in list order.
     */
    public final void replaceAlbums(List<GroupEntity> groups) {
        SQLiteDatabase db = openDatabase();
        try {
            // The delete commits on its own before the insert transaction starts. If an insert
            // then fails, the batch is rolled back and the table is left empty.
            db.delete("album", null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        db = openDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < groups.size(); i++) {
                GroupEntity group = groups.get(i);
                ContentValues cv = new ContentValues();
                cv.put("album_path", group.getAlbumPath());
                cv.put("album_name", group.getName());
                // Sort is the list index, so queryAlbums returns groups in the order given here: 0
                // for the first, 1 for the second, and so on. The group's own sort value is not
                // used.
                cv.put("sort", i);
                cv.put("type", group.getAlbumType());
                db.insertWithOnConflict("album", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
            }
            closeDatabase();
        }
    }

    public final List<GroupEntity> queryAlbums() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM album order by [sort]";
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    // Columns are read by position, so this depends on the album table keeping
                    // path, name, sort and type at positions 1 to 4. Position 0 is skipped.
                    group.setAlbumPath(cursor.getString(1));
                    group.setName(cursor.getString(2));
                    group.setSort(cursor.getInt(3));
                    group.setAlbumType(cursor.getInt(4));
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return groups;
    }

    /**
     * Builds one group per bucket_id, sorted by name while ignoring case. The camera, both
     * screenshot folders and DCIM/Pictures are left out, since loadGroupSummary covers them
     * through group types. Each group gets its item count and total stored size, and the newest
     * row is chosen as the cover, as in queryAddressGroups.
     */
    public final List<GroupEntity> queryBucketGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT [bucket_id], [bucket_name], count([bucket_id]), [_data], [orientation], sum([_size]) " +
                    "FROM image " +
                    "WHERE bucket_id != " + dcimPicturesDirHash + " " +
                    "AND bucket_id != " + screenshotsPicturesDirHash + " " +
                    "AND bucket_id != " + dcimScreenshotsDirHash + " " +
                    "AND bucket_id != " + cameraDirHash + " " +
                    "GROUP BY [bucket_id] HAVING _time = max(_time) ORDER BY [bucket_name] COLLATE NOCASE";
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    group.setBucketId(cursor.getInt(0));
                    group.setName(cursor.getString(1));
                    group.setCount(cursor.getInt(2));
                    group.setCoverPath(cursor.getString(3));
                    // The album path is the parent directory of the cover file. The time comes
                    // from that file's modification time on disk, not from the stored _time.
                    group.setAlbumPath(GalleryFiles.getParentPath(group.getCoverPath()));
                    group.setOrientation(cursor.getInt(4));
                    group.setSize(cursor.getLong(5));
                    group.setTime(GalleryFiles.getLastModified(group.getCoverPath()));
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return groups;
    }

    /**
     * Same as queryBucketGroups but limited to media_type 1, MediaStore's image type, so the
     * counts, sizes and covers cover photos only.
     */
    public final List<GroupEntity> queryPhotoBucketGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT [bucket_id], [bucket_name], count([bucket_id]), [_data], [orientation], sum([_size]) " +
                    "FROM image " +
                    "WHERE bucket_id != " + dcimPicturesDirHash + " " +
                    "AND media_type = 1 " +
                    "AND bucket_id != " + screenshotsPicturesDirHash + " " +
                    "AND bucket_id != " + dcimScreenshotsDirHash + " " +
                    "AND bucket_id != " + cameraDirHash + " " +
                    "GROUP BY [bucket_id] HAVING _time = max(_time) ORDER BY [bucket_name] COLLATE NOCASE";
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    group.setBucketId(cursor.getInt(0));
                    group.setName(cursor.getString(1));
                    group.setCount(cursor.getInt(2));
                    group.setCoverPath(cursor.getString(3));
                    group.setAlbumPath(GalleryFiles.getParentPath(group.getCoverPath()));
                    group.setOrientation(cursor.getInt(4));
                    group.setSize(cursor.getLong(5));
                    group.setTime(GalleryFiles.getLastModified(group.getCoverPath()));
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return groups;
    }

    /**
     * Like queryAddressGroups, but also reads the total size and the cover row's _time. refresh is
     * called on each group once its fields are set.
     */
    public final List<GroupEntity> queryAddressGroupSummaries() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT [address], count([bucket_id]), [_data], [orientation], sum([_size]), [_time] " +
                    "FROM image " +
                    "WHERE [address] != ? " +
                    "GROUP BY [address] HAVING _time = max(_time) ORDER BY [address] COLLATE NOCASE";
            cursor = openDatabase().rawQuery(sql, new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    group.setName(cursor.getString(0));
                    group.setCount(cursor.getInt(1));
                    group.setCoverPath(cursor.getString(2));
                    group.setOrientation(cursor.getInt(3));
                    group.setSize(cursor.getLong(4));
                    group.setTime(cursor.getLong(5));
                    group.refresh();
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return groups;
    }

    /**
     * Address groups restricted to media_type 1, otherwise the same as queryAddressGroupSummaries.
     */
    public final List<GroupEntity> queryPhotoAddressGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT [address], count([bucket_id]), [_data], [orientation], sum([_size]), [_time] " +
                    "FROM image " +
                    "WHERE media_type = 1 " +
                    "AND address != ? " +
                    "GROUP BY [address] HAVING _time = max(_time) ORDER BY [address] COLLATE NOCASE";
            cursor = openDatabase().rawQuery(sql, new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GroupEntity group = new GroupEntity();
                    group.setName(cursor.getString(0));
                    group.setCount(cursor.getInt(1));
                    group.setCoverPath(cursor.getString(2));
                    group.setOrientation(cursor.getInt(3));
                    group.setSize(cursor.getLong(4));
                    group.setTime(cursor.getLong(5));
                    group.refresh();
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return groups;
    }

    /**
     * Fills count, cover path, orientation and size for one built-in group chosen by type. The
     * types are 1 camera, 2 collected, 3 media_type 3 (MediaStore's video type), 4 DCIM/Pictures,
     * 5 addresses and 6 both screenshot folders. The first %s filters the aggregate subquery. The
     * second repeats that filter on the joined image rows, so the cover comes from a matching row
     * whose _time equals the group's newest.
     */
    public final void loadGroupSummary(int type, GroupEntity group) {
        // The subquery yields one row even for an empty group: count 0, with NULL max and sum. The
        // LEFT JOIN then finds no image, so the cover path read is null. If several matching rows
        // share the newest _time, the join returns several rows and only the first is read.
        String sql = "SELECT temp.count, image._data, image.orientation, temp.m_size " +
                "FROM (SELECT count(_id) AS count, max(_time) AS m_time, sum(_size) AS m_size FROM image where %s ) AS temp " +
                "LEFT JOIN image ON temp.m_time = image._time AND %s ";
        if (type == 1) {
            String bucketQuery = "bucket_id = " + cameraDirHash;
            String imageCondition = "(image.bucket_id = " + cameraDirHash + ")";
            sql = String.format(sql, bucketQuery, imageCondition);
        } else if (type == 2) {
            String where = "collect_time > 0";
            String join = "image.collect_time > 0";
            sql = String.format(sql, where, join);
        } else if (type == 3) {
            String where = "media_type = 3";
            String join = "image.media_type = 3";
            sql = String.format(sql, where, join);
        } else if (type == 4) {
            String bucketQuery = "bucket_id = " + dcimPicturesDirHash;
            String imageCondition = "(image.bucket_id = " + dcimPicturesDirHash + ")";
            sql = String.format(sql, bucketQuery, imageCondition);
        } else if (type == 6) {
            String bucketQuery = "bucket_id = " + screenshotsPicturesDirHash + " OR bucket_id = " + dcimScreenshotsDirHash;
            String imageCondition = "(image.bucket_id = " + screenshotsPicturesDirHash + " OR image.bucket_id = " + dcimScreenshotsDirHash + ")";
            sql = String.format(sql, bucketQuery, imageCondition);
        } else if (type == 5) {
            // For addresses, the count is the number of distinct addresses, not of images. The
            // cover comes from the alphabetically first address group. With no addresses, the
            // group is left unchanged.
            List<GroupEntity> groups = queryAddressGroups();
            if (groups.size() > 0) {
                group.setCount(groups.size());
                group.setCoverPath(groups.get(0).getCoverPath());
                group.setOrientation(groups.get(0).getOrientation());
            }
            return;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = openDatabase();
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                group.setCount(cursor.getInt(0));
                group.setCoverPath(cursor.getString(1));
                group.setOrientation(cursor.getInt(2));
                group.setSize(cursor.getLong(3));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
    }

    /**
     * Returns a group's photos (media_type 1), split into runs that share a relative-time label.
     * The WHERE clause defaults to the group's bucket_id and is replaced by the built-in filter
     * for group types 1 to 6. Only the address case binds a parameter.
     */
    public final List<ImageGroupEntity> queryPhotoGroupImages(GroupEntity group) {
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        String where = "WHERE bucket_id = " + group.getBucketId();
        // GalleryConfig.timeAscending is read on each call, so a changed setting takes effect on
        // the next query.
        String order = GalleryConfig.timeAscending ? "ASC" : "DESC";
        String[] selectionArgs = null;
        if (group.getGroupType() == 1) {
            where = "WHERE bucket_id = " + cameraDirHash;
        } else if (group.getGroupType() == 2) {
            where = "WHERE collect_time > 0";
        } else if (group.getGroupType() == 3) {
            where = "WHERE media_type = 3";
        } else if (group.getGroupType() == 4) {
            where = "WHERE bucket_id = " + dcimPicturesDirHash;
        } else if (group.getGroupType() == 5) {
            where = "WHERE address = ?";
            selectionArgs = new String[]{group.getName()};
        } else if (group.getGroupType() == 6) {
            // Parenthesized so that the media type filter applies to both folders
            where = "WHERE (bucket_id = " + screenshotsPicturesDirHash + " OR bucket_id = " + dcimScreenshotsDirHash + ")";
        }
        // Both sort keys use the same direction. last_modify orders rows that share a _time.
        String sql = String.format("SELECT image.* FROM image %1$s AND media_type = 1 ORDER BY [_time] %2$s, [last_modify] %3$s", where, order, order);

        Cursor cursor = null;
        try {
            SQLiteDatabase database = openDatabase();
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    // Rows arrive sorted by time, so items with the same label are consecutive. A
                    // new ImageGroupEntity starts whenever the label differs from the previous
                    // row's. Labels A, A, B, A give three groups, A, B and A again, because
                    // earlier groups are never revisited.
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(formatTime);
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Same as queryPhotoGroupImages without the photo-only filter, so rows of every media type are
     * returned.
     */
    public final List<ImageGroupEntity> queryGroupImages(GroupEntity group) {
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        String where = "WHERE bucket_id = " + group.getBucketId();
        String order = GalleryConfig.timeAscending ? "ASC" : "DESC";
        String[] selectionArgs = null;
        if (group.getGroupType() == 1) {
            where = "WHERE bucket_id = " + cameraDirHash;
        } else if (group.getGroupType() == 2) {
            where = "WHERE collect_time > 0";
        } else if (group.getGroupType() == 3) {
            where = "WHERE media_type = 3";
        } else if (group.getGroupType() == 4) {
            where = "WHERE bucket_id = " + dcimPicturesDirHash;
        } else if (group.getGroupType() == 5) {
            where = "WHERE address = ?";
            selectionArgs = new String[]{group.getName()};
        } else if (group.getGroupType() == 6) {
            where = "WHERE bucket_id = " + screenshotsPicturesDirHash + " OR bucket_id = " + dcimScreenshotsDirHash;
        }
        String sql = String.format("SELECT image.* FROM image %1$s ORDER BY [_time] %2$s, [last_modify] %3$s", where, order, order);

        Cursor cursor = null;
        try {
            SQLiteDatabase database = openDatabase();
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(formatTime);
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Returns every row whose address is not the placeholder, sorted by address. Rows with a NULL
     * address are also left out, because NULL != ? is not true.
     */
    public final List<ImageEntity> queryImagesWithAddress() {
        List<ImageEntity> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM image WHERE [address] != ? ORDER BY [address]";
            cursor = openDatabase().rawQuery(sql, new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    images.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return images;
    }

    public final List<ImageEntity> queryImagesWithoutAddress() {
        List<ImageEntity> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects rows that have coordinates but whose full_address is still the placeholder.
            // A row with zero in either coordinate is skipped. A NULL full_address does not equal
            // the placeholder, so such rows are not returned.
            String sql = "SELECT * FROM image WHERE longitude != 0 AND latitude != 0 AND full_address = ? ";
            cursor = openDatabase().rawQuery(sql, new String[]{"unknow_address"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    images.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return images;
    }

    public final List<ImageEntity> queryAllImages() {
        List<ImageEntity> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns a flat list ordered only by _time, with no last_modify tie-break and none of
            // the hide filters.
            String sql = GalleryConfig.timeAscending ? "SELECT * FROM image ORDER BY [_time] ASC" : "SELECT * FROM image ORDER BY [_time] DESC";
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    images.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return images;
    }

    public final List<ImageGroupEntity> queryAllImageGroups() {
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The computed date column is not read here. readImageEntity looks columns up by name,
            // so the extra column does not disturb it.
            String sql = "SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s";
            String order = GalleryConfig.timeAscending ? "ASC" : "DESC";
            sql = String.format(sql, order, order);
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    // The hide checks read the stored columns before readImageEntity runs. So
                    // hidePic drops rows whose stored _size is under 50 * 1024 = 51200 bytes,
                    // including rows stored with 0 that the file-length fallback would otherwise
                    // fill in.
                    if (GalleryConfig.hidePic && cursor.getLong(cursor.getColumnIndex("_size")) < 50 * 1024) {
                        continue;
                    }
                    if (GalleryConfig.hideVideo && cursor.getInt(cursor.getColumnIndex("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        continue;
                    }
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    // Consecutive rows with equal labels share one group, as in
                    // queryPhotoGroupImages.
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(formatTime);
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Same as queryAllImageGroups but leaves out one bucket. The id is bound as a string
     * parameter.
     */
    public final List<ImageGroupEntity> queryImageGroupsExcludingBucket(int id) {
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image WHERE bucket_id != ? ORDER BY [_time] %s, [last_modify] %s";
            String order = GalleryConfig.timeAscending ? "ASC" : "DESC";
            sql = String.format(sql, order, order);
            cursor = openDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    if (GalleryConfig.hidePic && cursor.getLong(cursor.getColumnIndex("_size")) < 50 * 1024) {
                        continue;
                    }
                    if (GalleryConfig.hideVideo && cursor.getInt(cursor.getColumnIndex("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        continue;
                    }
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(formatTime);
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Groups rows by relative-time label in the configured time order.
     */
    public final List<ImageGroupEntity> queryNonVideoImageGroups() {
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT image.*, date(_time/1000, 'unixepoch', 'localtime') as date FROM image ORDER BY [_time] %s, [last_modify] %s";
            String order = GalleryConfig.timeAscending ? "ASC" : "DESC";
            sql = String.format(sql, order, order);
            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    // Video rows are always skipped here, whatever GalleryConfig.hideVideo says.
                    // The small-file setting is not applied.
                    if (cursor.getInt(cursor.getColumnIndex("media_type")) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        continue;
                    }
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime()));
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Finds rows whose path contains the query text and groups them by relative-time label, like
     * queryAllImageGroups. The query is pasted into a LIKE '%...%' literal, so each single quote
     * is doubled to stay inside it. The characters % and _ in the query still act as LIKE
     * wildcards.
     */
    public final List<ImageGroupEntity> searchImagesByPath(String query) {
        if (query != null && query.contains("'")) {
            query = query.replaceAll("'", "''");
        }
        List<ImageGroupEntity> imageGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM image WHERE (_data like '%" + query + "%')";

            if (GalleryConfig.timeAscending) {
                sql += " ORDER BY [_time] ASC, [last_modify] ASC";
            } else {
                sql += " ORDER BY [_time] DESC, [last_modify] DESC";
            }

            cursor = openDatabase().rawQuery(sql, null);
            if (cursor != null) {
                String lastFormatTime = null;
                ImageGroupEntity lastImageGroup = null;
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    String formatTime = TimeUtils.formatRelativeTime(ApplicationHolder.getInstance().getApplication(), imageEntity.getTime());
                    if (lastImageGroup == null || lastFormatTime == null || !formatTime.equals(lastFormatTime)) {
                        lastImageGroup = new ImageGroupEntity();
                        imageGroups.add(lastImageGroup);
                        lastFormatTime = formatTime;
                    }
                    lastImageGroup.setName(formatTime);
                    lastImageGroup.getImages().add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return imageGroups;
    }

    /**
     * Returns every row that matches any of the groups, joined with OR, in no particular order.
     * Each group adds the filter for its type, or its bucket_id otherwise, and type 4 uses the
     * DCIM/Pictures hash. An empty list leaves no WHERE clause, so every row is returned.
     */
    public final List<ImageEntity> queryImagesInGroups(List<GroupEntity> groups) {
        List<ImageEntity> images = new ArrayList<>();
        String where = "";
        List<String> args = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            GroupEntity group = groups.get(i);
            int groupId = group.getBucketId();
            if (group.getGroupType() == 4) {
                groupId = dcimPicturesDirHash;
            }
            // Only the first group opens with WHERE; later ones add OR terms. For a camera group
            // followed by an address group named Paris, the clause becomes WHERE bucket_id=<camera
            // hash> OR address=?, with args [Paris]. Args are added in the same order as their
            // placeholders.
            if (i == 0) {
                if (group.getGroupType() == 1) {
                    where += "WHERE bucket_id=" + cameraDirHash;
                } else if (group.getGroupType() == 6) {
                    where += "WHERE bucket_id=" + screenshotsPicturesDirHash + " " + "OR bucket_id=" + dcimScreenshotsDirHash;
                } else if (group.getGroupType() == 3) {
                    where += "WHERE media_type=3";
                } else if (group.getGroupType() == 2) {
                    where += "WHERE collect_time > 0";
                } else if (group.getGroupType() == 5) {
                    where += "WHERE address=?";
                    args.add(group.getName());
                } else {
                    where += "WHERE bucket_id=" + groupId;
                }
            } else {
                if (group.getGroupType() == 1) {
                    where += " OR bucket_id=" + cameraDirHash;
                } else if (group.getGroupType() == 6) {
                    where += " OR bucket_id=" + screenshotsPicturesDirHash + " " + "OR bucket_id=" + dcimScreenshotsDirHash;
                } else if (group.getGroupType() == 3) {
                    where += " OR media_type=3";
                } else if (group.getGroupType() == 2) {
                    where += " OR collect_time > 0";
                } else if (group.getGroupType() == 5) {
                    where += " OR address=?";
                    args.add(group.getName());
                } else {
                    where += " OR bucket_id= " + groupId;
                }
            }
        }
        String sql = "SELECT * FROM image " + where;

        Cursor cursor = null;
        try {
            cursor = openDatabase().rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageEntity imageEntity = new ImageEntity();
                    readImageEntity(cursor, imageEntity);
                    images.add(imageEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor, null);
            closeDatabase();
        }
        return images;
    }

    // Reference-counted: the database is opened by the first user and closed when the last one releases it.
    public final synchronized SQLiteDatabase openDatabase() {
        // Only the call that raises the count from 0 to 1 opens the helper's writable database;
        // later callers receive the same handle. Calls must stay paired with closeDatabase. An
        // extra close pushes the count below zero, after which the next open no longer reaches 1
        // and returns the released handle.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Only the call that brings the count back to 0 passes the handle to CursorUtils.close, so
     * earlier releases leave it open for the remaining holders. With two holders, the first close
     * drops the count to 1 and does nothing else.
     */
    public final synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            CursorUtils.close(null, database);
        }
    }
}
