/*
 * Keeps the trash records in memory and on disk, and carries out the file operations that change
 * them. infos holds the full saved entries and is the list that apply, rotate and save change.
 * records is a slimmer copy that refresh rebuilds from infos, and getRecords hands it out as a
 * snapshot. Every change runs under the FileLibrary.class lock in a fixed order: apply each item,
 * save the JSON, then refresh.
 */
package com.prisario.file.library.core;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;
import com.lb.library.thread.ThreadPool;
import com.prisario.file.core.operation.FileOperationCallback;
import com.prisario.file.entity.FileInfo;
import com.prisario.file.entity.FileItem;
import com.prisario.file.entity.FileRecord;
import com.prisario.file.entity.VideoFileItem;
import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.file.storage.AccreditPrefs;
import com.prisario.file.storage.FileInfoLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's file operations. Delete, copy, move and rename run on a background thread and
 * report on the main thread the items that succeeded (a copied or moved item with its new file's
 * path as destination). Deleting an item marked trash moves it
 * into the library's trash folder and keeps a record of it (the trash bin lists the records);
 * moving a trashed item back (trash false, no destination) restores it to its old place; deleting
 * a trashed item removes it for good. The records are saved as one JSON array in
 * dataDir/dataFileName, which FileInfoLoader reads.
 */
public class FileLibrary {
    /**
     * Trashed files go in its trash subfolder and the record list in dataFileName; the path is
     * built when the class loads, through ApplicationHolder.
     */
    public static String dataDir = ApplicationHolder.getInstance().getApplication().getFilesDir() + File.separator + "file_library";
    public static String dataFileName = "records.json";
    private static final FileLibrary INSTANCE = new FileLibrary();
    /**
     * Both lists are static and shared by all callers; the synchronized static methods and the
     * blocks that lock FileLibrary.class guard them.
     */
    private static final List<FileRecord> records = new ArrayList<>();
    private static final List<FileInfo> infos = new ArrayList<>();
    /**
     * Starts true, so the first refresh loads from disk; save sets it after each attempt.
     */
    private static boolean saved = true;
    /**
     * Results are posted through this, so callbacks run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // the SD-card access settings the library's dialogs read and write
        AccreditPrefs.getInstance().init(ApplicationHolder.getInstance().getApplication());
    }

    public static FileLibrary getInstance() {
        return INSTANCE;
    }

    public int getAccentColor() {
        // RGB 47, 128, 237, the same blue that CircleIndicator uses for the current dot.
        return Color.rgb(0x2f, 0x80, 0xed);
    }

    public int getTitleColor() {
        return Color.rgb(0x33, 0x33, 0x33);
    }

    public int getMessageColor() {
        return Color.rgb(0x66, 0x66, 0x66);
    }

    /**
     * Reloads the records from the saved list, or after a failed save keeps the unsaved list.
     */
    public static synchronized void refresh() {
        // When saved is false, infos still holds changes that never reached the file, so loading
        // from disk would drop them.
        if (saved) {
            infos.clear();
            infos.addAll(FileInfoLoader.loadDefault());
        }
        // Rebuilt whole each time. folderPath, name and isEncryptFile have no FileRecord field and
        // stay only in infos; location becomes address and fileInfoType becomes fileType.
        records.clear();
        for (FileInfo info : infos) {
            FileRecord record = new FileRecord();
            record.id = info.id;
            record.path = info.path;
            record.size = info.size;
            record.orientation = info.orientation;
            record.longitude = info.longitude;
            record.latitude = info.latitude;
            record.address = info.location;
            record.fullAddress = info.fullAddress;
            record.fileType = info.fileInfoType;
            record.bucketId = info.bucketId;
            record.bucketName = info.bucketName;
            record.dateTaken = info.dateTaken;
            record.width = info.width;
            record.height = info.height;
            record.duration = info.duration;
            record.trashTime = info.trashTime;
            records.add(record);
        }
    }

    public static synchronized List<FileRecord> getRecords() {
        // A copy, so callers can iterate it while a background operation rebuilds records.
        return new ArrayList<>(records);
    }

    public void delete(List<FileItem> items, FileResultCallback result, FileOperationCallback operation) {
        // Action codes used by apply: 0 delete, 1 copy, 2 move.
        run(items, result, 0);
    }

    public void copy(List<FileItem> items, FileResultCallback result, FileOperationCallback operation) {
        run(items, result, 1);
    }

    public void move(List<FileItem> items, FileResultCallback result, FileOperationCallback operation) {
        run(items, result, 2);
    }

