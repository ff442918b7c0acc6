/*
 * Checks the cutout editors on a plain red 120x80 photo, laid out at the photo's size so touch
 * coordinates equal pixel coordinates. The eraser test draws a horizontal stroke, switches to
 * action 1 for a vertical stroke, and checks pixels on and off each line. It then loads the two
 * history snapshots back into the view through undo and redo. The shape test checks that a shape
 * set on CutoutShapeView keeps pixels inside its outline and clears the corners of its box.
 * History is a singleton, so it is cleared after every test.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.CutoutHistoryManager;
import com.prisario.photoeditor.view.cutout.CutoutShapeView;
import com.prisario.photoeditor.view.cutout.CutoutView;
import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import app.editor.config.CacheStorage;

/**
 * The cutout's rules: the eraser clears along the stroke, the repair pen puts the photo back,
 * undo/redo walk the snapshots back to the untouched photo; a shape keeps its outline, not its box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutoutRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Bitmap photo;

    @Before
    public void photo() {
        CacheStorage.cachePath = folder.getRoot().getPath() + File.separator;
        photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
    }

    @After
    public void clearHistory() {
        // The history manager is process-wide, so without clearing it the undo stack size asserted
        // in the eraser test would also count snapshots left by earlier tests.
        CutoutHistoryManager.getInstance().clear();
    }

    @Test
    public void eraserRepairAndHistory() throws Exception {
        CutoutView view = laidOut(new CutoutView(RuntimeEnvironment.getApplication()));
        view.setOriginalBitmap(photo);
        // A 20 px eraser along y 40 from x 10 to x 110 clears (60, 40) but leaves (60, 5), 35 px
        // away, untouched.
        view.eraserPen.setSize(20);
        stroke(view, 10, 40, 110, 40);
        assertEquals(0, Color.alpha(view.getCurrentBitmap().getPixel(60, 40)));
        assertEquals(Color.RED, view.getCurrentBitmap().getPixel(60, 5));

        // Under action 1 the next stroke restores the photo: a 10 px vertical line at x 60 brings
        // back (60, 40), while (30, 40), off that line, stays cleared.
        view.setAction(1);
        view.eraserPen.setSize(10);
        stroke(view, 60, 10, 60, 70);
        assertEquals(Color.RED, view.getCurrentBitmap().getPixel(60, 40));
        assertEquals(0, Color.alpha(view.getCurrentBitmap().getPixel(30, 40)));

        CutoutHistoryManager history = CutoutHistoryManager.getInstance();
        // There is one snapshot per stroke: index 0 is the older one, taken after the erase, and
        // the top is the one taken after the repair.
        assertEquals(2, history.undoStack.size());
        String afterErase = history.undoStack.get(0);
        // The test fails unless runUntil reports within 5 s that both snapshot files decode; undo
        // needs the files on disk.
        assertTrue("snapshot written", MainLoop.runUntil(() -> BitmapFactory.decodeFile(afterErase) != null
                && BitmapFactory.decodeFile(history.undoStack.peek()) != null, Duration.ofSeconds(5)));
        // Each undo returns a snapshot path that the view then loads. The first undo gives the
        // after-erase state, the second gives the untouched red photo, and redo reapplies the
        // erase.
        view.setCacheFilePath(history.undo());
        assertEquals(0, Color.alpha(view.getCurrentBitmap().getPixel(60, 40)));
        view.setCacheFilePath(history.undo());
        assertEquals(Color.RED, view.getCurrentBitmap().getPixel(60, 40));
        assertEquals(Color.RED, view.getCurrentBitmap().getPixel(30, 40));
        view.setCacheFilePath(history.redo());
        assertEquals(0, Color.alpha(view.getCurrentBitmap().getPixel(30, 40)));
    }

    @Test
    public void shapeKeepsItsOutline() {
        CutoutShapeView view = laidOut(new CutoutShapeView(RuntimeEnvironment.getApplication()));
        view.setOriginalBitmap(photo);
        // Before any shape is set, the cutout is the whole photo, so a corner pixel is still red.
        assertEquals(Color.RED, view.cutoutBitmap().getPixel(2, 2));
        view.setAction(2);
        view.setShapeEntity(new ShapeEntity(1));
        // the circle fills the centred 48 px square 36..84 x 16..64; its box's corner is cut
        Bitmap circle = view.cutoutBitmap();
        assertEquals(Color.RED, circle.getPixel(60, 40));
        // (38, 18) lies inside the 36..84 x 16..64 box but about 31 px from the centre (60, 40).
        // That is beyond the 24 px radius, so the pixel must be transparent.
        assertEquals(0, Color.alpha(circle.getPixel(38, 18)));
        assertEquals(0, Color.alpha(circle.getPixel(2, 40)));
    }

    private static <T extends View> T laidOut(T view) {
        // Measuring and laying out at the photo's 120x80 maps view coordinates one to one onto
        // photo pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 80);
        return view;
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // The gesture is a down, a move to the midpoint, a move to the end and an up, 10 ms apart.
        // Every event carries the down time as the gesture start.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
