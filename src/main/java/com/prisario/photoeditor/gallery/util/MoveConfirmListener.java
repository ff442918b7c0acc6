/*
 * Holds the activity, selection and destination from moveWithConfirm until the add-to-album dialog
 * answers. It then starts a copy through ImageOperationUtils.copyImages, or builds the move
 * request for FileLibrary itself.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.file.entity.FileItem;
import com.prisario.file.entity.ImageFileItem;
import com.prisario.file.entity.VideoFileItem;
import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.core.operation.FileOperationCallback;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.AddToAlbumListener;
import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the add-to-album dialog choice: false copies, true moves. Both paths end the activity
 * with RESULT_OK once the operation reports back.
 */
final class MoveConfirmListener implements AddToAlbumListener {
    /**
     * CopyFinishCallback and MoveFinishCallback also read this to set the result and end the
     * activity.
     */
    final BaseActivity activity;
    final List images;
    /**
     * May be null, in which case folderPath is the destination.
     */
    final java.io.File folder;
    final String folderPath;

    MoveConfirmListener(BaseActivity activity, List images, java.io.File folder, String folderPath) {
        this.activity = activity;
        this.images = images;
        this.folder = folder;
        this.folderPath = folderPath;
    }

    @Override
    public final void onResult(boolean move) {
        if (!move) {
            // A copy leaves the selected entities as they are and inserts new entities for the
            // copies.
            ImageOperationUtils.copyImages(this.activity, this.images, this.folder, this.folderPath, new CopyFinishCallback(this));
        } else {
            BaseActivity activity = this.activity;
            List imageList = this.images;
            java.io.File folder = this.folder;
            String destinationPath = this.folderPath;
            MoveFinishCallback callback = new MoveFinishCallback(this);
            ArrayList<FileItem> fileList = new ArrayList<>(imageList.size());
            // Same destination rule as copyImages: folder's absolute path wins when folder is
            // non-null.
            String filePath = folder != null ? folder.getAbsolutePath() : destinationPath;
            for (Object object : imageList) {
                // The raw list is cast element by element, so every element must be an
                // ImageEntity.
                ImageEntity image = (ImageEntity) object;
                FileItem fileItem;
                if (image.isImage()) {
                    fileItem = new ImageFileItem();
                } else {
                    fileItem = new VideoFileItem();
                }
                fileItem.path = image.getPath();
                fileItem.destination = filePath;
                fileList.add(fileItem);
            }
            // No entity copies are made here. MoveResultCallback rewrites these same entities'
            // path and bucket when the move reports back, and completion goes through
            // MoveFinishCallback.
            FileLibrary.getInstance().move(fileList, new MoveResultCallback(callback, activity, imageList, filePath),
                    new FileOperationCallback());
        }
    }
}
