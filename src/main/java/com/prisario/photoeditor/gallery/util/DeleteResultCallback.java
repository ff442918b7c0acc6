/*
 * Receives the result of a DeleteOperation's delete. It notifies the operation's listener and
 * shows a success or failure toast. For plain images that were deleted, it then removes the
 * matching entities from the gallery on a pool thread.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.file.entity.FileItem;
import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class DeleteResultCallback extends FileResultCallback {
    final DeleteOperation owner;

    DeleteResultCallback(DeleteOperation operation) {
        this.owner = operation;
    }

    @Override
    public final void onComplete(List<FileItem> list) {
        // The listener runs before anything else, whether the delete succeeded or failed.
        if (this.owner.listener != null) {
            this.owner.listener.onFinished();
        }
        if (list != null && list.size() > 0) {
            ToastUtil.show(this.owner.context, R.string.delete_success);
            List<ImageEntity> images = this.owner.images;
            // Only the first entity decides the branch: an encrypted first image posts event 8 and
            // nothing is removed here.
            if (images.size() > 0 && images.get(0).isEncrypted()) {
                MainThreadDispatcher.getInstance().post(PositionedEntity.of(8));
            } else {
                ArrayList<ImageEntity> tempList = new ArrayList<>();
                // Equal sizes skip the path matching; for example, 3 images and 2 results are
                // compared path by path, so only the matching entities are removed.
                if (images.size() == list.size()) {
                    tempList.addAll(images);
                } else {
                    for (ImageEntity image : images) {
                        for (FileItem fileItem : list) {
                            if (fileItem.path.equals(image.getPath())) {
                                tempList.add(image);
                            }
                        }
                    }
                }
                // Database removal runs on the pool executor, off the thread that delivered this
                // result.
                TaskExecutor.getPoolExecutor().execute(new DeleteImagesTask(tempList));
            }
        } else {
            ToastUtil.show(this.owner.context, R.string.delete_failed);
        }
    }
}
