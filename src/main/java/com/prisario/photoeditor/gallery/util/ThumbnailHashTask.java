/*
 * Computes a perceptual hash for one image on a pool thread. It loads the image through Glide as a
 * 32 by 32 center-cropped software bitmap with both caches bypassed and stores the average red,
 * green and blue values on the entity. It then converts the pixels to gray, applies a
 * two-dimensional DCT, keeps the 8 by 8 low-frequency block and turns each coefficient into a bit
 * by comparing it with the block's mean. The bits become the entity's sequence, and the task whose
 * increment of the counter shared with ImageHashUtil reaches the list size calls finishCallback.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.gallery.entity.ImageEntity;

import java.util.List;

final class ThumbnailHashTask implements Runnable {
    final Context context;
    final ImageEntity entity;
    final ImageGroupCallback callback;

    final List images;
    final CompletionCallback finishCallback;
    ThumbnailHashTask(Context context, ImageEntity entity, ImageGroupCallback callback, List list, CompletionCallback completionCallback) {
        this.context = context;
        this.entity = entity;
        this.callback = callback;
        this.images = list;
        this.finishCallback = completionCallback;
    }

    public final void run() {
        // A cancelled task returns without touching the counter, so it never triggers
        // finishCallback.
        if (ImageHashUtil.cancelled)
            return;
        Bitmap bitmap = null;
        int done;
        try {
            // disallowHardwareConfig is needed because getPixel cannot read hardware bitmaps. Any
            // load failure is swallowed and leaves bitmap null, which is still counted as done
            // below.
            bitmap = (Bitmap) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.context)
                    .asBitmap().load(this.entity.getPath()).disallowHardwareConfig()).skipMemoryCache(true)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).transform(new SquareCropTransformation())).submit(32, 32).get();
        } catch (Exception ignored) {
        }
        if (bitmap != null) {
            double[][] grayPixels = new double[bitmap.getWidth()][bitmap.getHeight()];
            int red, green, blue;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    int color = bitmap.getPixel(x, y);
                    red = (color >> 16) & 255;
                    green = (color >> 8) & 255;
                    blue = color & 255;
                    // Standard luminance weights; a pure red pixel gives 0.3 × 255 = 76.5.
                    grayPixels[x][y] = 0.3 * red + 0.59 * green + 0.11 * blue;
                    totalRed += red;
                    totalGreen += green;
                    totalBlue += blue;
                }
            }
            int numPixels = bitmap.getWidth() * bitmap.getHeight();
            // For 32 by 32 pixels the divisor is 1024 and each channel sum peaks at 1024 × 255 =
            // 261120, well within int. Red goes to previewHeight, green to thumbWidth and blue to
            // thumbHeight.
            this.entity.setPreviewHeight(totalRed / numPixels);
            this.entity.setThumbWidth(totalGreen / numPixels);
            this.entity.setThumbHeight(totalBlue / numPixels);

            // Builds the orthonormal DCT-II basis of size N = min(width, height), 32 here: row 0
            // is the constant 1/√N and row i holds √(2/N)·cos(iπ(j+0.5)/N).
            double cosineMatrix[][] = new double[Math.min(grayPixels.length, grayPixels[0].length)][Math.min(grayPixels.length, grayPixels[0].length)];
            for (int i = 0; i < cosineMatrix.length; i++) {
                cosineMatrix[0][i] = 1.0 / Math.sqrt(cosineMatrix.length);
            }
            for (int i = 1; i < cosineMatrix.length; i++) {
                for (int j = 0; j < cosineMatrix[i].length; j++) {
                    cosineMatrix[i][j] = Math.sqrt(2.0 / cosineMatrix.length) * Math.cos(i * Math.PI * (j + 0.5) / cosineMatrix.length);
                }
            }
            double[][] transposedMatrix = new double[cosineMatrix.length][cosineMatrix.length];
            for (int i = 0; i < cosineMatrix.length; i++) {
                for (int j = 0; j < cosineMatrix.length; j++) {
                    transposedMatrix[i][j] = cosineMatrix[j][i];
                }
            }
            // C·G·Cᵀ gives the two-dimensional DCT; multiply reads only N rows and columns, which
            // covers the whole square crop.
            double[][] dctMatrix = ImageHashUtil.multiply(ImageHashUtil.multiply(cosineMatrix, grayPixels, cosineMatrix.length), transposedMatrix, cosineMatrix.length);

            // Keeps the top-left quarter in each dimension, 8 by 8 for N = 32, where [0][0] is the
            // overall brightness term and the rest are the lowest frequencies.
            double[][] croppedMatrix = new double[dctMatrix.length / 4][dctMatrix[0].length / 4];
            for (int i = 0; i < dctMatrix.length / 4; i++) {
                System.arraycopy(dctMatrix[i], 0, croppedMatrix[i], 0, dctMatrix[0].length / 4);
            }

            int rows = croppedMatrix.length;
            int cols = croppedMatrix[0].length;
            int sum = 0;
            for (double[] row : croppedMatrix) {
                for (int j = 0; j < cols; j++) {
                    // The compound assignment truncates to int after each addition, so sum, and
                    // the integer-divided average stored as previewWidth, are whole numbers.
                    sum += row[j];
                }
            }
            int average = sum / (rows * cols);

            this.entity.setPreviewWidth(average);
            int rowLength = croppedMatrix.length;
            byte[] hashBits = new byte[rowLength * croppedMatrix[0].length];
            StringBuilder hashString = new StringBuilder();
            for (int i = 0; i < rowLength; i++) {
                int bitLength = croppedMatrix[0].length;
                for (int j = 0; j < bitLength; j++) {
                    // A coefficient equal to the mean counts as a 1 bit.
                    if (croppedMatrix[i][j] >= average) {
                        hashBits[i * bitLength + j] = 1;
                        hashString.append("1");
                    } else {
                        hashBits[i * bitLength + j] = 0;
                        hashString.append("0");
                    }
                }
            }

            // Packs the 64 bits into two halves joined into one long; ImageGroupTask compares
            // these values by counting differing bits.
            long high = 0;
            long low = 0;
            for (int i = 0; i < hashBits.length; i++) {
                if (i < (hashBits.length / 2)) {
                    low += (long) hashBits[hashBits.length - 1 - i] << i;
                } else {
                    high += hashBits[hashBits.length - 1 - i] << (i - (hashBits.length / 2 - 1));
                }
            }
            this.entity.setSequence((high << hashBits.length / 2) + low);
            bitmap.recycle();
            // Progress is the running count, which skipped entries also advance, so values arrive
            // in completion order rather than list order.
            if (this.callback != null) {
                done = ImageHashUtil.completedCount.incrementAndGet();
                this.callback.onPositionChanged(done);
            } else {
                done = ImageHashUtil.completedCount.incrementAndGet();
            }
        } else {
            done = ImageHashUtil.completedCount.incrementAndGet();
        }
        // Only the increment that lands exactly on the list size starts grouping, and
        // finishCallback then runs on this task's pool thread.
        if (done == images.size()) {
            this.finishCallback.onFinished();
        }
    }

}
