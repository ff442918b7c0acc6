/*
 * Once FileLibrary reports a move, rewrites the moved entities to their new folder and refreshes
 * them on the pool executor. images holds the caller's own entities, and folder is the destination
 * folder path.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;

import com.prisario.file.entity.FileItem;
import com.prisario.file.operation.core.FileResultCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Handles the result of a move. The callback fires before any result handling, so with
 * MoveFinishCallback the activity is already ending when the toast shows.
 */
final class MoveResultCallback extends FileResultCallback {
    final TaskCallback callback;
    final Context context;
    final List images;
    final String folder;

    MoveResultCallback(TaskCallback callback, Context context, List images, String folder) {
        this.callback = callback;
        this.context = context;
        this.images = images;
        this.folder = folder;
    }

    @Override
    public final void onComplete(List<FileItem> list) {
        if (this.callback != null) {
            this.callback.onFinished();
        }
        if (list != null && list.size() > 0) {
            ToastUtil.show(this.context, this.context.getString(R.string.move_file_count, "" + list.size()));
            List<ImageEntity> images = this.images;
            ArrayList<ImageEntity> tempList = new ArrayList<>();
            String folder = this.folder;
            for (ImageEntity image : images) {
                // The pre-move path is read once, so after setPath the remaining result items are
                // still compared with the old path.
                String path = image.getPath();
                for (FileItem fileItem : list) {
                    if (fileItem.path.equals(path)) {
                        // The bucket id is the hash of the lower-cased folder path, as in
                        // copyImages, so /DCIM/Trip and /dcim/trip map to one bucket. The bucket
                        // name is the last path segment.
                        int bucketId = folder.toLowerCase().hashCode();
                        String bucketName = new File(folder).getName();
                        image.setBucketId(bucketId);
                        image.setBucketName(bucketName);
                        // The path the library reports in the item's destination becomes the
                        // entity's path.
                        image.setPath(fileItem.destination);
                        tempList.add(image);
                    }
                }
            }
            TaskExecutor.getPoolExecutor().execute(new ImageRefreshTask(tempList));
        } else {
            // A null or empty result shows the delete_failed string and leaves every entity
            // untouched.
            ToastUtil.show(this.context, R.string.delete_failed);
        }
    }
}
