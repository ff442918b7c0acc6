/*
 * Finishes a copy started by ImageOperationUtils.copyImages. The caller's callback runs first. A
 * non-empty result then shows a count toast and turns the matching copy entities into database
 * rows on the pool executor. The images list holds the copy entities built by copyImages, and each
 * one keeps its source path in albumPath.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;

import com.prisario.file.entity.FileItem;
import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class CopyResultCallback extends FileResultCallback {
    final TaskCallback callback;
    final Context context;
    final List images;

    CopyResultCallback(TaskCallback callback, Context context, List images) {
        this.callback = callback;
        this.context = context;
        this.images = images;
    }

    @Override
    public final void onComplete(List<FileItem> list) {
        // The callback fires before the result is checked, so it runs on success and on failure
        // alike.
        if (this.callback != null) {
            this.callback.onFinished();
        }
        if (list != null && list.size() > 0) {
            ToastUtil.show(this.context, this.context.getString(R.string.copy_file_count, "" + list.size()));
            List<ImageEntity> images = this.images;
            List<ImageEntity> tempList = new ArrayList<>();
            for (ImageEntity image : images) {
                for (FileItem fileItem : list) {
                    // A reported item is matched through albumPath, where copyImages stored the
                    // source path, because the copy's own path already points at the destination.
                    // For example, an item with path /a/x.jpg updates the copy whose albumPath is
                    // /a/x.jpg.
                    if (fileItem.path.equals(image.getAlbumPath())) {
                        image.setPath(fileItem.destination);
                        // A zero date taken falls back to the copied file's last-modified time.
                        if (image.getDateTaken() == 0) {
                            image.setDateTaken(new java.io.File(image.getPath()).lastModified());
                        }
                        tempList.add(image);
                    }
                }
            }
            // Event type 5 with exactly one inserted copy carries that entity; see
            // ImageUpdateTask.
            TaskExecutor.getPoolExecutor().execute(new ImageUpdateTask(tempList, 5));
        } else {
            ToastUtil.show(this.context, R.string.delete_failed);
        }
    }
}
