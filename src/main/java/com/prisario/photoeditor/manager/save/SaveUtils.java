/*
 * Builds what one picture save needs and the records made from it. createSaveInfo fixes the name,
 * folder, MIME type, size and time before anything is written. buildContentValues and toPhoto then
 * turn that SaveInfo into a media store row and an app Photo. The test "Android R or later without
 * full storage access" recurs here and in PhotoSaveTask. It decides whether a relative path or an
 * absolute DATA path is used.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;
import com.lb.library.FileUtils;
import com.lb.library.StringUtil;

import java.io.File;
import java.util.List;

import util.DateFormats;
import app.editor.config.AppConfig;
import util.ImageUtil;

public abstract class SaveUtils {

    public static Photo toPhoto(SaveInfo info) {
        Photo photo = new Photo();
        // Ids come from the lower-cased path's hashCode, so "/a/B.png" and "/a/b.png" get the same
        // id. The bucket id is built the same way from the directory.
        photo.setId(info.getPath().toLowerCase().hashCode());
        photo.setData(info.getPath());
        photo.setDateTaken(info.getDateTime());
        photo.setLastModify(info.getDateTime());
        photo.setBucketId(info.getDirectory().toLowerCase().hashCode());
        photo.setBucketName(new File(info.getDirectory()).getName());
        photo.setWidth(info.getWidth());
        photo.setHeight(info.getHeight());
        return photo;
    }

    public static ContentValues buildContentValues(SaveInfo info) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, info.getDisplayName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, info.getMimeType());
        values.put(MediaStore.MediaColumns.WIDTH, info.getWidth());
        values.put(MediaStore.MediaColumns.HEIGHT, info.getHeight());
        values.put(MediaStore.MediaColumns.DATE_ADDED, info.getDateTime());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, info.getDateTime());
        String key = MediaStore.MediaColumns.DATA;
        String value = info.getPath();
        // In scoped storage the absolute DATA column is replaced by RELATIVE_PATH, so exactly one
        // of the two is put.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
            key = MediaStore.MediaColumns.RELATIVE_PATH;
            value = info.getRelativePath();
        }
        values.put(key, value);
        return values;
    }

    // Path relative to the storage root containing it, or the pictures directory if none matches
    public static String getRelativeStoragePath(Context context, String path) {
        String relativePath = null;
        List<String> storages = FileUtils.getStoragePaths(context);
        // The loop does not stop at a match, so when several roots prefix the path the last
        // matching one in the list wins. For example, root "/storage/emulated/0" and dir
        // "/storage/emulated/0/Pictures/Edit" give "Pictures/Edit".
        for (String storage : storages) {
            String root = storage + File.separator;
            if (path.startsWith(root)) {
                relativePath = path.substring(root.length());
            }
        }
        if (relativePath == null) {
            relativePath = Environment.DIRECTORY_PICTURES;
        }
        return relativePath;
    }

    public static boolean hasFullStorageAccess() {
        // Every shown caller checks SDK_INT >= R first, so this runs only on Android R or later.
        return Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager();
    }

    public static SaveInfo createSaveInfo(Context context, Bitmap bitmap, String directory, String extension, String fileName) {
        long timestamp = System.currentTimeMillis();
        // An empty fileName counts as none, giving "<time>.<ext>". Otherwise the name is
        // "<time>_<fileName>.<ext>", and the one timestamp feeds both the name and the dates.
        String displayName = StringUtil.isEmpty(fileName) ? DateFormats.getFileNameFormat().format(timestamp) + "." + extension : (DateFormats.getFileNameFormat().format(timestamp) + "_" + fileName) + "." + extension;
        // A null directory falls back to the configured storage path, which is created if absent.
        String dir = directory == null ? AppConfig.getInstance().getStoragePath() : directory;
        if (!new File(dir).exists()) {
            new File(dir).mkdirs();
        }
        String path = dir + "/" + displayName;
        SaveInfo info = new SaveInfo();
        info.setDisplayName(displayName);
        // Only the two JPEG extensions give "image/jpeg". Any other extension is labelled PNG.
        String mime = extension.equals(ImageUtil.JPEG_EXTENSIONS[0]) || extension.equals(ImageUtil.JPEG_EXTENSIONS[1]) ? "image/jpeg" : "image/png";
        info.setMimeType(mime);
        info.setWidth(bitmap.getWidth());
        info.setHeight(bitmap.getHeight());
        info.setDateTime(timestamp);
        info.setDirectory(dir);
        info.setPath(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasFullStorageAccess()) {
            // The relative path is of the folder, not the file, because the media store adds
            // DISPLAY_NAME to RELATIVE_PATH itself.
            String relativePath = getRelativeStoragePath(context, dir);
            info.setRelativePath(relativePath);
        }
        return info;
    }
}
