/*
 * Paints a speech-bubble background: a small triangle pointing up from the top edge, sitting on a
 * rounded rectangle that fills the rest of the bounds. All sizes are converted from dp once in the
 * constructor. On every draw call, the layout direction decides which side the arrow is measured
 * from.
 */
package drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lb.library.DensityUtils;

import util.LayoutUtil;

public class ArrowBackgroundDrawable extends Drawable {

    public Paint paint;

    public Path path;

    public int cornerRadius;
    public int arrowHeight;
    public int arrowWidth;
    public int arrowOffset;

    public ArrowBackgroundDrawable(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFF24A);
        path = new Path();
        cornerRadius = DensityUtils.dp2px(context, 5.0F);
        arrowHeight = DensityUtils.dp2px(context, 8.0F);
        arrowWidth = DensityUtils.dp2px(context, 16.0F);
        arrowOffset = DensityUtils.dp2px(context, 40.0F);
    }

    @Override
    public void draw(Canvas canvas) {
        path.reset();
        // arrow on top, anchored to the left or right edge depending on layout direction
        if (!LayoutUtil.isRtl()) {
            // With the default sizes, the base runs from 40dp to 56dp and the tip sits at 40 + 8 =
            // 48dp, which is the base's midpoint only because the width is twice the height.
            path.moveTo(arrowOffset, arrowHeight);
            path.lineTo(arrowOffset + arrowWidth, arrowHeight);
            path.lineTo(arrowOffset + arrowHeight, 0);
        } else {
            // Mirrors the same points from the right edge: the base spans width-40dp to width-56dp
            // and the tip is at width-48dp.
            path.moveTo(getBounds().width() - arrowOffset, arrowHeight);
            path.lineTo(getBounds().width() - arrowOffset - arrowWidth, arrowHeight);
            path.lineTo(getBounds().width() - arrowOffset - arrowHeight, 0);
        }
        path.close();
        canvas.drawPath(path, paint);

        RectF rect = new RectF();
        // The body starts at arrowHeight, so the triangle's base sits flush on its top edge.
        rect.set(0, arrowHeight, getBounds().width(), getBounds().height());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area beside the arrow and outside the rounded corners stays
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
