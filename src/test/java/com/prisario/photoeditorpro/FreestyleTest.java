/*
 * Checks the freestyle collage view in one Robolectric test with native graphics. It checks the
 * default template for each photo count, and the centres that template gives two decoded photos in
 * an 800 by 600 view. It checks what a second view holding the same items paints on a doubled
 * canvas, and how touch and shuffle change positions, stacking order, selection and listener
 * calls. Each step works on the view and items the step before left, so the asserts depend on
 * their order. png writes solid-colour PNG files into the rule's temporary folder for the photos
 * to load.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleItem;
import com.prisario.photoeditor.view.freestyle.FreestyleOperateListener;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditorpro.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The freestyle placement rules (the job itself: FreestyleJobTest): the default placement per photo count from assets/sticker.xml,
 * what the save's copy of the view draws, moving and selecting by touch, and shuffle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleTest {

    /**
     * JUnit gives each test a fresh directory here and deletes it afterwards, so the PNG files of
     * one run never meet another's.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void defaultPlacementExportAndShuffle() throws Exception {
        // Counts 1 through 9 must each yield a template with exactly that many photos, and 10
        // yields null, so nine is the highest count with a default.
        for (int n = 1; n <= 9; n++) {
            assertEquals(n, TemplateHelper.get().getDefaultTemplate(n).getPhotoCount());
        }
        assertNull(TemplateHelper.get().getDefaultTemplate(10));

        Application app = RuntimeEnvironment.getApplication();
        // the filters of a freestyle photo ask for OpenGL ES 2.0, which a phone has
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The shadow ActivityManager hands this configuration back to anything that asks the
        // device for its GL version.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        List<FreestylePhoto> photos = new ArrayList<>();
        // The sizes given to each Photo match the bitmap written for it: a 600x400 landscape red
        // and a 300x600 portrait blue.
        photos.add(new FreestylePhoto(app, new Photo(png("red.png", 600, 400, Color.RED), 600, 400)));
        photos.add(new FreestylePhoto(app, new Photo(png("blue.png", 300, 600, Color.BLUE), 300, 600)));
        FreeStyleView view = new FreeStyleView(app);
        view.setFreestylePhotos(photos);
        view.setTemplate(TemplateHelper.get().getDefaultTemplate(2));
        // Exact measure specs plus layout pin the view at 800 by 600, which the template's
        // fractional centres are multiplied by.
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 600);
        // Decoding does not finish inside setTemplate, so this waits up to ten seconds for the
        // second item's bitmap before any position is read.
        assertTrue("decoded", MainLoop.runUntil(() -> view.getFreestyleLayouts().get(1).getBitmap() != null, Duration.ofSeconds(10)));

        // sticker.xml for two: centres at 0.3 and 0.7 of the view, each half the fitted size
        List<FreestyleItem> items = view.getFreestyleLayouts();
        // 0.3 × 800 = 240 and 0.3 × 600 = 180; 0.7 gives 560 and 420 for the second item.
        assertCenter(240, 180, items.get(0));
        assertCenter(560, 420, items.get(1));
        // Straight after setTemplate, the view still reports that its items sit where the template
        // put them.
        assertTrue(view.isTemplateLayout());

        // the save draws a new view holding the same items, on a canvas scaled to the export size
        FreeStyleView copy = new FreeStyleView(app);
        copy.setFreestyleLayouts(view.getFreestyleLayouts());
        // 1600x1200 is twice the view, and the canvas scale of 2 maps centre (240,180) to
        // (480,360) and (560,420) to (1120,840), the pixels sampled below.
        Bitmap saved = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(saved);
        canvas.scale(2, 2);
        copy.draw(canvas);
        assertEquals(Color.RED, saved.getPixel(480, 360));
        assertEquals(Color.BLUE, saved.getPixel(1120, 840));
        // A new ARGB_8888 bitmap starts transparent, so this corner pixel shows the copy paints
        // nothing outside the photos there.
        assertEquals(Color.TRANSPARENT, saved.getPixel(3, 3));

        // a drag moves the photo under the finger (and puts it on top); a tap on it selects it,
        // a tap beside the photos is a tap on the free area
        List<String> told = new ArrayList<>();
        // Each callback appends its name, so the list records which callbacks fired and in what
        // order.
        view.setOperateListener(new FreestyleOperateListener() {
            public void onAreaClick() { told.add("area"); }
            public void onItemClick(FreestyleItem item) { told.add("item"); }
            public void onItemLongPress(FreestyleItem item) { told.add("long"); }
            public void onBlankAreaReset() { told.add("reset"); }
            public void onLayoutRefresh() { told.add("layout"); }
        });
        FreestyleItem red = items.get(0);
        // Down on red's centre, then a move of (+50,+20), carries its centre to (290,200).
        touch(view, MotionEvent.ACTION_DOWN, 240, 180);
        touch(view, MotionEvent.ACTION_MOVE, 290, 200);
        touch(view, MotionEvent.ACTION_UP, 290, 200);
        assertCenter(290, 200, red);
        // The dragged item is now last in the list, the one drawn on top.
        assertEquals(red, view.getFreestyleLayouts().get(1));
        // Moving an item by hand ends the template layout state.
        assertFalse(view.isTemplateLayout());
        // A down and up with no move at red's new centre counts as a tap and selects red's photo.
        touch(view, MotionEvent.ACTION_DOWN, 290, 200);
        touch(view, MotionEvent.ACTION_UP, 290, 200);
        assertEquals(red.getPhoto(), view.getCurrentPhoto());
        // (790,5) lies outside both photos, so the tap clears the selection and reports a tap on
        // the free area.
        touch(view, MotionEvent.ACTION_DOWN, 790, 5);
        touch(view, MotionEvent.ACTION_UP, 790, 5);
        assertNull(view.getCurrentPhoto());
        // Exactly two callbacks: the drag reported none, and neither tap caused a long press,
        // reset or layout call.
        assertEquals(List.of("item", "area"), told);

        // shuffle: new places
        PointF before = items.get(0).getCenter();
        // Shuffling must move the first item and end with onLayoutRefresh.
        view.shuffleLayout();
        assertNotEquals(before, items.get(0).getCenter());
        assertEquals("layout", told.get(told.size() - 1));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down and event times are 0 with no meta state; recycle returns the event to the pool
        // once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One pixel either way absorbs rounding of the fractional centres.
     */
    private static void assertCenter(float x, float y, FreestyleItem item) {
        assertEquals(x, item.getCenter().x, 1);
        assertEquals(y, item.getCenter().y, 1);
    }

    /**
     * Writes a 60x40 PNG into the public Pictures folder, making its parents, and sets its
     * modification time, failing if that time cannot be set.
     */
    private static String picture(String name, int color, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }

    /**
     * Returns the file's path, which Photo takes as the source to decode.
     */
    private String png(String name, int width, int height, int color) throws Exception {
        File file = new File(folder.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
