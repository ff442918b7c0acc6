package v7;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.lfj.draw.DrawConfigure;

/**
 * A pen of the drawing tool: it draws a whole stroke path onto the stroke layer with the
 * configure's colour, width and opacity. A soft pen blurs its edge by the configure's hardness.
 */
public class DrawPen {
    protected final Context context;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final int iconRes;
    private final boolean soft;

    public DrawPen(Context context, int iconRes, boolean soft) {
        this.context = context;
        this.iconRes = iconRes;
        this.soft = soft;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The pen's icon in the pen list.
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * scale: layer pixels per view pixel (the configure's widths are view pixels).
     */
    public void draw(Canvas canvas, Path path, DrawConfigure configure, float scale) {
        float width = configure.getStrokeWidth() * scale;
        paint.setColor(configure.getColor());
        paint.setAlpha(configure.getAlpha());
        paint.setStrokeWidth(width);
        float radius = width / 2 * (1 - configure.getHardness());
        paint.setMaskFilter(soft && radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
        canvas.drawPath(path, paint);
    }
}
