/*
 * Starts perceptual hashing for a list of media entries and routes completion into one
 * ImageGroupTask. Still images that are not GIFs go to the shared pool as ThumbnailHashTask jobs,
 * and every other entry is counted as done on the spot. The static counter is shared with those
 * jobs, and whichever increment reaches the list size triggers grouping, so only one run may be
 * active at a time.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.provider.MediaStore;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImageHashUtil {
     public static volatile boolean cancelled;
    static volatile AtomicInteger completedCount = new AtomicInteger();
    public static void computeHashes(Context context, List<ImageEntity> images, ImageGroupCallback callback) {
        CompletionCallback task = new ImageGroupTask(context, images, callback);
        // An empty list would never reach the counter target, so grouping runs at once.
        if (images.isEmpty()) {
            task.onFinished();
            return;
        }
        completedCount.set(0);
        for (int i = 0; i< images.size() &&!cancelled; i++) {
            ImageEntity entity = images.get(i);
            if (entity.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && !GalleryFiles.isGifFile(entity.getPath())) {
                TaskExecutor.getPoolExecutor().execute(new ThumbnailHashTask(context, entity, callback, images, task));
            } else if (completedCount.incrementAndGet() >= images.size()) {
                task.onFinished();
            }
        }
    }
    /**
     * Plain size-by-size matrix product over the first size rows and columns, used for the DCT.
     */
    static double[][] multiply(double[][] matrixA, double[][] matrixB, int size) {
        double[][] result = new double[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                double sum = 0;
                for (int k = 0; k < size; k++) {
                    sum += matrixA[i][k] * matrixB[k][j];
                }
                result[i][j] = sum;
            }
        }
        return result;
    }
}
