/*
 * Applies a finished file rename to the entity and its database row, then runs the caller's
 * callback. newPath is the full path that ImageOperationUtils.renameImage built.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.lb.library.ToastUtil;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class RenameResultCallback extends FileResultCallback {
    final Context context;
    final ImageEntity entity;
    final String newPath;
    final TaskCallback callback;

    RenameResultCallback(Context context, ImageEntity entity, String newPath, TaskCallback callback) {
        this.context = context;
        this.entity = entity;
        this.newPath = newPath;
        this.callback = callback;
    }

    @Override
    public final void onRenamed(List<String> list) {
        // A null or empty list means nothing was renamed. The entity, the database and the event
        // are then left alone, and only the callback runs.
        if (list != null && list.size() > 0) {
            ToastUtil.show(this.context, this.context.getString(R.string.toast_rename_success));
            this.entity.setPath(this.newPath);
            GalleryDatabase galleryDatabase = GalleryDatabase.getInstance();
            ImageEntity image = this.entity;
            try {
                SQLiteDatabase database = galleryDatabase.openDatabase();
                // The modified time is stamped as now before the row is rebuilt from the entity
                // with toContentValues and matched by _id.
                image.setModifiedTime(System.currentTimeMillis());
                database.update("image", GalleryDatabase.toContentValues(image, null), "[_id] = ?",
                        new String[]{String.valueOf(image.getId())});
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // closeDatabase sits in finally so the database is closed even when the update
                // throws; the exception is only printed.
                galleryDatabase.closeDatabase();
            }
            // Event type 2 is posted after any rename the library reports, even if the row update
            // failed.
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(2));
        }

        // Unlike the copy and move results, the callback runs last, after the toast and the
        // database work.
        if (this.callback != null) {
            this.callback.onFinished();
        }

    }
}
