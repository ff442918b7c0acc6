/*
 * A seek bar drawn as a row of color swatches from a resource array, one swatch per progress step,
 * so the progress is the index of the chosen color. The swatches fill the lower half of the view.
 * While touch preview is on, an enlarged block of the chosen color is drawn above its swatch.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class ColorSeekBar extends AppCompatSeekBar {
    private Paint paint;
    private int[] colors;
    private float colorTop;
    private int colorWidth;
    private int colorOffset;
    private Path path;
    private boolean isStartTouch;

    public ColorSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackground(null);
        setThumb(null);
        setProgressDrawable(null);
        paint = new Paint();
        colors = getResources().getIntArray(R.array.photoeditor_text_sticker_color_picker_colors);
        // Progress 0..length-1 maps one to one onto colors, so getColor() never reads past the
        // array.
        setMax(colors.length - 1);
        colorOffset = DensityUtils.dp2px(context, 1);
        paint.setStrokeWidth(colorOffset);
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i = 0; i < colors.length; i++) {
            if (i == 0) {
                // The first slot is drawn as a crossed outline instead of a filled swatch
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                canvas.drawPath(path, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors[i]);
                // Example: a 300 px wide bar with 10 colors gives 30 px slots, so index 3 spans x
                // 90 to 120; integer division leaves any leftover pixels at the right blank.
                canvas.drawRect(i * colorWidth, colorTop, (i + 1) * colorWidth, getHeight(), paint);
            }
        }

        if (isStartTouch) {
            paint.setColor(colors[getProgress()]);
            // The preview is 1 dp wider than its swatch on each side and ends 3 dp above the
            // swatch row.
            canvas.drawRect(getProgress() * colorWidth - colorOffset, 0, (getProgress() + 1) * colorWidth + colorOffset, colorTop - colorOffset * 3, paint);
        }

    }

    public int getColor() {
        return colors[getProgress()];
    }

    /**
     * No range check is done; index must be in 0..colors.length - 1.
     */
    public int getColor(int index) {
        return colors[index];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        colorWidth = getWidth() / colors.length;
        colorTop = getHeight() * 0.5f;
        path.reset();
        path.moveTo(0, colorTop);
        // Traces the first slot's border with a diagonal between its top-left and bottom-right
        // corners, the mark drawn in place of color 0.
        path.lineTo(colorWidth - 1, colorTop);
        path.lineTo(colorWidth - 1, getHeight() - 1);
        path.lineTo(0, colorTop);
        path.lineTo(0, getHeight() - 1);
        path.lineTo(colorWidth - 1, getHeight() - 1);
    }

    public void setIsStartTouch(boolean startTouch) {
        // Only stored; the preview shows or hides at the next redraw.
        isStartTouch = startTouch;
    }
}
