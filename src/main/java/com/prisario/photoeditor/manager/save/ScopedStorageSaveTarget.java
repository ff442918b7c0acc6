/*
 * Saves a picture through the media store when direct file paths cannot be written.
 * openOutputStream first inserts a row on the chosen volume, then opens a stream on its Uri.
 * finish closes that stream and either records the picture in the app's photo DAO or deletes the
 * row. Nothing is kept or deleted when the insert gave no Uri.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ApplicationHolder;
import com.lb.library.StreamUtils;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public class ScopedStorageSaveTarget implements SaveTarget {

    public SaveInfo info;
    /**
     * Set by openOutputStream; finish uses it to know whether a row exists to keep or delete.
     */
    public Uri outputUri;
    public Context context;

    public ScopedStorageSaveTarget(SaveInfo info) {
        this.info = info;
        context = ApplicationHolder.getInstance().getContext();
    }

    @Override
    public OutputStream openOutputStream() throws FileNotFoundException {
        ContentValues contentValues = SaveUtils.buildContentValues(info);
        ContentResolver resolver = context.getContentResolver();
        outputUri = resolver.insert(resolveCollectionUri(context, info.getPath()), contentValues);
        if (outputUri != null) {
            return resolver.openOutputStream(outputUri);
        }
        // Returning null instead of throwing lets PhotoSaveTask skip compressing and report
        // failure.
        return null;
    }

    @Override
    public void finish(OutputStream outputStream, boolean result) {
        StreamUtils.closeQuietly(outputStream);
        if (outputUri != null) {
            if (result) {
                Photo photo = SaveUtils.toPhoto(info);
                PhotoEditorManager.getInstance().getPhotoDao().insertPhoto(photo);
            } else {
                // Remove the pending media store entry of a failed save
                context.getContentResolver().delete(outputUri, null, null);
            }
        }
    }

    // Picks the secondary volume's collection when the path lies outside the primary storage
    public final Uri resolveCollectionUri(Context context, String path) {
        String primaryVolumeName = null;
        String secondaryVolumeName = null;
        // Any name containing "primary" becomes the primary volume and every other name the
        // secondary. With several secondary volumes the last one listed is used.
        for (String volumeName : MediaStore.getExternalVolumeNames(context)) {
            if (volumeName.contains("primary")) {
                primaryVolumeName = volumeName;
            } else {
                secondaryVolumeName = volumeName;
            }
        }
        return isOutsidePrimaryVolume(context, path) && secondaryVolumeName != null
                ? MediaStore.Images.Media.getContentUri(secondaryVolumeName)
                : MediaStore.Images.Media.getContentUri(primaryVolumeName);
    }

    public final boolean isOutsidePrimaryVolume(Context context, String path) {
        // The first entry of FileUtils.getStoragePaths serves as the primary root, and the test is
        // a plain string prefix check.
        return !path.startsWith((String) com.lb.library.FileUtils.getStoragePaths(context).get(0));
    }

}
