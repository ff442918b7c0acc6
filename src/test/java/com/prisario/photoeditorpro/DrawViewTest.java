/*
 * Tests DrawView with a white 100x100 photo shown in a 200x200 view, using the pens from
 * PenFactory. Each test sends strokes through dispatchTouchEvent and reads pixels from
 * createSaveBitmap, which is checked to be at image size. DrawHistory is a singleton, so setUp
 * clears its stack and listeners and registers one listener. That listener records each undo/redo
 * count pair as text, and the history test compares the pairs in order. tearDown clears the
 * history again.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lfj.draw.DrawConfigure;
import com.lfj.draw.DrawHistory;
import com.lfj.draw.DrawView;
import com.lfj.draw.PenFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.editor.config.StyleManager;
import v7.DrawPen;
import v7.EraserPen;
import v7.PatternItem;
import v7.PatternPen;

/**
 * The drawing core the four draw tools share: touch strokes land on the image at its size, the
 * eraser takes them off, a pattern pen stamps its pattern, and undo/redo through DrawHistory
 * brings back each layer while its listeners hear the counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {
    private Context context;
    private DrawView drawView;
    private List<DrawPen> pens;
    private final List<String> counts = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DrawHistory.getInstance().clear();
        DrawHistory.getInstance().clearListeners();
        DrawHistory.getInstance().addListener((undoCount, redoCount) -> counts.add(undoCount + "/" + redoCount));
        // counts is emptied after the listener is added, so only notices caused by this test's
        // strokes are recorded.
        counts.clear();
        // a white 100x100 photo fitted into a 200x200 view: view (x, y) is image (x / 2, y / 2)
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        drawView = new DrawView(context);
        drawView.setImageBitmap(photo);
        // The view is laid out at 200x200 without a measure pass. That size is what maps 200 view
        // px onto the 100 image px.
        drawView.layout(0, 0, 200, 200);
        drawView.setDrawEnable(true);
        drawView.setDrawConfigure(new DrawConfigure().setColor(Color.BLUE, false).setOpacityProgress(100)
                .setMinSize(10).setMaxSize(30).setSizeProgress(50));
        pens = PenFactory.createPens(context);
        // The first pen from the factory draws in the configured colour; the pattern pen is the
        // factory's last one.
        drawView.setPen(pens.get(0));
    }

    @After
    public void tearDown() {
        DrawHistory.getInstance().clear();
        DrawHistory.getInstance().clearListeners();
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Four moves split the line into quarters: for x 40 to 160 they land at x 70, 100, 130 and
        // 160.
        for (int i = 1; i <= 4; i++) {
            drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private int pixel(int x, int y) {
        // Every read renders a fresh save bitmap that includes all strokes so far. Its 100x100
        // size shows that strokes land at image scale, not view scale.
        Bitmap saved = drawView.createSaveBitmap();
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        return saved.getPixel(x, y);
    }

    @Test
    public void strokeIsDrawnOnThePhotoAndTheEraserTakesItOff() {
        stroke(40, 100, 160, 100);
        // 20 view px wide (progress 50 of 10..30) = 10 image px around y 50
        assertEquals(Color.BLUE, pixel(50, 50));
        // The 10 image px band around y 50 spans 45..55, so y 54 is inside it and y 40 is outside.
        assertEquals(Color.BLUE, pixel(50, 54));
        assertEquals(Color.WHITE, pixel(50, 40));
        // x 10 is left of the stroke's start, which is image x 20.
        assertEquals(Color.WHITE, pixel(10, 50));

        drawView.setPen(new EraserPen(context));
        stroke(40, 100, 160, 100);
        assertEquals(Color.WHITE, pixel(50, 50));
        // (30, 52) was blue before the erase, so white there shows the eraser clears away from the
        // centre line too.
        assertEquals(Color.WHITE, pixel(30, 52));
    }

    @Test
    public void patternPenStampsTheFirstStyle() {
        List<PatternItem> styles = StyleManager.getInstance().getStyles();
        // The pattern pen stamps the selected style rather than drawing in the configured blue.
        PatternPen patternPen = (PatternPen) pens.get(pens.size() - 1);
        patternPen.setSelectedItem(styles.get(0));
        drawView.setPen(patternPen);
        stroke(40, 100, 160, 100);
        // the first style is a red dot (style/pattern_1.png), one stamp centred where the stroke starts
        assertEquals(0xFFE53935, pixel(20, 50));
        // (20, 30) is 20 image px above the start, outside the single stamp.
        assertEquals(Color.WHITE, pixel(20, 30));
    }

    @Test
    public void undoAndRedoRestoreEachLayerAndTellTheCounts() {
        stroke(40, 60, 160, 60);   // image y 30
        stroke(40, 140, 160, 140); // image y 70
        // Each finished stroke notifies once: 1/0 after the first stroke, then 2/0.
        assertEquals(List.of("1/0", "2/0"), counts);

        // undo returns the cache file of the state to show, and setCacheFilePath loads it. After
        // one undo only the first line, at image y 30, remains.
        drawView.setCacheFilePath(DrawHistory.getInstance().undo());
        assertEquals(Color.BLUE, pixel(50, 30));
        assertEquals(Color.WHITE, pixel(50, 70));
        drawView.setCacheFilePath(DrawHistory.getInstance().undo());
        assertEquals(Color.WHITE, pixel(50, 30));
        drawView.setCacheFilePath(DrawHistory.getInstance().redo());
        assertEquals(Color.BLUE, pixel(50, 30));
        assertEquals(Color.WHITE, pixel(50, 70));
        // Each undo moves one step from the undo side to the redo side, and redo moves it back,
        // giving 1/1, 0/2 and then 1/1.
        assertEquals(List.of("1/0", "2/0", "1/1", "0/2", "1/1"), counts);

        // a new stroke drops what was undone
        stroke(40, 180, 160, 180);
        assertEquals("2/0", counts.get(counts.size() - 1));
        DrawHistory.getInstance().clear();
        // clear empties both sides and notifies the listeners, so the last pair is 0/0.
        assertEquals("0/0", counts.get(counts.size() - 1));
    }
}
