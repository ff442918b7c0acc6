/*
 * Keeps image rows in a map that lives only as long as this provider object, so, unlike the
 * device's media store, nothing persists. Query, update, delete, open and type lookup all filter
 * through select, and only query rescans Pictures first.
 */
package device.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the device's media store (the system's "media" content provider), which the
 * Robolectric host does not have. Not part of the app: the test harness registers it under
 * MediaStore.AUTHORITY, as the device provides it. It keeps one in-memory table of images: every
 * image file in the device's Pictures folder (scanned again on each query) and the rows apps
 * insert, each backed by its file (all images: media type 1). It answers queries with a
 * projection, a selection of "column = ?", "column in (value, ...)" and "column > number" terms
 * joined by AND, optionally closed by ") GROUP BY column HAVING (other = max(other))" (one row per
 * group, the one with the largest other value, its "count(_id)" the group's size), and a
 * "column [COLLATE NOCASE] [ASC|DESC]" sort order; inserts, updates, deletes and opens the files of
 * rows.
 */
public class MediaStoreStandIn extends ContentProvider {

    private static final Pattern TERM = Pattern.compile("\\[?(\\w+)]?\\s*=\\s*\\?");
    private static final Pattern IN = Pattern.compile("\\[?(\\w+)]?\\s+in\\s*\\(([^)]*)\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern SORT = Pattern.compile("\\[?(\\w+)]?\\s*(COLLATE NOCASE)?\\s*(ASC|DESC)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern GREATER = Pattern.compile("\\[?(\\w+)]?\\s*>\\s*(-?\\d+)");
    private static final Pattern GROUP = Pattern.compile("(.*)\\)\\s*GROUP BY\\s*\\[?(\\w+)]?\\s*HAVING\\s*\\(\\s*\\[?(\\w+)]?\\s*=\\s*max\\(\\[?\\3]?\\)\\s*",
            Pattern.CASE_INSENSITIVE);
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.TITLE};

    private final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the Pictures folder is rescanned, and only on each query, whereas the device's
        // scanner indexes shared storage in the background.
        scan();
        Matcher group = selection == null ? null : GROUP.matcher(selection);
        List<ContentValues> found = group != null && group.matches() ? group(select(uri, group.group(1), selectionArgs),
                group.group(2), group.group(3)) : select(uri, selection, selectionArgs);
        // A sort order that the SORT pattern does not match, such as one with two keys, is
        // silently ignored here, whereas the real provider hands it to SQLite, which applies or
        // rejects it.
        if (sortOrder != null) {
            Matcher m = SORT.matcher(sortOrder.trim());
            if (m.matches()) {
                String column = m.group(1);
                Comparator<String> values = m.group(2) == null ? numericOrText() : String.CASE_INSENSITIVE_ORDER;
                Comparator<ContentValues> order = Comparator.comparing(v -> v.getAsString(column),
                        Comparator.nullsFirst(values));
                found.sort("DESC".equalsIgnoreCase(m.group(3)) ? order.reversed() : order);
            }
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : found) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File file;
        if (values.containsKey(MediaStore.MediaColumns.DATA)) {
            file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        } else {
            String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            file = new File(new File(Environment.getExternalStorageDirectory(), relative == null ? Environment.DIRECTORY_PICTURES : relative),
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        ContentValues row = describe(file);
        row.putAll(values);
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        long id = nextId++;
        row.put(MediaStore.MediaColumns._ID, id);
        rows.put(id, row);
        return ContentUris.withAppendedId(collection(uri), id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<ContentValues> found = select(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            row.putAll(values);
        }
        return found.size();
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<ContentValues> found = select(uri, selection, selectionArgs);
        for (ContentValues row : found) {
            rows.remove(row.getAsLong(MediaStore.MediaColumns._ID));
            new File(row.getAsString(MediaStore.MediaColumns.DATA)).delete();
        }
        return found.size();
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<ContentValues> found = select(uri, null, null);
        if (found.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(found.get(0).getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized String getType(Uri uri) {
        // For a collection URI this returns the first row's MIME type, or null when there are no
        // rows, whereas the device's provider answers with the collection's directory type.
        List<ContentValues> found = select(uri, null, null);
        return found.isEmpty() ? null : found.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    /**
     * Adds a row for each image in Pictures that has none, refreshes the size and dates of the
     * rest, and drops the rows whose file is gone.
     */
    private void scan() {
        rows.values().removeIf(row -> !new File(row.getAsString(MediaStore.MediaColumns.DATA)).exists());
        Map<String, ContentValues> byPath = new LinkedHashMap<>();
        for (ContentValues row : rows.values()) {
            byPath.put(row.getAsString(MediaStore.MediaColumns.DATA), row);
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        for (File file : files) {
            ContentValues row = byPath.get(file.getAbsolutePath());
            if (row == null) {
                row = new ContentValues();
                long id = nextId++;
                row.put(MediaStore.MediaColumns._ID, id);
                rows.put(id, row);
            }
            row.putAll(describe(file));
        }
        for (ContentValues row : rows.values()) {
            File file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
            if (file.length() > 0 && !files.contains(file)) {
                row.putAll(describe(file));
            }
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else if (mimeType(child.getName()) != null) {
                out.add(child.getAbsoluteFile());
            }
        }
    }

    /**
     * The columns the media store derives from the file itself.
     */
    private static ContentValues describe(File file) {
        ContentValues row = new ContentValues();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        File parent = file.getAbsoluteFile().getParentFile();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
        row.put(MediaStore.MediaColumns.MIME_TYPE, mimeType(file.getName()));
        row.put(MediaStore.MediaColumns.WIDTH, Math.max(options.outWidth, 0));
        row.put(MediaStore.MediaColumns.HEIGHT, Math.max(options.outHeight, 0));
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        // DATE_ADDED is set to the file's modification time in seconds, not to the moment the row
        // entered the store as on the device.
        row.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        row.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        return row;
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return null;
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> found = new ArrayList<>();
        String last = uri.getLastPathSegment();
        // The URI's collection and volume are ignored, so any URI matches every row unless its
        // last segment is a numeric id, while the device keeps images, video and files apart.
        Long id = last != null && last.matches("\\d+") ? Long.valueOf(last) : null;
        List<String> columns = new ArrayList<>();
        List<List<String>> values = new ArrayList<>();
        Map<String, Long> above = new LinkedHashMap<>();
        int arg = 0;
        if (selection != null) {
            for (String term : selection.split("(?i)\\s+AND\\s+")) {
                Matcher m = TERM.matcher(term.trim());
                Matcher in = IN.matcher(term.trim());
                Matcher greater = GREATER.matcher(term.trim());
                if (greater.matches()) {
                    above.put(greater.group(1), Long.parseLong(greater.group(2)));
                } else if (m.matches()) {
                    columns.add(m.group(1));
                    values.add(List.of(args[arg++]));
                } else if (in.matches()) {
                    columns.add(in.group(1));
                    values.add(List.of(in.group(2).trim().split("\\s*,\\s*")));
                } else {
                    // Only "=", "in" and ">" terms joined by AND are understood and anything else
                    // throws, whereas the device's provider accepts any SQLite WHERE clause.
                    throw new IllegalArgumentException("selection not supported: " + selection);
                }
            }
        }
        for (ContentValues row : rows.values()) {
            boolean match = id == null || id.equals(row.getAsLong(MediaStore.MediaColumns._ID));
            for (int i = 0; match && i < columns.size(); i++) {
                match = values.get(i).contains(String.valueOf(row.get(columns.get(i))));
            }
            for (Map.Entry<String, Long> bound : above.entrySet()) {
                Long value = row.getAsLong(bound.getKey());
                match = match && value != null && value > bound.getValue();
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * One row per value of column: the one with the largest maxColumn, with "count(_id)" set to
     * how many rows share the value.
     */
    private static List<ContentValues> group(List<ContentValues> found, String column, String maxColumn) {
        Map<String, ContentValues> groups = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (ContentValues row : found) {
            String key = row.getAsString(column);
            counts.merge(key, 1, Integer::sum);
            ContentValues best = groups.get(key);
            if (best == null || numericOrText().compare(row.getAsString(maxColumn), best.getAsString(maxColumn)) > 0) {
                groups.put(key, row);
            }
        }
        List<ContentValues> grouped = new ArrayList<>();
        for (Map.Entry<String, ContentValues> entry : groups.entrySet()) {
            ContentValues row = new ContentValues(entry.getValue());
            row.put("count(" + MediaStore.MediaColumns._ID + ")", counts.get(entry.getKey()));
            grouped.add(row);
        }
        return grouped;
    }

    private static Uri collection(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            String path = uri.getPath();
            return uri.buildUpon().path(path.substring(0, path.lastIndexOf('/'))).build();
        }
        return uri;
    }

    private static Comparator<String> numericOrText() {
        return (a, b) -> {
            try {
                return Long.compare(Long.parseLong(a), Long.parseLong(b));
            } catch (NumberFormatException e) {
                return a.compareTo(b);
            }
        };
    }
}
