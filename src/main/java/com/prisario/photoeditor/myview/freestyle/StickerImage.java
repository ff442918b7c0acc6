/*
 * Sticker that draws one Drawable under its matrix and also keeps a name, a path and a
 * CollageTransformation built from the context. The filter and transform calls replace that
 * transformation with whatever withFilter or withTransform returns, and getModel and
 * getSourceModel read its base and overlay filters. A drawable that is loaded later arrives
 * through setDrawable.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.utils.transform.CollageTransformation;

public final class StickerImage extends Sticker {

    private Drawable mDrawable;

    private String name;

    protected String path;

    private Rect mRealBounds;

    /**
     * Reassigned by every load call, so a reference taken from getLoader before a load may no
     * longer be the sticker's current one.
     */
    private CollageTransformation loader;

    public StickerImage(Context context, Drawable drawable, String name, String path) {
        this.mDrawable = drawable;
        this.name = name;
        this.path = path;
        // The drawable must be non-null here, because the size getters call into it.
        mRealBounds = new Rect(0, 0, getFinalWidth(), getFinalHeight());
        loader = new CollageTransformation(context);
    }

    public CollageTransformation getLoader() {
        return this.loader;
    }

    /**
     * Same as loadWithParamsCached, except that the last withFilter argument is false.
     */
    public void loadWithParams(Context context, Filter params) {
        this.loader = this.loader.withFilter(context, params, false);
    }

    public void loadWithParamsCached(Context context, Filter params) {
        this.loader = this.loader.withFilter(context, params, true);
    }

    public Filter getModel() {
        return this.loader.getBaseFilter();
    }

    public Filter getSourceModel() {
        return this.loader.getOverlayFilter();
    }

    public void loadMirrored(Context context) {
        this.loader = this.loader.withTransform(context, 0, false, true);
    }

    public void loadFlipped(Context context) {
        this.loader = this.loader.withTransform(context, 0, true, false);
    }

    public void loadRotated90(Context context) {
        this.loader = this.loader.withTransform(context, 90, false, false);
    }

    public StickerImage setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        // Bounds must follow the new drawable because draw uses them; without this step a replaced
        // image would be drawn at the old size.
        mRealBounds = new Rect(0, 0, getFinalWidth(), getFinalHeight());
        return this;
    }

    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * 画出Sticker
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        mDrawable.setBounds(mRealBounds);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getFinalWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getFinalHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void release() {
        super.release();
        if (mDrawable != null) {
            mDrawable = null;
        }
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }
}
