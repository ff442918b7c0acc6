/*
 * Checks BlurView without an activity on a 120 x 80 view, with a solid red original and a solid
 * green blur layer. The colour of each pixel in createSaveBitmap therefore shows which layer the
 * mask chose there. The default area keeps a central patch, type 1 keeps a horizontal band, and
 * type 2 starts with nothing blurred and adds blur where strokes are drawn.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.editor.blur.BlurView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The blur tool's mask and mix (BlurView.createSaveBitmap): the original (red) where the area
 * keeps it, the blurred layer (green) elsewhere, for each area type.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurMaskTest {

    private BlurView view;
    /**
     * The latest undo and redo counts the view reported.
     */
    private final int[] stack = new int[2];

    @Before
    public void layers() {
        view = new BlurView(RuntimeEnvironment.getApplication());
        // Measuring and laying out give the view the same size as the two bitmaps.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 80);
        view.setOriginalBitmap(solid(Color.RED));
        view.setBlurBitmap(solid(Color.GREEN));
        view.setOnManualStackChangedListener((undo, redo) -> {
            stack[0] = undo;
            stack[1] = redo;
        });
    }

    @Test
    public void circleAndBandKeepTheirInsideUnlessTurnedOver() {
        Bitmap circle = view.createSaveBitmap();
        // The centre and a point 10 px below it are kept, while a corner and (90, 40) are blurred.
        assertEquals(Color.RED, circle.getPixel(60, 40));
        assertEquals(Color.RED, circle.getPixel(60, 50));
        assertEquals(Color.GREEN, circle.getPixel(5, 5));
        assertEquals(Color.GREEN, circle.getPixel(90, 40));

        // Turning the area over swaps which side is blurred.
        view.setBlurSelectArea(true);
        Bitmap turned = view.createSaveBitmap();
        assertEquals(Color.GREEN, turned.getPixel(60, 40));
        assertEquals(Color.RED, turned.getPixel(5, 5));

        view.setBlurSelectArea(false);
        view.setAreaType(1);
        Bitmap band = view.createSaveBitmap();
        assertEquals(Color.RED, band.getPixel(5, 40));
        assertEquals(Color.RED, band.getPixel(115, 40));
        assertEquals(Color.GREEN, band.getPixel(60, 2));
        assertEquals(Color.GREEN, band.getPixel(60, 78));
    }

    @Test
    public void manualStrokesBlurAndTheEraserAndUndoTakeThemBack() {
        view.setAreaType(2);
        assertEquals(Color.RED, view.createSaveBitmap().getPixel(60, 40));
        view.setManualPathSize(20);
        // A 20 px wide stroke along row 40 from x 20 to 100 blurs the centre, leaves (60, 5) as it
        // was and adds one undo step.
        stroke(20, 40, 100, 40);
        Bitmap painted = view.createSaveBitmap();
        assertEquals(Color.GREEN, painted.getPixel(60, 40));
        assertEquals(Color.RED, painted.getPixel(60, 5));
        assertArrayEquals(new int[]{1, 0}, stack);

        view.setManualEraser(true);
        view.setManualPathSize(10);
        // A 10 px wide eraser stroke down x 60 restores the crossing and leaves (30, 40) blurred.
        stroke(60, 20, 60, 60);
        Bitmap erased = view.createSaveBitmap();
        assertEquals(Color.RED, erased.getPixel(60, 40));
        assertEquals(Color.GREEN, erased.getPixel(30, 40));

        // Two undos remove both strokes, giving 0 undo and 2 redo. One redo brings back the
        // painted stroke.
        view.manualUndo();
        view.manualUndo();
        assertArrayEquals(new int[]{0, 2}, stack);
        assertEquals(Color.RED, view.createSaveBitmap().getPixel(30, 40));
        view.manualRedo();
        assertEquals(Color.GREEN, view.createSaveBitmap().getPixel(30, 40));
    }

    /**
     * A stroke is down, a move to the midpoint, a move to the end and up, 10 ms apart and sharing
     * one down time.
     */
    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
