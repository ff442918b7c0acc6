/*
 * Handles the end of a restore started from ImageOperationUtils.restoreImages, reading context,
 * images and listener from its RestoreOperation owner. Restored entities are written back to
 * GalleryDatabase through ImageUpdateTask with event type 10.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.file.entity.FileItem;
import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class RestoreResultCallback extends FileResultCallback {
    final RestoreOperation owner;

    RestoreResultCallback(RestoreOperation operation) {
        this.owner = operation;
    }

    @Override
    public final void onComplete(List<FileItem> list) {
        if (list != null && list.size() > 0) {
            ToastUtil.show(this.owner.context, R.string.restore_success);
            List<ImageEntity> images = this.owner.images;
            List<ImageEntity> tempList = new ArrayList<>();
            for (ImageEntity image : images) {
                for (FileItem fileItem : list) {
                    // Entities are matched by albumPath, which restoreImages set to the trash path
                    // that the library reports in fileItem.path.
                    if (fileItem.path.equals(image.getAlbumPath())) {
                        image.setPath(fileItem.destination);
                        // A zero date taken falls back to the restored file's last-modified time.
                        if (image.getDateTaken() == 0) {
                            image.setDateTaken(new File(image.getPath()).lastModified());
                        }
                        tempList.add(image);
                    }
                }
            }
            TaskExecutor.getPoolExecutor().execute(new ImageUpdateTask(tempList, 10));
        } else {
            ToastUtil.show(this.owner.context, R.string.restore_failed);
        }
        // The listener runs last, after the toast, on success and failure alike.
        if (this.owner.listener != null) {
            this.owner.listener.onFinished();
        }
    }
}
