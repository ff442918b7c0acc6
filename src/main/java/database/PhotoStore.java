package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.lb.library.ApplicationHolder;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's photo list and the picker's view of the device's photos. The list is a SQLite table
 * of the photos the editor saved and of the photos found broken (isError 1); the device's photos
 * and albums come from the media store, newest first, without the broken ones.
 */
public class PhotoStore extends SQLiteOpenHelper {

    /**
     * Bucket id of the album that holds every photo.
     */
    public static final long ALL_PHOTOS = 0;

    private static final String TABLE = "photo";
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_MODIFIED};

    private static PhotoStore instance;

    private PhotoStore(Context context) {
        super(context, "photo.db", null, 1);
    }

    public static synchronized PhotoStore getInstance() {
        if (instance == null) {
            instance = new PhotoStore(ApplicationHolder.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE photo (id INTEGER, data TEXT PRIMARY KEY, bucket_id INTEGER, bucket_name TEXT, width INTEGER,"
                + " height INTEGER, date_taken INTEGER, last_modify INTEGER, is_error INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the photo to the list, or replaces the entry with the same path.
     */
    public void insertPhoto(Photo photo) {
        ContentValues values = new ContentValues();
        values.put("id", photo.getId());
        values.put("data", photo.getData());
        values.put("bucket_id", photo.getBucketId());
        values.put("bucket_name", photo.getBucketName());
        values.put("width", photo.getWidth());
        values.put("height", photo.getHeight());
        values.put("date_taken", photo.getDateTaken());
        values.put("last_modify", photo.getLastModify());
        values.put("is_error", photo.getIsError());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes the photo's current state, its error flag included, to the list.
     */
    public void update(Photo photo) {
        insertPhoto(photo);
    }

    /**
     * The device's photos of one bucket (ALL_PHOTOS for all of them), newest first.
     */
    public List<Photo> queryPhotos(long bucketId) {
        Set<String> broken = new HashSet<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"data"}, "is_error = ?", new String[]{"1"}, null, null, null)) {
            while (cursor.moveToNext()) {
                broken.add(cursor.getString(0));
            }
        }
        List<Photo> photos = new ArrayList<>();
        Context context = ApplicationHolder.getInstance().getContext();
        String selection = bucketId == ALL_PHOTOS ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] args = bucketId == ALL_PHOTOS ? null : new String[]{String.valueOf(bucketId)};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, args, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getString(1) == null || broken.contains(cursor.getString(1))) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setId(cursor.getLong(0));
                photo.setData(cursor.getString(1));
                photo.setBucketId(cursor.getLong(2));
                photo.setBucketName(cursor.getString(3));
                photo.setWidth(cursor.getInt(4));
                photo.setHeight(cursor.getInt(5));
                photo.setDateTaken(cursor.getLong(6));
                photo.setLastModify(cursor.getLong(7));
                photos.add(photo);
            }
        } catch (SecurityException e) {
            // Without the photo permission nothing is listed.
        }
        return photos;
    }

    /**
     * The albums: first all photos (named allName), then each bucket in the order of its newest
     * photo, each with its photo count and its newest photo as cover. Empty when there are no
     * photos.
     */
    public List<Album> queryAlbums(String allName) {
        List<Photo> photos = queryPhotos(ALL_PHOTOS);
        List<Album> albums = new ArrayList<>();
        if (photos.isEmpty()) {
            return albums;
        }
        Map<Long, List<Photo>> buckets = new LinkedHashMap<>();
        for (Photo photo : photos) {
            buckets.computeIfAbsent(photo.getBucketId(), k -> new ArrayList<>()).add(photo);
        }
        albums.add(new Album(ALL_PHOTOS, allName, photos.get(0).getData(), photos.size()));
        for (List<Photo> bucket : buckets.values()) {
            albums.add(new Album(bucket.get(0).getBucketId(), bucket.get(0).getBucketName(), bucket.get(0).getData(), bucket.size()));
        }
        return albums;
    }
}
