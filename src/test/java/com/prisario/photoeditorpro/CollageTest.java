/*
 * Drives the collage feature end to end under Robolectric with native graphics. Each test starts
 * from the home screen launched in setup, goes through the photo picker into the collage screen,
 * and acts by taps, drags and activity results. It then checks the image that Save writes by
 * sampling pixels at the centres of the layout's areas. The helpers share the test's state:
 * started collects every activity controller so teardown can destroy them in reverse, and share
 * holds the latest share screen so save can read its image path. The click guard is cleared before
 * taps that could fall inside its window, and the main looper is idled after each step so posted
 * work runs before the next check.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.ClickUtil;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.myview.crop.CropImageView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.prisario.photoeditor.view.collage.CollageItem;
import com.prisario.photoeditor.view.collage.CollageSettings;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.filter.base.ShaderFilter;
import app.gl.AdjustUtils;
import filter.AdjustItem;
import filter.FilterState;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.photoeditorpro.adapter.HomeLayoutAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.AppConfig;
import app.photo.config.ConfigHelper;

/**
 * The collage job from the home screen to the share screen, with a 600×400 red and a 400×600
 * blue PNG in Pictures; then its rules as the saved image shows them: the Layouts row's
 * three-area layout, swapping two photos, a wider border and another background colour; a photo
 * cropped on the crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    /**
     * Every controller started by the launcher in setup and by start, in start order;
     * closeActivities walks it backwards so the newest screen is destroyed first.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Absolute paths of the pictures written in setup; pickAndOpen compares them with the picker's
     * photo data.
     */
    private String red;
    private String blue;
    /**
     * The home screen reached in setup; pickAndOpen taps its buttons and reads the picker intent
     * it starts.
     */
    private MainActivity home;
    /**
     * The share screen opened by the latest save call; its image path stays null until the file is
     * written.
     */
    private ShareActivity share;

    /**
     * Writes the pictures, sets the device and app configuration the collage screens read, then
     * launches up to the home screen.
     */
    @Before
    public void picturesAndHome() throws Exception {
        // The two pictures differ in orientation, so a wrong placement or crop shows in the
        // sampled pixels; each file gets its own last-modified time.
        red = writePng("red.png", 600, 400, Color.RED, 1_000_000);
        blue = writePng("blue.png", 400, 600, Color.BLUE, 2_000_000);
        // ClickUtil's timestamp is static and can outlive an earlier test, so it is cleared before
        // any tap here.
        resetClicks();
        // a phone's OpenGL ES 2.0, which the photos' filters ask for
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // the save folder on this test's storage, with room to save, as StitchShareTest has it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.getInstance().initPreferences(app);
        AppConfig.getInstance().setStoragePath(new File(Environment.getExternalStorageDirectory(), "Pictures").getPath());
        AppConfig.getInstance().setExportSize(0);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // 100,000,000 bytes in 4096-byte blocks is 24414 blocks after integer division; the volume
        // is registered with twice that in total and that many free and available, so a save finds
        // room.
        int blocks = 100 * 1000 * 1000 / 4096;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        // These settings are static fields, so each test starts them at zero;
        // layoutsSwapBorderAndBackground raises borderPercent to 100.
        CollageSettings.marginPercent = 0;
        CollageSettings.borderPercent = 0;
        CollageSettings.gapPercent = 0;
        // Permissions are granted before launching, so the launch path finds them already granted.
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        // launchUntil waits up to ten seconds for the home activity; the launcher's own
        // controllers join started so teardown destroys them too.
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        started.addAll(launcher.started);
    }

    /**
     * Puts the legacy storage flag back, then takes the activities down from the newest to the
     * oldest.
     */
    @After
    public void closeActivities() {
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    /**
     * Two photos from the home collage button give a two-area layout. After text is added, the
     * saved image is square at the high export size, with red at the first area's centre and blue
     * at the second's.
     */
    @Test
    public void collageFromHomeSavesAndShares() throws Exception {
        CollageActivity collage = pickAndOpen(R.id.main_collage, red, blue);
        CollageView collageView = view(collage, R.id.collage_view);
        assertEquals(2, collageView.getCollageLayout().getAreas().size());
        // the layout menu opens by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, view(collage, R.id.idBottomContainer).getVisibility());
        // Text on a fresh run (no font config loaded yet): the text field, then the text panel
        hideMenu(collage);
        tapTool(collage, 7);
        TemplateTest.keyboard(collage).keyboardShow(300);
        ((EditText) view(collage, R.id.edit_text)).setText("Hi");
        view(collage, R.id.edit_text_ok).performClick();
        TemplateTest.keyboard(collage).keyboardHide(300);
        // Idling lets the sticker and the panel, posted after the keyboard closes, settle before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((StickerView) view(collage, R.id.sticker_view)).getStickerCount());
        assertTrue("text panel shown", view(collage, R.id.text_view_pager).isShown());

        // save waits for the share screen's path and decodes the file at it.
        Bitmap saved = save(collage);
        // One size serves as both width and height, so the two-area collage saves as a square.
        int size = AppConfig.getInstance().getExportSizeHigh();
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
        // centre maps each area's centre from view coordinates to the saved image by the ratio of
        // their widths.
        assertColor(Color.RED, centre(saved, collageView, 0));
        assertColor(Color.BLUE, centre(saved, collageView, 1));
        // The share screen shows the path that the save manager lists first.
        assertEquals(SaveTaskManager.getInstance().getSavedPaths().get(0), share.getImagePath());
    }

    /**
     * Covers three features: a three-photo layout from the home row, a swap by long press and tap,
     * and a border filled with the chosen background colour in the saved image.
     */
    @Test
    public void layoutsSwapBorderAndBackground() throws Exception {
        // the Layouts row's three-area layout: three photos, three areas in the saved image
        MainLoop.runUntil(() -> home.findViewById(R.id.collage_recycler) != null, Duration.ofSeconds(20));
        RecyclerView layouts = view(home, R.id.collage_recycler);
        // Measured and laid out by hand at 800×300 so the recycler binds holders;
        // findViewHolderForAdapterPosition finds only bound holders.
        layouts.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layouts.layout(0, 0, 800, 300);
        // three stays -1 until a template with an amount of 3 is met; the loop condition then
        // stops at that index, so the first such template is chosen.
        int three = -1;
        for (int i = 0; i < layouts.getAdapter().getItemCount() && three < 0; i++) {
            three = ((Template) ((HomeLayoutAdapter) layouts.getAdapter()).templates.get(i)).getAmount() == 3 ? i : -1;
        }
        layouts.findViewHolderForAdapterPosition(three).itemView.performClick();
        // Button 0: the row's click has already opened the picker, so pickAndOpen skips the home
        // tap; the green square gets its own modification time.
        CollageActivity collage = pickAndOpen(0, red, blue, writePng("green.png", 500, 500, Color.GREEN, 3_000_000));
        CollageView collageView = view(collage, R.id.collage_view);
        assertEquals(3, collageView.getCollageLayout().getAreas().size());
        Bitmap saved = save(collage);
        assertColor(Color.RED, centre(saved, collageView, 0));
        assertColor(Color.BLUE, centre(saved, collageView, 1));
        assertColor(Color.GREEN, centre(saved, collageView, 2));

        // a long press on the first photo, then a tap on the second, swaps them
        touch(collageView, collageView.getCollageLayout().getAreas().get(0), true);
        touch(collageView, collageView.getCollageLayout().getAreas().get(1), false);
        // The same areas are sampled again: the photos moved between them, the areas did not.
        saved = save(collage);
        assertColor(Color.BLUE, centre(saved, collageView, 0));
        assertColor(Color.RED, centre(saved, collageView, 1));

        // the border tab's bar at its end, and a colour from the background menu: the border
        // between the areas shows that colour
        tapTool(collage, 2);
        // Dragging to the bar's full length sets the static borderPercent to 100; setup puts it
        // back to zero for the next test.
        SeekBar border = view(collage, R.id.border_border_seek);
        drag(border, 1f);
        assertEquals(100, CollageSettings.borderPercent);
        hideMenu(collage);
        tapTool(collage, 4);
        RecyclerView colors = view(collage, R.id.color_recycler_view);
        colors.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 800, 100);
        // Position 3 of the colour list is clicked; the check below accepts any opaque colour but
        // white.
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        int background = ((CollageBgView) view(collage, R.id.collage_bg)).getColor();
        assertTrue(background != Color.WHITE && Color.alpha(background) == 255);
        saved = save(collage);
        List<CollageItem> areas = collageView.getCollageLayout().getAreas();
        // Scale from view pixels to saved pixels, as in centre.
        float scale = (float) saved.getWidth() / collageView.getWidth();
        RectF top = areas.get(0).getBounds();
        // The sample point lies at area 0's centre x, halfway between its bottom and area 1's top,
        // the band the border opens between them.
        int between = saved.getPixel((int) (top.centerX() * scale), (int) ((top.bottom + areas.get(1).getBounds().top) / 2 * scale));
        assertColor(background, between);
        // Area 0 still shows the swapped blue photo after the border and background changes.
        assertColor(Color.BLUE, centre(saved, collageView, 0));
    }

    /**
     * A 1:1 crop moved to the photo's left edge must reach the collage area and the saved image,
     * and reopening Crop must start from that square.
     */
    @Test
    public void photoCroppedToASquareReopensThere() throws Exception {
        // 600×400, green left of x 100, red elsewhere: the square moved to the left edge keeps the band
        String banded = writePng("banded.png", 600, 400, Color.RED, 3_000_000);
        // decodeFile gives an immutable bitmap, so it is copied as a mutable ARGB_8888 one before
        // drawing.
        Bitmap bands = BitmapFactory.decodeFile(banded).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bands);
        // The clip limits drawColor to x 0 to 100 over the full height, so the rest stays red.
        canvas.clipRect(0, 0, 100, 400);
        canvas.drawColor(Color.GREEN);
        // The banded picture overwrites the file at the same path.
        try (FileOutputStream out = new FileOutputStream(banded)) {
            bands.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CollageActivity collage = pickAndOpen(R.id.main_collage, banded);
        hideMenu(collage);
        CollageView collageView = view(collage, R.id.collage_view);
        CropImageActivity crop = openCrop(collage, collageView);
        CropImageView cropView = view(crop, R.id.crop_image_view);
        // The 1:1 button centres the largest square on the 600×400 photo: 400 wide, from x (600 −
        // 400) / 2 = 100 to 500.
        view(crop, R.id.btn_crop_1_1).performClick();
        assertEquals(new RectF(100, 0, 500, 400), cropView.getCropRect());
        // a drag from the window's middle far to the left moves it to the photo's left edge
        long down = SystemClock.uptimeMillis();
        float y = cropView.getHeight() / 2f;
        cropView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cropView.getWidth() / 2f, y, 0));
        // The move to x 0 goes past the 100-pixel shift needed, and the window stops at the
        // photo's edge, giving 0 to 400.
        cropView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 0, y, 0));
        cropView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 0, y, 0));
        assertEquals(new RectF(0, 0, 400, 400), cropView.getCropRect());
        view(crop, R.id.ok_btn).performClick();
        // The crop screen finishes once it has produced its result; up to ten seconds.
        assertTrue("cropped", MainLoop.runUntil(crop::isFinishing, Duration.ofSeconds(10)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent cropped = shadowOf(crop).getResultIntent();
        // Activities built apart are not linked, so the result is delivered to the collage with
        // receiveResult, matched by the intent that started the crop.
        shadowOf(collage).receiveResult(crop.getIntent(), Activity.RESULT_OK, cropped);
        CollageItem photo = collageView.getCollageLayout().getAreas().get(0);
        // The area's bitmap is replaced when the crop loads, so the test waits until it is square.
        assertTrue("square loaded", MainLoop.runUntil(() -> photo.getBitmap().getWidth() == photo.getBitmap().getHeight(), Duration.ofSeconds(10)));
        // key_crop_path names the file the crop wrote, 400×400 like the square chosen.
        Bitmap file = BitmapFactory.decodeFile(cropped.getStringExtra("key_crop_path"));
        assertEquals(400, file.getWidth());
        assertEquals(400, file.getHeight());
        // the saved collage's area shows the square: the band on its left quarter, red right of it
        Bitmap saved = save(collage);
        RectF area = photo.getBounds();
        float scale = (float) saved.getWidth() / collageView.getWidth();
        // In the square the band covers x 0 to 100 of 400, the left quarter: one eighth across the
        // area lies inside it, three eighths lies past it in the red.
        assertColor(Color.GREEN, saved.getPixel((int) ((area.left + area.width() / 8) * scale), (int) (area.centerY() * scale)));
        assertColor(Color.RED, saved.getPixel((int) ((area.left + area.width() * 3 / 8) * scale), (int) (area.centerY() * scale)));

        // Crop again opens on the photo at that square
        CropImageActivity again = openCrop(collage, collageView);
        CropImageView againView = view(again, R.id.crop_image_view);
        assertEquals(new RectF(0, 0, 400, 400), againView.getCropRect());
        assertTrue(againView.isFixAspectRatio());
        assertTrue(view(again, R.id.btn_crop_1_1).isSelected());
    }

    /**
     * With one photo, the crop window must stay on the photo and keep its right side after its
     * top-left corner is dragged beyond the opposite corner.
     */
    @Test
    public void cropCornerDraggedPastTheOppositeOneStaysOnThePhoto() throws Exception {
        CollageActivity collage = pickAndOpen(R.id.main_collage, red);
        hideMenu(collage);
        CropImageView cropView = view(openCrop(collage, view(collage, R.id.collage_view)), R.id.crop_image_view);
        // With no earlier crop the window covers the whole 600×400 photo, in photo pixels.
        assertEquals(new RectF(0, 0, 600, 400), cropView.getCropRect());
        // the 600×400 photo as the view shows it: centred, scaled to fit
        float scale = Math.min(cropView.getWidth() / 600f, cropView.getHeight() / 400f);
        float left = (cropView.getWidth() - 600 * scale) / 2;
        float top = (cropView.getHeight() - 400 * scale) / 2;
        // the right-bottom corner in to x 100, then the left-top corner out past the right edge
        dragOn(cropView, left + 600 * scale, top + 400 * scale, left + 100 * scale, top + 400 * scale);
        // The second drags the top-left corner to the view's right edge, past both the window's
        // right side and the photo.
        dragOn(cropView, left, top, cropView.getWidth(), top);
        RectF window = cropView.getCropRect();
        // The window must stay inside the photo with its right side kept at 100.
        assertTrue("on the photo: " + window, window.left >= 0 && window.right == 100);
    }

    /**
     * A one-move drag: down, a single move and up, 50 ms apart, all carrying the down time as the
     * gesture's start.
     */
    private static void dragOn(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the photo, then Crop in its menu, and starts the crop screen it opens, photo shown. */
    private CropImageActivity openCrop(CollageActivity collage, CollageView collageView) throws Exception {
        // Tapping area 0 selects it and brings up its single-photo menu, which holds Crop.
        touch(collageView, collageView.getCollageLayout().getAreas().get(0), false);
        view(collage, R.id.single_crop).performClick();
        // The plain started-activity queue is read and dropped; the crop intent is then taken from
        // the for-result queue.
        shadowOf(collage).getNextStartedActivity();
        CropImageActivity crop = start(CropImageActivity.class, shadowOf(collage).getNextStartedActivityForResult().intent);
        // Waits for the crop layout, then 100 ms more so the work posted after it runs.
        assertTrue("photo shown", MainLoop.runUntil(() -> crop.findViewById(R.id.crop_image_view) != null, Duration.ofSeconds(10)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return crop;
    }

    /**
     * Taps button on home (0: the picker is open already), picks the photos in the picker in
     * that order, confirms and starts the collage screen it opens, photos loaded.
     */
    @Test
    public void overlayPhotoTakesItsAdjustments() throws Exception {
        CollageActivity collage = pickAndOpen(R.id.main_collage, red, blue);
        hideMenu(collage);
        // The picker that tool 10 starts is not run; its result is handed straight to the collage
        // below.
        tapTool(collage, 10);
        // the picker hands back the chosen overlay photo
        Intent pick = shadowOf(collage).getNextStartedActivityForResult().intent;
        // Photo takes the path, width and height; key_selected_photo is the extra that carries it.
        shadowOf(collage).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", new Photo(blue, 400, 600)));
        StickerView stickers = view(collage, R.id.sticker_view);
        assertTrue("overlay added", MainLoop.runUntil(() -> stickers.getCurrentBitmapSticker() != null, Duration.ofSeconds(10)));
        BitmapSticker overlay = stickers.getCurrentBitmapSticker();
        // The drawable before any adjustment, compared by identity later to show it was replaced.
        android.graphics.drawable.Drawable picture = overlay.getDrawable();
        // a tap on it opens its adjustments with their slider row
        float[] centre = {overlay.getWidth() / 2f, overlay.getHeight() / 2f};
        overlay.getMatrix().mapPoints(centre);
        long down = SystemClock.uptimeMillis();
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        // Down, then up 50 ms later at the same point, counts as a tap and not a drag.
        stickers.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = view(collage, R.id.seek_bar_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        RecyclerView items = view(collage, R.id.adjust_recycler_view);
        // Laid out by hand so position 1 has a bound holder to click.
        items.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 800, 100);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Child 1 of the row is taken as the bar and child 0 as its reset button, as the checks
        // below use them.
        drag(row.getChildAt(1), 0.9f);
        // the overlay is drawn again through its adjustments (the GL stand-in: as the identity)
        assertTrue("adjusted", MainLoop.runUntil(() -> overlay.getAdjustFilter() != null, Duration.ofSeconds(10)));
        AdjustItem item = overlay.getAdjustFilter().getItems().get(1);
        assertFalse(AdjustUtils.isDefault(item));
        // The item's progress must equal the bar's, read through the library SeekBar type the row
        // holds.
        assertEquals(((com.lfj.common.view.seekbar.SeekBar) row.getChildAt(1)).getProgress(), AdjustUtils.getProgress(item));
        assertTrue(overlay.getDrawable() != picture);
        // its reset puts the item back
        row.getChildAt(0).performClick();
        assertTrue(AdjustUtils.isDefault(item));
    }

    /**
     * A filter chosen with no photo selected goes into the view's shared state and is drawn on all
     * photos. With one photo selected, the adjust bar changes only that photo's own state.
     */
    @Test
    public void filtersGoOnTheSelectedPhotoOrOnAllAndIntoTheSave() throws Exception {
        CollageActivity collage = pickAndOpen(R.id.main_collage, red, blue);
        CollageView collageView = view(collage, R.id.collage_view);
        List<CollageItem> areas = collageView.getCollageLayout().getAreas();
        List<CollagePhoto> photos = collageView.getCollagePhotos();
        hideMenu(collage);
        // none selected: the filter page's choice goes on all photos, each drawn through it again
        Bitmap shown = areas.get(1).getBitmap();
        // Tag 100 opens the filter menu, whose view pager holds the filter list as page 0 and the
        // adjust page as page 1.
        tapTool(collage, 100);
        ViewGroup pages = view(collage, R.id.view_pager);
        RecyclerView filters = pages.getChildAt(0).findViewById(R.id.rv_filter);
        filters.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 800, 100);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // With none selected the filter lands in the view's shared state, while the blue photo's
        // own state has no sort filter.
        assertTrue(collageView.getFilterState().getSortFilter() instanceof ShaderFilter);
        assertNull(photos.get(1).getFilterState().getSortFilter());
        // Compared by identity: the area gets a new bitmap once the filter has been drawn.
        assertTrue("drawn again", MainLoop.runUntil(() -> areas.get(1).getBitmap() != shown, Duration.ofSeconds(10)));
        // a tap selects the blue photo: the adjust tab's bar changes its adjustments only
        touch(collageView, areas.get(1), false);
        ((TabLayout) view(collage, R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 turns the pager to the adjust page; idling lets that page bind.
        shadowOf(Looper.getMainLooper()).idle();
        drag(pages.getChildAt(1).findViewById(R.id.filter_seek_bar), 0.9f);
        // Adjust item 0 of the blue photo leaves its default, while the red photo has no adjust
        // list at all.
        assertFalse(AdjustUtils.isDefault(photos.get(1).getFilterState().getAdjustFilters().get(0)));
        assertNull(photos.get(0).getFilterState().getAdjustFilters());
        // Save draws the photos as rendered (the GL stand-in: as the identity)
        Bitmap saved = save(collage);
        assertColor(Color.RED, centre(saved, collageView, 0));
        assertColor(Color.BLUE, centre(saved, collageView, 1));
    }

    /**
     * Adjustments made with no photo selected stay in force for a photo selected later, until that
     * photo gets its own value.
     */
    @Test
    public void selectingAPhotoKeepsTheAdjustmentsForAll() throws Exception {
        CollageActivity collage = pickAndOpen(R.id.main_collage, red, blue);
        CollageView collageView = view(collage, R.id.collage_view);
        CollagePhoto bluePhoto = collageView.getCollagePhotos().get(1);
        hideMenu(collage);
        // none selected: Adjust's brightness up, for all photos
        tapTool(collage, 100);
        ((TabLayout) view(collage, R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = ((ViewGroup) view(collage, R.id.view_pager)).getChildAt(1).findViewById(R.id.filter_seek_bar);
        drag(bar, 0.9f);
        // Item 0 is read from the view's shared state, since no photo was selected when the bar
        // moved.
        AdjustItem all = collageView.getFilterState().getAdjustFilters().get(0);
        assertFalse(AdjustUtils.isDefault(all));
        // a tap on the blue photo, menu open: it is still drawn through that brightness
        touch(collageView, collageView.getCollageLayout().getAreas().get(1), false);
        // The tap made the blue photo the current one.
        assertEquals(bluePhoto, collageView.getCurrentPhoto());
        // filtersOf gives the list drawn for a photo from its own state and the shared one; with
        // no own adjustment it is the shared item.
        assertEquals(List.of(all), FilterState.filtersOf(bluePhoto.getFilterState(), collageView.getFilterState()));
        // its own brightness, once set, takes the place of the one for all
        drag(bar, 0.2f);
        AdjustItem own = bluePhoto.getFilterState().getAdjustFilters().get(0);
        // After the second drag only the blue photo's own item is drawn; it differs from the
        // shared one in identity and in progress, 0.2 of the bar against 0.9.
        assertEquals(List.of(own), FilterState.filtersOf(bluePhoto.getFilterState(), collageView.getFilterState()));
        assertTrue(own != all && AdjustUtils.getProgress(own) != AdjustUtils.getProgress(all));
    }

    /**
     * Taps the button on home, then picks each path in order and confirms. It starts the collage
     * screen the picker opens and waits until every picked photo has a bitmap in an area.
     */
    private CollageActivity pickAndOpen(int button, String... paths) throws Exception {
        if (button != 0) {
            view(home, button).performClick();
        }
        // The picker intent comes from home's for-result queue, whether the tap was made here or
        // before the call.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pick);
        RecyclerView grid = view(picker, R.id.photo_select_recycler);
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        // Waits until the grid's adapter lists at least as many photos as paths are asked for.
        assertTrue("grid filled", MainLoop.runUntil(() -> adapter.photos.size() >= paths.length, Duration.ofSeconds(10)));
        // A 480×800 layout gives the grid holders to click, as findViewHolderForAdapterPosition
        // finds only bound ones.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        for (String path : paths) {
            // Every grid entry whose data equals the path is clicked, so a path listed twice is
            // clicked twice.
            for (int i = 0; i < adapter.photos.size(); i++) {
                if (adapter.photos.get(i).getData().equals(path)) {
                    // While the camera cell is shown first, adapter positions are one higher than
                    // list indices.
                    grid.findViewHolderForAdapterPosition(i + (adapter.showCamera ? 1 : 0)).itemView.performClick();
                }
            }
        }
        view(picker, R.id.photo_select_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker starts the collage for a result; the test takes that intent, checks it names
        // CollageActivity and starts it itself.
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(CollageActivity.class.getName(), open.getComponent().getClassName());
        CollageActivity collage = start(CollageActivity.class, open);
        CollageView collageView = view(collage, R.id.collage_view);
        // Loaded means exactly as many areas hold a bitmap as paths were picked.
        assertTrue("photos loaded", MainLoop.runUntil(() -> loaded(collageView, paths.length), Duration.ofSeconds(10)));
        return collage;
    }

    /**
     * Counts the areas that hold a bitmap. It returns true only when that count equals count
     * exactly, so more loaded areas also read as not loaded.
     */
    private static boolean loaded(CollageView view, int count) {
        int n = 0;
        for (CollageItem area : view.getCollageLayout().getAreas()) {
            n += area.getBitmap() != null ? 1 : 0;
        }
        return n == count;
    }

    /** Taps Save, opens the share screen it starts and returns the image once it is written. */
    private Bitmap save(CollageActivity collage) throws Exception {
        // Each save starts with no task held in the singleton manager.
        SaveTaskManager.getInstance().task = null;
        hideMenu(collage);
        Thread.sleep(1100); // a new second, so a new file name
        // Reset after the sleep so the Save tap is not dropped by the click guard.
        resetClicks();
        view(collage, R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save starts the share screen with a plain start, so its intent is read from the
        // non-result queue.
        Intent open = shadowOf(collage).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        share = start(ShareActivity.class, open);
        // The share screen's path stays null until the file is written; this waits up to 20 s.
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(20)));
        return BitmapFactory.decodeFile(share.getImagePath());
    }

    /**
     * Hides the collage's open menu, then lets 600 ms of main-looper time pass so work delayed by
     * the hide runs before the next step.
     */
    private static void hideMenu(CollageActivity collage) {
        collage.hideMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The saved image's pixel at the centre of the collage's area index. */
    private static int centre(Bitmap saved, CollageView collageView, int index) {
        RectF bounds = collageView.getCollageLayout().getAreas().get(index).getBounds();
        // One scale serves both axes. Example: a 1000-wide view and a 2048-wide image give 2.048,
        // so a centre at (250, 500) samples pixel (512, 1024).
        float scale = (float) saved.getWidth() / collageView.getWidth();
        return saved.getPixel((int) (bounds.centerX() * scale), (int) (bounds.centerY() * scale));
    }

    /** A tap in the middle of the area, or a long press there. */
    private static void touch(CollageView view, CollageItem area, boolean longPress) {
        float x = area.getBounds().centerX();
        float y = area.getBounds().centerY();
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Holding for 800 ms of looper time before the up makes the gesture a long press.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        // The up takes the current uptime, which after the idle includes the time held.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down at the bar's start and up at fraction of its length. */
    private static void drag(View bar, float fraction) {
        // Measured and laid out at 400×48 so touch x maps onto the bar's length. The down is at
        // the bar's start, and the move and up are at fraction × 400, for example x 360 for 0.9,
        // at half the height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 48);
        float y = 24;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 400 * fraction, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 400 * fraction, y, 0));
    }

    /** Taps the navigation bar's tool with that tag and lets its menu come up. */
    private static void tapTool(CollageActivity collage, int tag) {
        ViewGroup navigation = view(collage, R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Tags are compared as Integer objects, so a child with no tag or a tag of another
            // type never matches.
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                // Reset just before the tap so the guard does not drop it.
                resetClicks();
                navigation.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return;
            }
        }
        // Reached only when no child of the navigation bar carries the tag.
        throw new AssertionError("no navigation item " + tag);
    }

    /** Taps closer together than the click guard allows are dropped: each tap here starts afresh. */
    private static void resetClicks() {
        try {
            // The last click time is a static field, so it is set to 0 by reflection with a null
            // receiver.
            java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test, so taps are never dropped without notice.
            throw new AssertionError(e);
        }
    }

    /**
     * Builds the activity from the intent and takes it through setup's create, start and resume.
     * The controller goes into started for teardown, and idling runs the work posted during start.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Alpha is not compared; red, green and blue may each differ by up to 16. Example: 0xFFFF0000
     * against 0xFFF00A05 passes, with differences of 15, 10 and 5.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    /**
     * Finds the view by id and fails the test when it is absent; the result is cast to whatever
     * view type the caller assigns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * Writes a single-colour PNG of the given size into the public Pictures folder, creating it if
     * needed, and stamps its last-modified time in milliseconds. The absolute path returned is
     * what pickAndOpen compares with the picker's photo data.
     */
    private static String writePng(String name, int width, int height, int color, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified returns false when the time could not be set, which fails the test.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }

    /**
     * A frame downloaded from the local server's packs is put on the collage and must show at the
     * saved image's corners.
     */
    @Test
    public void frameDownloadsAndIsInTheSavedFile() throws Exception {
        // Try-with-resources closes the server when the test ends, whether it passes or fails.
        try (StubServer server = new StubServer()) {
            // the frame list anew, its packs on the stand-in server
            DownloadPaths.setBaseUrl(server.url());
            ConfigHelper.frameBean = null;
            CollageActivity collage = pickAndOpen(R.id.main_collage, red, blue);
            hideMenu(collage);
            // Tag 8 opens the frame tool.
            tapTool(collage, 8);
            // the first frame downloads, then goes on the collage; the tool's save keeps it
            assertTrue("frames listed", MainLoop.runUntil(() -> PhotoEditorTest.firstFrameCell(collage) != null, Duration.ofSeconds(10)));
            PhotoEditorTest.firstFrameCell(collage).performClick();
            assertTrue("frame on", MainLoop.runUntil(() -> collage.getCurrentFrame() != null, Duration.ofSeconds(20)));
            // The frame fragment, found by its tag, has its own btn_save, apart from the
            // collage's; clicking it commits the frame.
            collage.getSupportFragmentManager().findFragmentByTag("CollageFrameFragment").getView().findViewById(R.id.btn_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The frame art's corner pixel must be opaque, so it covers the photos at that corner
            // of the saved image and can be compared there.
            Bitmap art = FrameView.loadFrameBitmap(collage.getCurrentFrame());
            assertEquals(255, Color.alpha(art.getPixel(0, 0)));
            Bitmap saved = save(collage);
            // The saved image's top-left and bottom-right pixels must match the frame art's
            // matching corners.
            assertColor(art.getPixel(0, 0), saved.getPixel(0, 0));
            assertColor(art.getPixel(art.getWidth() - 1, art.getHeight() - 1), saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
        }
    }
}
