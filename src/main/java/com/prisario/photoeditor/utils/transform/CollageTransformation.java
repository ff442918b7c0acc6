/*
 * Glide bitmap transformation that runs an optional base filter and an optional overlay filter
 * through GpuImageEditor, then applies a rotate and flip matrix. New variants come from
 * withTransform and withFilter, which build fresh instances rather than changing the receiver's
 * fields. withTransform copies the matrix, while withFilter shares the same Matrix object. The
 * disk cache key covers the matrix and both filters, so each combination is cached separately.
 */
package com.prisario.photoeditor.utils.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;

import java.security.MessageDigest;

public final class CollageTransformation extends BitmapTransformation {
    private Filter baseFilter;
    private GpuImageEditor filterEngine;
    /**
     * The FilterGroup is reused across transform calls, which is why it is cleared at the start of
     * each call.
     */
    private FilterGroup filterStack = new FilterGroup(null);
    private Matrix matrix;
    private Filter overlayFilter;

    public CollageTransformation(Context context) {
        filterEngine = new GpuImageEditor(context.getApplicationContext());
        matrix =new Matrix();
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // Clearing first keeps filters from an earlier call from piling up in the group.
        filterStack.clear();
        if (baseFilter != null)
            filterStack.addFilter(baseFilter);
        if (overlayFilter != null)
            filterStack.addFilter(overlayFilter);
        // When neither filter is set, the GPU pass is skipped and the input bitmap goes straight
        // to the matrix step.
        if (filterStack.getFilterCount() > 0) {
            filterEngine.setImage(bitmap);
            filterEngine.setFilter(filterStack);
            bitmap = filterEngine.getResult();
        }
        // An identity matrix returns the bitmap as is. Otherwise a new bitmap is drawn through the
        // matrix with filtering on; a 90 degree rotation, for example, swaps width and height.
        return matrix.isIdentity() ? bitmap : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), this.matrix, true);
    }

    public final Filter getBaseFilter() {
        return baseFilter;
    }

    /**
     * The post operations are appended to a copy of the current matrix in the order rotate,
     * horizontal flip, vertical flip. Calls therefore compound: rotating 90 twice in a row gives
     * 180.
     */
    public final CollageTransformation withTransform(Context context, int rotation, boolean flipHorizontal, boolean flipVertical) {
        CollageTransformation collageTransformation = new CollageTransformation(context);
        collageTransformation.matrix = new Matrix(matrix);
        collageTransformation.baseFilter = baseFilter;
        collageTransformation.overlayFilter = overlayFilter;
        if (rotation != 0)
            collageTransformation.matrix.postRotate((float) rotation);
        if (flipHorizontal)
            collageTransformation.matrix.postScale(-1.0f, 1.0f);
        if (flipVertical)
            collageTransformation.matrix.postScale(1.0f, -1.0f);
        return collageTransformation;
    }

    public final CollageTransformation withFilter(Context context, Filter filter, boolean replaceOverlay) {
        CollageTransformation collageTransformation = new CollageTransformation(context);
        // The Matrix is shared, not copied, so both instances refer to the same object.
        collageTransformation.matrix = matrix;
        // When replaceOverlay is true, the new filter becomes the overlay and the base filter is
        // kept. When it is false, the new filter replaces the base and the overlay is kept.
        if (replaceOverlay) {
            collageTransformation.baseFilter = baseFilter;
            collageTransformation.overlayFilter = filter;
        } else {
            collageTransformation.baseFilter = filter;
            collageTransformation.overlayFilter = overlayFilter;
        }
        return collageTransformation;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key joins a fixed prefix, the matrix text, both filters' string forms and, for each
        // non-null filter, its getKey value.
        StringBuilder stringBuilder = new StringBuilder("picsew.bitmap.CollageBmpTransformation");
        stringBuilder.append(matrix.toString());
        stringBuilder.append(baseFilter);
        stringBuilder.append(overlayFilter);
        if (baseFilter != null)
            stringBuilder.append(baseFilter.getKey());
        if (overlayFilter != null)
            stringBuilder.append(overlayFilter.getKey());
        messageDigest.update(stringBuilder.toString().getBytes(CHARSET));
    }

    public final Filter getOverlayFilter() {
        return overlayFilter;
    }
}