    /**
     * Renames within the same folder, keeping the extension; reports the new path, or an empty
     * list when the rename failed.
     */
    public void rename(final FileItem item, final FileResultCallback result, FileOperationCallback operation) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File source = new File(item.path);
                // The target stays in the source's folder, named item.newName plus whatever
                // FileUtils.getExtension returns for the old path.
                File target = new File(source.getParent(), item.newName + FileUtils.getExtension(item.path));
                final List<String> paths = new ArrayList<>();
                // An existing target is never overwritten; a failed renameTo also leaves paths
                // empty.
                if (!target.exists() && source.renameTo(target)) {
                    paths.add(target.getAbsolutePath());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onRenamed(paths);
                    }
                });
            }
        });
    }

    /**
     * Stores a trashed file's new orientation and size.
     */
    public void rotate(FileRecord record, int orientation) {
        // Takes the same lock as run, so a rotation cannot interleave with an operation. Every
        // entry with the record's path is updated, not just the first.
        synchronized (FileLibrary.class) {
            for (FileInfo info : infos) {
                if (info.path != null && info.path.equals(record.path)) {
                    info.orientation = orientation;
                    info.width = record.width;
                    info.height = record.height;
                }
            }
            // Save comes first because a successful save makes refresh reload from the file, so
            // the order keeps the change.
            save();
            refresh();
        }
    }

    private void run(final List<FileItem> items, final FileResultCallback result, final int action) {
        // Copied, so later changes to the caller's list do not affect the background loop.
        final List<FileItem> list = new ArrayList<>(items);
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<FileItem> done = new ArrayList<>();
                synchronized (FileLibrary.class) {
                    // An empty infos may mean nothing has been loaded yet, so it is loaded before
                    // find looks entries up.
                    if (infos.isEmpty()) {
                        refresh();
                    }
                    for (FileItem item : list) {
                        // A failing item is logged and skipped; the remaining items still run, and
                        // the list is still saved.
                        try {
                            if (apply(item, action)) {
                                done.add(item);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved once after the whole batch, not after each item.
                    save();
                    refresh();
                }
                // Posted after the lock is released, so the main thread never waits on it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.onComplete(done);
                    }
                });
            }
        });
    }

    /**
     * Returns whether the item counts as done. Action 0 with item.trash moves the file into the
     * trash and adds a record. Action 0 otherwise deletes the file and any record it has. Action 1
     * copies and 2 moves into item.destination, except that a move with no destination of a file
     * that has a record goes back to the record's folderPath and name. A missing source or an
     * existing target means not done.
     */
    private boolean apply(FileItem item, int action) throws IOException {
        File source = new File(item.path);
        if (!source.exists()) {
            return false;
        }
        // Null when no record has this path.
        FileInfo trashed = find(item.path);
        if (action == 0 && item.trash) {
            File trashDir = new File(dataDir, "trash");
            trashDir.mkdirs();
            // The current time in milliseconds, an underscore, then the old name, so two trashed
            // files with the same name do not collide.
            File target = new File(trashDir, System.currentTimeMillis() + "_" + source.getName());
            if (!moveFile(source, target)) {
                return false;
            }
            FileInfo info = new FileInfo();
            // The id is the trash file's modified time XOR the hash of its path.
            info.id = target.lastModified() ^ target.getAbsolutePath().hashCode();
            info.path = target.getAbsolutePath();
            info.folderPath = source.getParent();
            info.name = source.getName();
            info.size = target.length();
            info.dateTaken = item.dateTaken;
            info.location = item.address;
            info.fullAddress = item.fullAddress;
            info.fileInfoType = item instanceof VideoFileItem ? 1 : 0;
            // The hash of the lower-cased original folder path, so files from one folder share a
            // bucketId.
            info.bucketId = source.getParent().toLowerCase().hashCode();
            info.bucketName = source.getParentFile().getName();
            info.isEncryptFile = item.encrypted;
            info.trashTime = System.currentTimeMillis();
            infos.add(info);
            return true;
        }
        if (action == 0) {
            // remove(null) leaves infos unchanged when the file had no record.
            infos.remove(trashed);
            return FileUtils.delete(source);
        }
        File target;
        if (action == 2 && item.destination == null && trashed != null) {
            target = new File(trashed.folderPath, trashed.name);
            // destination is rewritten to the full target path, so onComplete reports where the
            // file went: for example, destination /sdcard/Pics with file a.jpg becomes
            // /sdcard/Pics/a.jpg.
            item.destination = target.getAbsolutePath();
        } else {
            target = new File(item.destination, source.getName());
            item.destination = target.getAbsolutePath();
        }
        if (target.exists()) {
            return false;
        }
        // Creates the destination folder, so a copy or move into a new folder works.
        target.getParentFile().mkdirs();
        if (action == 1) {
            // A copy leaves the source and its record in place.
            copyFile(source, target);
            return true;
        }
        if (!moveFile(source, target)) {
            return false;
        }
        // A moved file leaves the trash, so its record goes; for a file without a record this
        // changes nothing.
        infos.remove(trashed);
        return true;
    }

    private static FileInfo find(String path) {
        for (FileInfo info : infos) {
            // Exact path match; the first match wins.
            if (path.equals(info.path)) {
                return info;
            }
        }
        return null;
    }

    private static boolean moveFile(File source, File target) throws IOException {
        // renameTo can fail, for example across storage volumes; the fallback copies the bytes and
        // reports whether deleting the source succeeded.
        if (source.renameTo(target)) {
            return true;
        }
        copyFile(source, target);
        return source.delete();
    }

    private static void copyFile(File source, File target) throws IOException {
        // Both streams close even if a read or write throws; FileOutputStream truncates any
        // existing target.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Writes the records in the form FileInfoLoader reads.
     */
    private static void save() {
        JSONArray array = new JSONArray();
        try {
            for (FileInfo info : infos) {
                JSONObject object = new JSONObject();
                object.put("_id", info.id);
                object.put("path", info.path);
                object.put("folderPath", info.folderPath);
                object.put("name", info.name);
                object.put("size", info.size);
                object.put("datetaken", info.dateTaken);
                object.put("location", info.location);
                object.put("fullAddress", info.fullAddress);
                object.put("fileInfoType", info.fileInfoType);
                object.put("bucketId", info.bucketId);
                object.put("bucketName", info.bucketName);
                object.put("orientation", info.orientation);
                object.put("width", info.width);
                object.put("height", info.height);
                object.put("isEncryptFile", info.isEncryptFile);
                object.put("trashTime", info.trashTime);
                array.put(object);
            }
            // Creates the folder, so the first save works before it exists.
            new File(dataDir).mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dataDir, dataFileName))) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Tells the next refresh that the file now matches infos, so reloading from disk is
            // safe.
            saved = true;
        } catch (JSONException | IOException e) {
            // Makes the next refresh keep the in-memory infos instead of reloading the file.
            saved = false;
            e.printStackTrace();
        }
    }
}
