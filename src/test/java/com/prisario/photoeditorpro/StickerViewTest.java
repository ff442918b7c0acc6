/*
 * Runs StickerView under Robolectric with native graphics: each test adds stickers, renders them
 * with createBitmap and checks pixel colours. A listener set in setUp appends each selection,
 * deletion and blank-touch callback, in order, to a shared list. The helper solid builds
 * single-colour 100×100 drawable stickers. The helper touch feeds synthetic motion events through
 * dispatchTouchEvent, so the touch test can interleave gestures with checks on getCurrentSticker.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer the editors share: stickers render where their matrices put them, touches
 * select, drag and delete them, and a text sticker paints its colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private Context context;
    private StickerView stickerView;
    /**
     * Callbacks append here in the order they fire, and the touch test compares the whole
     * sequence, so any extra or missing callback changes the expected list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        stickerView = new StickerView(context);
        // Gives the view a 400×400 size. The renders at scale 1 use a 400×400 bitmap to match it.
        stickerView.layout(0, 0, 400, 400);
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerSelected(Sticker sticker) {
                events.add("selected");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                events.add("deleted");
            }

            @Override
            public void onBlankTouched(MotionEvent event) {
                events.add("blank");
            }
        });
    }

    private DrawableSticker solid(int color) {
        // ARGB_8888 with eraseColor gives an opaque, uniform fill, so the pixel checks can compare
        // exact colours.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap), "/sticker.png");
    }

    private void touch(int action, float x, float y) {
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void createBitmapRendersStickersAtTheirPlaceAndScale() {
        stickerView.addSticker(solid(Color.RED));
        // Per the assertions, the 100-pixel sticker sits centred in the 400-pixel view, spanning
        // 150 to 250. Scale 2 maps that to 300 to 500, so (302,302) is red and (290,400) is just
        // outside.
        Bitmap bitmap = stickerView.createBitmap(2f, 2f, 800, 800);
        assertEquals(Color.RED, bitmap.getPixel(400, 400));
        assertEquals(Color.RED, bitmap.getPixel(302, 302));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(290, 400));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 10));
    }

    @Test
    public void touchSelectsTheTopStickerDragsItAndTheHandleDeletesIt() {
        DrawableSticker red = solid(Color.RED);
        DrawableSticker blue = solid(Color.BLUE);
        stickerView.addSticker(red);
        stickerView.addSticker(blue);
        // Shifting red 100 pixels left puts it at x 50 to 150 while blue stays at 150 to 250, so
        // (100,200) hits red only.
        red.getMatrix().postTranslate(-100, 0);

        // (10,10) lies outside both stickers, so this is the "blank" event and nothing stays
        // selected.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 10, 10);
        assertNull(stickerView.getCurrentSticker());

        touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertSame(red, stickerView.getCurrentSticker());
        // Dragging 100 pixels down moves red's centre from (100,200) to (100,300), so it now spans
        // y 250 to 350.
        touch(MotionEvent.ACTION_MOVE, 100, 300);
        touch(MotionEvent.ACTION_UP, 100, 300);
        Bitmap bitmap = stickerView.createBitmap(1f, 1f, 400, 400);
        assertEquals(Color.RED, bitmap.getPixel(100, 300));
        assertEquals(Color.BLUE, bitmap.getPixel(200, 200));

        // the delete handle sits on the selected sticker's top left corner
        touch(MotionEvent.ACTION_DOWN, 50, 250);
        // After the drag, red's top-left corner is (50,250). The tap there removes red, leaving
        // one sticker and no selection.
        touch(MotionEvent.ACTION_UP, 50, 250);
        assertEquals(1, stickerView.getStickerCount());
        assertNull(stickerView.getCurrentSticker());
        // each sticker added is selected too, so its screen shows the panel for it
        assertEquals(List.of("selected", "selected", "blank", "selected", "deleted"), events);
    }

    @Test
    public void textStickerPaintsItsTextOnItsBackground() {
        // Text size 20 and the two letters give a small box whose background and glyphs are
        // checked separately.
        TextSticker sticker = new TextSticker(context, 20).setText("HH").setTextColor(new ColorEntity(0, Color.RED), false);
        sticker.setBgColor(new ColorEntity(0, Color.GREEN), false);
        stickerView.addSticker(sticker);
        Bitmap bitmap = stickerView.createBitmap(1f, 1f, 400, 400);
        // The corners are read as x,y pairs. The first pair is the box's top-left, so stepping 2
        // pixels inward lands on background clear of the edge.
        float[] c = sticker.getMappedCorners();
        assertEquals(Color.GREEN, bitmap.getPixel((int) c[0] + 2, (int) c[1] + 2));
        assertTrue(countPixels(bitmap, Color.RED) > 0);

        // With both alphas at 0, the background corner turns transparent and no exact red pixel is
        // left anywhere.
        sticker.setBgAlpha(0);
        sticker.setTextAlpha(0);
        bitmap = stickerView.createBitmap(1f, 1f, 400, 400);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel((int) c[0] + 2, (int) c[1] + 2));
        assertEquals(0, countPixels(bitmap, Color.RED));
    }

    @Test
    public void textStickerPaintsAGradientEntryAsAGradient() {
        // red to blue, left to right (GradientOrientations 6)
        TextSticker sticker = new TextSticker(context, 20).setText("HHHH").setTextColor(new ColorEntity(new int[]{Color.RED, Color.BLUE}, 6, 0), false);
        stickerView.addSticker(sticker);
        Bitmap bitmap = stickerView.createBitmap(1f, 1f, 400, 400);
        float[] c = sticker.getMappedCorners();
        // along the middle of the H's bars: the first text pixel is red, the last blue
        int y = (int) ((c[1] + c[5]) / 2);
        int first = -1;
        int last = -1;
        for (int x = 0; x < 400; x++) {
            // Only fully opaque pixels count, so anti-aliased glyph edges do not move first or
            // last.
            if (Color.alpha(bitmap.getPixel(x, y)) == 255) {
                if (first < 0) first = x;
                last = x;
            }
        }
        int left = bitmap.getPixel(first, y);
        int right = bitmap.getPixel(last, y);
        // The hex pixel is the failure message. The 200 and 60 thresholds allow for gradient
        // blending near the text's ends.
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);

        // a gradient background: yellow at the top, green at the bottom (orientation 0)
        sticker.setBgColor(new ColorEntity(new int[]{Color.YELLOW, Color.GREEN}, 0, 0), false);
        bitmap = stickerView.createBitmap(1f, 1f, 400, 400);
        // Yellow has full red and green has none, so red above 200 at the top corner and below 60
        // just inside the bottom-left corner (c[6], c[7]) shows the vertical gradient.
        assertTrue(Color.red(bitmap.getPixel((int) c[0] + 2, (int) c[1] + 2)) > 200);
        assertTrue(Color.red(bitmap.getPixel((int) c[6] + 2, (int) c[7] - 2)) < 60);
    }

    /**
     * Counts exact matches over the whole bitmap, so blended pixels are not counted.
     */
    private static int countPixels(Bitmap bitmap, int color) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }
}
