/*
 * Draws a stroke by stamping one bitmap at even steps along the path. setSelectedItem decodes the
 * item's stamp image once and keeps it, so draw does no decoding. draw walks each contour of the
 * path with PathMeasure and places every stamp centred on its path point. With no item, or an
 * image that could not be read, draw paints nothing.
 */
package v7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.lfj.draw.DrawConfigure;

/**
 * Stamps its pattern item's image along the stroke, each stamp as wide as the stroke, spaced by
 * the item's offset (a share of the stamp size) and turned along the stroke when the item rotates.
 */
public class PatternPen extends DrawPen {
    private final Paint stampPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix stampMatrix = new Matrix();
    private PatternItem patternItem;
    private Bitmap stamp;

    public PatternPen(Context context, int iconRes) {
        super(context, iconRes, false);
    }

    public PatternItem getSelectedItem() {
        return patternItem;
    }

    public void setSelectedItem(PatternItem patternItem) {
        this.patternItem = patternItem;
        stamp = patternItem == null ? null : patternItem.loadBitmap(context, false);
    }

    @Override
    public void draw(Canvas canvas, Path path, DrawConfigure configure, float scale) {
        if (stamp == null) {
            return;
        }
        float size = configure.getStrokeWidth() * scale;
        // The offset is held to at least 0.1, so the step is never zero or negative, which would
        // stop d from advancing. Example: stroke width 20, scale 1.5 and offset 0.5 give size 30
        // and step 15.
        float step = size * Math.max(0.1f, patternItem.getOffset());
        // The longer side maps to size, so a 60 x 40 stamp with size 30 gets 0.5 and is drawn 30 x
        // 20.
        float bitmapScale = size / Math.max(stamp.getWidth(), stamp.getHeight());
        stampPaint.setAlpha(configure.getAlpha());
        float[] pos = new float[2];
        float[] tan = new float[2];
        PathMeasure measure = new PathMeasure(path, false);
        // PathMeasure starts on the first contour, and nextContour moves on until none are left,
        // so every contour is stamped.
        do {
            // Starting at 0 with <= means a contour shorter than one step still gets a stamp at
            // its start.
            for (float d = 0; d <= measure.getLength(); d += step) {
                measure.getPosTan(d, pos, tan);
                // setTranslate resets the matrix for each stamp. The steps then centre the bitmap
                // on the origin, scale it, turn it about that centre and move it to the point;
                // another order would turn or scale about a corner.
                stampMatrix.setTranslate(-stamp.getWidth() / 2f, -stamp.getHeight() / 2f);
                stampMatrix.postScale(bitmapScale, bitmapScale);
                if (patternItem.isRotate()) {
                    stampMatrix.postRotate((float) Math.toDegrees(Math.atan2(tan[1], tan[0])));
                }
                stampMatrix.postTranslate(pos[0], pos[1]);
                canvas.drawBitmap(stamp, stampMatrix, stampPaint);
            }
        } while (measure.nextContour());
    }
}
