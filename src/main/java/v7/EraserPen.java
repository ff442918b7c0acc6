/*
 * A drawing pen whose paint uses CLEAR mode, so its path turns the stroke layer's pixels under it
 * transparent.
 */
package v7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lfj.draw.DrawConfigure;
import com.prisario.photoeditorpro.R;

/**
 * Clears the strokes under its path, at the configure's width.
 */
public class EraserPen extends DrawPen {

    public EraserPen(Context context) {
        super(context, R.drawable.ic_draw_eraser, false);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas, Path path, DrawConfigure configure, float scale) {
        // Only the width is set, because colour and alpha have no effect under CLEAR, and this
        // class sets no mask filter.
        paint.setStrokeWidth(configure.getStrokeWidth() * scale);
        canvas.drawPath(path, paint);
    }
}
