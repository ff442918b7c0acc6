/*
 * Writes an encoded picture straight to a file path and registers it once the write ends.
 * openOutputStream creates the file and returns its stream, and the caller writes into it. finish
 * then closes the stream. On success it records the picture in the app's photo DAO and in the
 * media store. On failure it deletes the file. Both methods choose between the DocumentsUtils
 * route and plain file access by the same test, so a file opened one way is removed the same way.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.FileUtils;
import com.lb.library.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class LegacyFileSaveTarget implements SaveTarget {
    public SaveInfo info;
    /**
     * Set only by the media store insert in finish; it stays null if that insert throws or returns
     * null.
     */
    public Uri outputUri;
    public Context context;

    public LegacyFileSaveTarget(SaveInfo info) {
        this.info = info;
        context = ApplicationHolder.getInstance().getContext();
    }

    @Override
    public OutputStream openOutputStream() throws FileNotFoundException {
        File targetFile = new File(info.getPath());
        // Before Android R, when DocumentsUtils.needsSafAccess reports true for the target, the
        // file is prepared and opened through DocumentsUtils. Otherwise the parent folders and
        // file are made by FileUtils and written directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && DocumentsUtils.needsSafAccess(context, targetFile)) {
            DocumentsUtils.prepareDocument(context, targetFile);
            return DocumentsUtils.openOutputStream(context, targetFile);
        } else {
            FileUtils.createFile(info.getPath(), true);
            return new FileOutputStream(info.getPath());
        }
    }

    @Override
    public void finish(OutputStream outputStream, boolean result) {
        // Closed before any registering, so the media store and the scanner see the finished
        // bytes.
        StreamUtils.closeQuietly(outputStream);
        if (result) {
            Photo photo = SaveUtils.toPhoto(info);
            PhotoEditorManager.getInstance().getPhotoDao().insertPhoto(photo);
            // Register the file in the media store, falling back to a media scan
            try {
                // The values hold the absolute path under DATA, because this target is chosen only
                // when that column is usable.
                ContentValues contentValues = SaveUtils.buildContentValues(info);
                outputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception e) {
                // An insert failure is only logged, and the null outputUri below then sends the
                // file to the media scanner instead.
                e.printStackTrace();
            }
            if (outputUri == null) {
                MediaScannerConnection.scanFile(context, new String[]{info.getPath()}, null, null);
            }
        } else {
            // Failure covers a failed compress, a cancel or an IOException, and the partly written
            // file is removed.
            File file = new File(info.getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && DocumentsUtils.needsSafAccess(context, file)) {
                DocumentsUtils.deleteDocument(context, file);
            } else {
                FileUtils.delete(file);
            }
        }
    }

}
