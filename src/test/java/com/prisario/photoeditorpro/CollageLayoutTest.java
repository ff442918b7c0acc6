/*
 * Builds CollageView objects on the home activity reached through AppLauncher. It checks layouts
 * by area counts, area bounds and sampled pixels. The photos are a red 600 x 400 PNG and a blue
 * 400 x 600 PNG, alternating. Every view is 600 x 400, so each area sits at known pixel spots. The
 * setup zeroes the static CollageSettings percentages, which one test raises, and the teardown
 * closes the started activities.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditorpro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage layout rules the collage screen rests on: how many areas each layout gives and in
 * what order, swapping two photos, and the border and corner (gap) settings as drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutTest {

    /**
     * The activities the launcher started, kept so they can be closed after the test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private MainActivity home;
    private Photo red;
    private Photo blue;

    @Before
    public void home() throws Exception {
        red = writePng("red.png", 600, 400, Color.RED);
        blue = writePng("blue.png", 400, 600, Color.BLUE);
        // the filters of a collage photo ask for OpenGL ES 2.0, which a phone has
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        started.addAll(launcher.started);
        // These settings are static and a test sets them to 100, so each test starts from zero.
        CollageSettings.marginPercent = 0;
        CollageSettings.borderPercent = 0;
        CollageSettings.gapPercent = 0;
    }

    @After
    public void closeActivities() {
        // Closes the newest activity first, the reverse of the order they were started.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void areasPerLayout() {
        for (Template template : TemplateHelper.get().getTemplatesByPhotoSize(0)) {
            // Every layout for photo size 0 must give as many areas as its template amount. The
            // thumb path names the layout that fails.
            assertEquals(template.getThumbPath(), template.getAmount(), collage(template, 2).getCollageLayout().getAreas().size());
        }
        // two columns: photo 0 on the left, photo 1 on the right, each half the width
        CollageView columns = collage(TemplateHelper.get().getTemplates(2).get(0), 2);
        Bitmap picture = draw(columns);
        // x 150 and x 450 are the centres of the left and right halves.
        assertColor(Color.RED, picture.getPixel(150, 200));
        assertColor(Color.BLUE, picture.getPixel(450, 200));
        // the three-area layout of the Layouts row: one on top, two below
        CollageView three = collage(TemplateHelper.get().getTemplates(3).get(0), 3);
        List<CollageItem> areas = three.getCollageLayout().getAreas();
        // The top area spans all 600 px and the lower two are 300 px each, within 1 px.
        assertEquals(600, areas.get(0).getBounds().width(), 1);
        assertEquals(300, areas.get(1).getBounds().width(), 1);
        assertEquals(areas.get(1).getBounds().top, areas.get(2).getBounds().top, 1);
        // no layout shipped for five photos: a grid of 3 + 2 areas
        List<CollageItem> five = collage(TemplateHelper.get().getDefaultTemplate(5), 5).getCollageLayout().getAreas();
        assertEquals(5, five.size());
        // A 3 + 2 grid: the top row areas are 600 / 3 = 200 wide and the last one is 600 / 2 =
        // 300.
        assertEquals(200, five.get(0).getBounds().width(), 1);
        assertEquals(300, five.get(4).getBounds().width(), 1);
    }

    @Test
    public void swapExchangesPhotosAndAreas() {
        CollageView view = collage(TemplateHelper.get().getTemplates(2).get(0), 2);
        CollagePhoto first = view.getCollagePhotos().get(0);
        List<CollageItem> areas = view.getCollageLayout().getAreas();
        view.swap(areas.get(0), areas.get(1));
        // Swapping moves the first photo object to index 1, and the drawn halves trade colours.
        assertSame(first, view.getCollagePhotos().get(1));
        Bitmap picture = draw(view);
        assertColor(Color.BLUE, picture.getPixel(150, 200));
        assertColor(Color.RED, picture.getPixel(450, 200));
        // an empty area (no photo) takes part in no swap
        CollageView three = collage(TemplateHelper.get().getTemplates(3).get(0), 2);
        List<CollageItem> threeAreas = three.getCollageLayout().getAreas();
        // Two photos on a three-area layout leave the third area at index -1. Swapping with it
        // must leave photo 0 unchanged.
        assertEquals(-1, threeAreas.get(2).getIndex());
        three.swap(threeAreas.get(0), threeAreas.get(2));
        assertSame(red.getData(), three.getCollagePhotos().get(0).getRealPath());
    }

    @Test
    public void borderAndGapShowInThePixels() {
        Template columns = TemplateHelper.get().getTemplates(2).get(0);
        // no border: the photos meet in the middle
        Bitmap plain = draw(collage(columns, 2));
        // 298 and 302 sit just either side of the middle at x 300.
        assertColor(Color.RED, plain.getPixel(298, 200));
        assertColor(Color.BLUE, plain.getPixel(302, 200));
        // border 100%: a twentieth of the shorter side (20 px) between the photos on each side
        CollageSettings.borderPercent = 100;
        Bitmap border = draw(collage(columns, 2));
        // With a 20 px border, 285 and 315 fall in the transparent gap while 275 and 325 still
        // land on the photos.
        assertEquals(0, Color.alpha(border.getPixel(285, 200)));
        assertEquals(0, Color.alpha(border.getPixel(315, 200)));
        assertColor(Color.RED, border.getPixel(275, 200));
        assertColor(Color.BLUE, border.getPixel(325, 200));
        // outer margin 100%: a tenth of the shorter side (40 px) round the edge
        CollageSettings.marginPercent = 100;
        Bitmap margin = draw(collage(columns, 2));
        // x 35 lies inside the 40 px margin, so it is transparent, and x 45 is just past it on the
        // photo.
        assertEquals(0, Color.alpha(margin.getPixel(35, 200)));
        assertColor(Color.RED, margin.getPixel(45, 200));
        // gap (corner rounding) 100%: the corners are cut, the middle of each edge is not
        CollageSettings.marginPercent = 0;
        CollageSettings.borderPercent = 0;
        CollageSettings.gapPercent = 100;
        Bitmap rounded = draw(collage(columns, 2));
        // The corner pixel is cut away, while the middle of the left edge and the middle of the
        // top edge keep their colour.
        assertEquals(0, Color.alpha(rounded.getPixel(2, 2)));
        assertColor(Color.RED, rounded.getPixel(2, 200));
        assertNotEquals(0, Color.alpha(rounded.getPixel(150, 2)));
    }

    /**
     * A collage view of 600 x 400 with the first count of (red, blue, red, ...) in template,
     * photos loaded.
     */
    private CollageView collage(Template template, int count) {
        // The activity is the view's context, which CollagePhoto and bitmap loading use.
        CollageView view = new CollageView(home);
        List<CollagePhoto> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            photos.add(new CollagePhoto(home, i % 2 == 0 ? red : blue));
        }
        view.setCollagePhotos(photos, true);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        view.setTemplate(template);
        view.loadBitmaps(true);
        try {
            // Bitmaps load asynchronously. The wait ends when min(count, areas) areas hold a
            // bitmap, because a layout with more areas than photos leaves the rest empty.
            assertTrue("photos loaded", MainLoop.runUntil(() -> loaded(view, Math.min(count, view.getCollageLayout().getAreas().size())), Duration.ofSeconds(10)));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return view;
    }

    private static boolean loaded(CollageView view, int count) {
        int n = 0;
        for (CollageItem area : view.getCollageLayout().getAreas()) {
            if (area.getBitmap() != null) {
                n++;
            }
        }
        // Exact equality, so an area filled twice or left empty fails the wait.
        return n == count;
    }

    private static Bitmap draw(CollageView view) {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void assertColor(int expected, int actual) {
        // Each colour channel may differ by up to 8 to allow for scaling and filtering. Alpha is
        // not compared, and the hex value becomes the failure message.
        assertEquals(Integer.toHexString(actual), Color.red(expected), Color.red(actual), 8);
        assertEquals(Integer.toHexString(actual), Color.green(expected), Color.green(actual), 8);
        assertEquals(Integer.toHexString(actual), Color.blue(expected), Color.blue(actual), 8);
    }

    private static Photo writePng(String name, int width, int height, int color) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The Photo carries the file path and the pixel size written above.
        return new Photo(file.getPath(), width, height);
    }
}
