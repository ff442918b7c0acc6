package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * Writes to a removable volume (an SD card) that the app may not write as plain files, through
 * the document tree of that volume which the user has granted (a persisted tree permission).
 * A file /storage/VOLUME/a/b.jpg is the document "VOLUME:a/b.jpg" of the tree "VOLUME:".
 */
public final class DocumentsUtils {

    private DocumentsUtils() {
    }

    /**
     * True for a file on a removable volume whose folder the app cannot write directly.
     */
    public static boolean needsSafAccess(Context context, File file) {
        String volume = getVolumeId(context, file);
        if (volume == null) {
            return false;
        }
        File dir = file.getParentFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir == null || !dir.canWrite();
    }

    /**
     * Creates the missing folders of the file and the file itself as documents.
     */
    public static boolean prepareDocument(Context context, File file) {
        Uri tree = getTreeUri(context, file);
        if (tree == null) {
            return false;
        }
        String volume = getVolumeId(context, file);
        String root = getVolumeRoot(context, file);
        String[] names = getRelativePath(context, file).split("/");
        ContentResolver resolver = context.getContentResolver();
        String parentId = volume + ":";
        StringBuilder path = new StringBuilder();
        try {
            for (int i = 0; i < names.length; i++) {
                if (names[i].isEmpty()) {
                    continue;
                }
                if (path.length() > 0) {
                    path.append('/');
                }
                path.append(names[i]);
                String id = volume + ":" + path;
                if (!new File(root, path.toString()).exists()) {
                    boolean last = i == names.length - 1;
                    DocumentsContract.createDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(tree, parentId),
                            last ? "image/*" : DocumentsContract.Document.MIME_TYPE_DIR, names[i]);
                }
                parentId = id;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static OutputStream openOutputStream(Context context, File file) throws FileNotFoundException {
        Uri uri = getDocumentUri(context, file);
        if (uri == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return context.getContentResolver().openOutputStream(uri);
    }

    public static boolean deleteDocument(Context context, File file) {
        Uri uri = getDocumentUri(context, file);
        try {
            return uri != null && DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static Uri getDocumentUri(Context context, File file) {
        Uri tree = getTreeUri(context, file);
        return tree == null ? null : DocumentsContract.buildDocumentUriUsingTree(tree, getVolumeId(context, file) + ":" + getRelativePath(context, file));
    }

    /**
     * The granted, writable tree of the file's volume, or null when the user granted none.
     */
    private static Uri getTreeUri(Context context, File file) {
        String volume = getVolumeId(context, file);
        if (volume == null) {
            return null;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && (volume + ":").equals(DocumentsContract.getTreeDocumentId(permission.getUri()))) {
                return permission.getUri();
            }
        }
        return null;
    }

    /**
     * The name of the removable volume the file lies on (the folder under /storage), or null for
     * a file on the primary storage.
     */
    private static String getVolumeId(Context context, File file) {
        String root = getVolumeRoot(context, file);
        return root == null ? null : new File(root).getName();
    }

    private static String getVolumeRoot(Context context, File file) {
        String path = file.getAbsolutePath();
        java.util.List<String> roots = com.lb.library.FileUtils.getStoragePaths(context);
        for (int i = 1; i < roots.size(); i++) {
            if (path.startsWith(roots.get(i) + File.separator)) {
                return roots.get(i);
            }
        }
        return null;
    }

    private static String getRelativePath(Context context, File file) {
        return file.getAbsolutePath().substring(getVolumeRoot(context, file).length() + 1);
    }
}
