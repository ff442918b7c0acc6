/*
 * A picked photo prepared for editing, holding its original path and an edit transformation that
 * each filter, rotate or flip replaces. Unlike CollagePhoto, it copies the source photo's
 * rotationDegrees, and rotate keeps that field in step with the transformation.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.utils.transform.CollageTransformation;

public class PicSewPhoto extends Photo {
    private CollageTransformation transformation;
    private String originalPath;

    public PicSewPhoto(Context context, Photo photo) {
        super(photo.getPath(), photo.getResWidth(), photo.getResHeight());
        // Overwrites the EXIF-derived value that the super constructor just set, so a rotation
        // already set on the source photo carries over.
        rotationDegrees = photo.getRotationDegrees();
        transformation = new CollageTransformation(context);
        originalPath = photo.getPath();
    }

    public void rotate(Context context) {
        // No wrap at 360: starting from 270, one rotate gives 360 and the next gives 450.
        rotationDegrees = rotationDegrees + 90;
        transformation = transformation.withTransform(context, 90, false, false);
    }

    public CollageTransformation getTransformation() {
        return transformation;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setFilter(Context context, Filter filter) {
        transformation = transformation.withFilter(context, filter, false);
    }

    public void setAdjustFilter(Context context, Filter filter) {
        transformation = transformation.withFilter(context, filter, true);
    }

    public void hFlip(Context context) {
        // Flips change only the transformation; rotationDegrees stays as it is.
        transformation = transformation.withTransform(context, 0, true, false);
    }

    public void vFlip(Context context) {
        transformation = transformation.withTransform(context, 0, false, true);
    }

    public Filter getFilter() {
        return transformation.getBaseFilter();
    }

    public Filter getAdjustFilter() {
        return transformation.getOverlayFilter();
    }
}
