/*
 * A picked photo placed in a collage. The constructor copies the photo's path and size into the
 * inherited fields, and Photo's constructor reads the EXIF rotation from that path again rather
 * than copying the picked photo's rotationDegrees. Each filter, rotate or flip edit replaces the
 * transformation field with the result of withFilter or withTransform. The crop settings and a
 * separate FilterState for the filter menu are kept alongside.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;

import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.utils.transform.CollageTransformation;

import filter.FilterState;
import filter.Filtered;

public class CollagePhoto extends Photo implements Filtered {
    private CollageTransformation transformation;
    private String originalPath;
    private final Photo photo;
    private CropConfig cropConfig;
    /**
     * Final and created here, so each collage photo has its own filter state, apart from the
     * filters inside transformation.
     */
    private final FilterState filterState = new FilterState();

    public CollagePhoto(Context context, Photo photo) {
        super(photo.getPath(), photo.getResWidth(), photo.getResHeight());
        transformation = new CollageTransformation(context);
        // Set only here. Later changes through setRealPath move the inherited path, while this
        // field keeps the picked file's path.
        originalPath = photo.getPath();
        this.photo = photo;
    }

    /**
     * The photo as picked.
     */
    public Photo getPhoto() {
        return photo;
    }

    /**
     * The file the pixels come from now: the picked one, or its cropped or mosaic copy.
     */
    public String getRealPath() {
        return getPath();
    }

    public void setRealPath(String realPath) {
        setPath(realPath);
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public CollageTransformation getTransformation() {
        return transformation;
    }

    public void setFilter(Context context, Filter filter) {
        // false fills the base filter slot that getFilter reads; setAdjustFilter passes true for
        // the overlay slot that getAdjustFilter reads.
        transformation = transformation.withFilter(context, filter, false);
    }

    public void setAdjustFilter(Context context, Filter filter){
        transformation = transformation.withFilter(context, filter, true);
    }

    public void rotate(Context context) {
        // Only the transformation turns by 90; the inherited rotationDegrees is left unchanged,
        // unlike PicSewPhoto.rotate.
        transformation = transformation.withTransform(context, 90, false, false);
    }

    public void hFlip(Context context) {
        // Flips pass a rotation of 0, so only the mirroring changes.
        transformation = transformation.withTransform(context, 0, true, false);
    }

    public void vFlip(Context context) {
        transformation = transformation.withTransform(context, 0, false, true);
    }

    public Filter getFilter() {
        return transformation.getBaseFilter();
    }

    public Filter getAdjustFilter(){
        return transformation.getOverlayFilter();
    }

    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * Its own GL filters of the filter menu (filter, adjustments, glitch).
     */
    @Override
    public FilterState getFilterState() {
        return filterState;
    }
}
