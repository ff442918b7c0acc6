package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lfj.crop.CropConfig;

import filter.FilterState;
import filter.Filtered;

/**
 * One photo of a stitch: the picked photo, the file its pixels come from now (a cropped or
 * mosaic copy once edited), its quarter turns and flips, its GL filters, and the decoded bitmap
 * (and that drawn through the filters) with the size of the source image.
 */
public class StitchPhoto implements Filtered {
    private final Photo photo;
    private String realPath;
    private CropConfig cropConfig;
    private int rotation;
    private boolean flipH;
    private boolean flipV;
    private Bitmap source;
    private Bitmap bitmap;
    private final FilterState filterState = new FilterState();
    private int sourceWidth;
    private int sourceHeight;

    public StitchPhoto(Context context, Photo photo) {
        this.photo = photo;
        this.realPath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public void rotate() {
        rotation = (rotation + 90) % 360;
    }

    public void flipH() {
        flipH = !flipH;
    }

    public void flipV() {
        flipV = !flipV;
    }

    /**
     * The pixels shown: the decoded ones drawn through the filters.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFilteredBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The decoded pixels, before the filters.
     */
    public Bitmap getSource() {
        return source;
    }

    /**
     * The decoded pixels (possibly scaled down) and the size of the image they were decoded from.
     */
    public void setBitmap(Bitmap bitmap, int sourceWidth, int sourceHeight) {
        this.source = bitmap;
        this.bitmap = bitmap;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    /**
     * Its own GL filters of the filter menu (filter, adjustments, glitch).
     */
    @Override
    public FilterState getFilterState() {
        return filterState;
    }

    /**
     * Width over height as shown, after the quarter turns; 0 until loaded.
     */
    public float getRatio() {
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return 0;
        }
        return rotation % 180 == 0 ? (float) sourceWidth / sourceHeight : (float) sourceHeight / sourceWidth;
    }

    /**
     * The matrix that draws the bitmap turned and flipped into rect.
     */
    public Matrix getDrawMatrix(RectF rect, Matrix matrix) {
        matrix.reset();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
        matrix.postRotate(rotation);
        boolean turned = rotation % 180 != 0;
        float w = turned ? bitmap.getHeight() : bitmap.getWidth();
        float h = turned ? bitmap.getWidth() : bitmap.getHeight();
        matrix.postScale(rect.width() / w, rect.height() / h);
        matrix.postTranslate(rect.centerX(), rect.centerY());
        return matrix;
    }
}
