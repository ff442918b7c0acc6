/*
 * Drives the photo editor end to end under Robolectric with native graphics. Each test starts at
 * the home screen, picks the photo written in setup from the picker grid, and works one tool by
 * tapping its views and feeding touch events. It then saves through the share screen and decodes
 * the saved file to check its size and pixels. Setup writes the picture, resets static state,
 * fakes mounted storage with free space and points downloads at a StubServer; teardown destroys
 * every started activity in reverse order. The helpers openFromHome, start and save must run in
 * that order, since each takes the activity the one before it started.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.DrawFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.pager.FramePagerFragment;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.ContrastFilter;
import com.prisario.photoeditor.model.autofix.FishEyeFilter;
import com.prisario.photoeditor.model.autofix.StrengthFilter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.model.filter.CoffeeFilter;
import com.prisario.photoeditor.myview.GPUImageView;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.lb.library.ClickUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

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
import app.editor.config.PhotoActionLauncher;

/**
 * The single-photo editor from the home screen with a 120×80 red PNG in Pictures: its tools,
 * undo/redo, save to the share screen; then its rules (exit with and without changes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

    /**
     * Every activity controller a test or helper builds, in start order, so teardown can destroy
     * them newest first.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Absolute path of the red PNG in Pictures; the picker must hand on exactly this path, and
     * some tests rewrite the file at this path.
     */
    private String red;
    /**
     * The home activity reached by the launcher in setup; openFromHome and the camera test tap its
     * buttons and read the activities it starts.
     */
    private MainActivity home;
    /**
     * Serves the frame and filter downloads; closed in teardown after the activities that may
     * still be using it.
     */
    private StubServer server;

    @Before
    public void pictureAndHome() throws Exception {
        // Runs before the picture is written so that FileProvider builds its roots again from this
        // test's storage folders.
        clearFileProviderRoots();
        // One red stripe, so the whole 120×80 photo is red; the mosaic test rewrites it as two
        // stripes.
        red = writePng(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.png"), 120, 80, Color.RED);
        // ClickUtil keeps its last click time in a static field, and static state outlives each
        // test in the same process, so it is set back to 0 before any tap.
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Storage must read as mounted and legacy, or the picker and the save path would not see
        // the public Pictures folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = RuntimeEnvironment.getApplication();
        // Maps both the calling uid and the app's own uid to the app's package, so lookups of the
        // package by either uid find it.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // 100 000 000 / 4096 = 24414 blocks of 4096 bytes, about 100 MB; the volume is registered
        // with twice that in total and that much free and available, so free-space checks before a
        // save pass.
        int blocks = (int) (100L * 1000 * 1000 / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        // the resource server the frame tool and the filters download from
        server = new StubServer();
        DownloadPaths.setBaseUrl(server.url());
        // Permissions are granted before the launch, so the home screen does not stop at a
        // permission request.
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        // Launches the app and follows its screens until the home activity is up, failing after
        // ten seconds.
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        // The launcher's splash and other screens join the list too, so teardown destroys them as
        // well.
        started.addAll(launcher.started);
    }

    @After
    public void closeActivities() throws Exception {
        // Turns the legacy storage flag back off, since ShadowEnvironment state would otherwise
        // carry into the next test.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        clearFileProviderRoots();
        // Destroys in reverse order: share screen, editor, picker, then the launch screens, so
        // each activity goes down before the one that started it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // Closed last, after the activities, so no download still running in an activity finds the
        // server gone first.
        server.close();
    }

    /** A new process holds no FileProvider roots of another test's folders. */
    private static void clearFileProviderRoots() throws Exception {
        // sCache is FileProvider's static map from authority to its path roots, reached by
        // reflection because it is private.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void editFromHomeSavesAndShares() throws Exception {
        // Sets the export size option before the editor opens. Under this setting the saved file
        // comes out at 960×640 for the 120×80 photo, as asserted below.
        AppConfig.getInstance().setExportSize(0);
        // Two stripes of 60 columns each: red for x 0..59, blue for x 60..119, so the edge sits at
        // photo x 60.
        writePng(new File(red), 120, 80, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = openFromHome();
        Bitmap shown = editor.getCurrentBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertColor(Color.RED, shown.getPixel(30, 40));
        assertColor(Color.BLUE, shown.getPixel(90, 40));

        // auto-fix goes on the history once; undo makes it available again
        View autoFix = view(editor, R.id.auto_fix_btn), undo = view(editor, R.id.main_undo_btn);
        autoFix.performClick();
        // The button disables itself as soon as it is tapped, before the history has taken the
        // result.
        assertFalse(autoFix.isEnabled());
        // The snapshot is stored in the background, so the test polls for the undo button instead
        // of checking it at once.
        assertTrue("auto-fix on the history", MainLoop.runUntil(undo::isEnabled, Duration.ofSeconds(10)));
        undo.performClick();
        // Undoing the auto-fix makes it available again, so the tool can be applied only once per
        // history state.
        assertTrue(autoFix.isEnabled());

        // a mosaic stroke along the middle row, across the two colours
        view(editor, R.id.mosaic_btn).performClick();
        // Runs the main looper so that the mosaic fragment is attached and its views exist before
        // the stroke.
        shadowOf(Looper.getMainLooper()).idle();
        // The touch surface is the first child of the wrapper that the fragment fills in.
        View doodle = this.<android.view.ViewGroup>view(editor, R.id.mosaic_view_wrap).getChildAt(0);
        // Image row 40.5 crosses the middle of the photo, from photo x 10 in the red stripe to x
        // 110 in the blue one.
        stroke(doodle, 10, 110, 40.5f);
        view(editor, R.id.ok_btn).performClick();
        // OK removes the fragment once the mosaic has been drawn into the photo, which the test
        // waits for.
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("MosaicFragment") == null, Duration.ofSeconds(10)));

        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        // 960×640 is eight times the photo in each direction, so the colour edge is at file x 480
        // and the stroke's row 40.5 is near file row 324.
        assertEquals(960, file.getWidth());
        assertEquals(640, file.getHeight());
        // the cells over the edge take one colour under the stroke; above it the edge stays
        int changed = 0;
        // Samples every fourth column. Columns within 12 of the edge are skipped, because scaling
        // blends the two colours there. Row 16 (photo row 2) lies above the stroke and keeps the
        // photo colour; row 320 (photo row 40) lies under it.
        for (int x = 0; x < 960; x += 4) {
            int photo = x < 480 ? Color.RED : Color.BLUE;
            if (Math.abs(x - 480) > 12) {
                assertColor(photo, file.getPixel(x, 16));
                changed += file.getPixel(x, 320) == file.getPixel(x, 16) ? 0 : 1;
            }
        }
        // Needs more than two sampled columns where the stroke row differs from the untouched top
        // row, not all of them, because mosaic cells away from the edge can keep their colour.
        assertTrue("mosaic pixels: " + changed, changed > 2);
    }

    @Test
    public void frameDownloadsAndShowsAtTheEdges() throws Exception {
        {
            PhotoEditorActivity editor = openFromHome();
            view(editor, R.id.frame_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FrameFragment frames = (FrameFragment) editor.getSupportFragmentManager().findFragmentByTag("FrameFragment");
            assertNotNull(frames);
            // the first frame of the first type, not downloaded yet: a tap downloads it, then puts it on
            assertTrue("frames listed", MainLoop.runUntil(() -> firstFrameCell(editor) != null, Duration.ofSeconds(10)));
            firstFrameCell(editor).performClick();
            // The frame is not stored locally yet, so the tap starts a download from the
            // StubServer; the frame goes on only after it arrives, hence the longer wait.
            assertTrue("frame on", MainLoop.runUntil(() -> frames.getCurrentFrame() != null, Duration.ofSeconds(20)));
            // The fragment's save button commits the frame to the editor, which getCurrentFrame
            // then reports.
            frames.getView().findViewById(R.id.btn_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FrameBean.Frame frame = editor.getCurrentFrame();
            assertNotNull(frame);

            File saved = save(editor);
            Bitmap file = BitmapFactory.decodeFile(saved.getPath());
            // Loads the same frame art the view draws, so its corner pixels give the colours that
            // the file's corners should show.
            Bitmap art = FrameView.loadFrameBitmap(frame);
            // The frame covers the edges of the photo, so the top-left and bottom-right corners of
            // the file match the frame art rather than the red photo.
            assertColor(art.getPixel(0, 0), file.getPixel(0, 0));
            assertColor(art.getPixel(art.getWidth() - 1, art.getHeight() - 1), file.getPixel(file.getWidth() - 1, file.getHeight() - 1));
        }
    }

    @Test
    public void fitMakesASquareOnWhite() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.fit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FitFragment fit = (FitFragment) editor.getSupportFragmentManager().findFragmentByTag("FitFragment");
        // it opens on the background menu; its second entry is white
        RecyclerView backgrounds = fit.getView().findViewById(R.id.rv_bg);
        // The background list fills asynchronously; more than two items guarantees that position 1
        // exists.
        assertTrue("backgrounds listed", MainLoop.runUntil(() -> backgrounds.getAdapter() != null && backgrounds.getAdapter().getItemCount() > 2, Duration.ofSeconds(10)));
        // A RecyclerView only creates view holders once it is measured and laid out, so without
        // this findViewHolderForAdapterPosition would return null.
        backgrounds.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        backgrounds.layout(0, 0, 480, 72);
        backgrounds.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the blurred background loads on its own; save once it has, as its callback needs the view
        CustomSeekBar blur = fit.getView().findViewById(R.id.blur_seek_bar);
        // A blur progress of 2 marks the blurred background as loaded; saving earlier would let
        // its callback run without the view.
        assertTrue("blur loaded", MainLoop.runUntil(() -> blur.getProgress() == 2, Duration.ofSeconds(10)));
        fit.getView().findViewById(R.id.btn_save).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("FitFragment") == null, Duration.ofSeconds(10)));

        Bitmap fitted = editor.getCurrentBitmap();
        // The fit result is square. For the 120×80 photo the background fills the bands the photo
        // leaves above and below.
        assertEquals(fitted.getWidth(), fitted.getHeight());
        // The photo stays at the centre; the pixel at (2, 2) lies in the white band above it.
        assertColor(Color.RED, fitted.getPixel(fitted.getWidth() / 2, fitted.getHeight() / 2));
        assertColor(Color.WHITE, fitted.getPixel(2, 2));
        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        assertEquals(file.getWidth(), file.getHeight());
        assertColor(Color.RED, file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
        // The bottom-right corner of the saved file, three pixels in, also lies in the white band.
        assertColor(Color.WHITE, file.getPixel(file.getWidth() - 3, file.getHeight() - 3));
    }

    @Test
    public void drawnStrokeIsInTheSavedFile() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.doodle_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DrawFragment draw = (DrawFragment) editor.getSupportFragmentManager().findFragmentByTag("DrawFragment");
        View root = draw.getView();
        // the second colour of the list (the first cell is the picker): white
        RecyclerView colors = root.findViewById(R.id.recycler_color);
        // Laid out so that holders exist; position 0 is the colour picker, so position 1 is the
        // first real colour.
        colors.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 480, 48);
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        // a horizontal stroke through the middle of the photo
        com.lfj.draw.DrawView canvas = root.findViewById(R.id.draw_view);
        // Touches are in view coordinates. The stroke runs from 20% to 80% of the width along the
        // middle row, so it crosses the photo's centre.
        float y = canvas.getHeight() / 2f;
        float left = canvas.getWidth() * 0.2f, right = canvas.getWidth() * 0.8f;
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, left, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of the way along, give the draw view a path
            // made of many points.
            canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10, android.view.MotionEvent.ACTION_MOVE, left + (right - left) * i / 10, y, 0));
        }
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 120, android.view.MotionEvent.ACTION_UP, right, y, 0));
        // Lets the main looper finish any drawing work that the touch events posted before Done is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.btn_done).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("DrawFragment") == null, Duration.ofSeconds(10)));
        // Photo pixel (60, 40) is the centre of the 120×80 photo, where the white stroke passes.
        assertColor(Color.WHITE, editor.getCurrentBitmap().getPixel(60, 40));

        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        assertColor(Color.WHITE, file.getPixel(file.getWidth() / 2, file.getHeight() / 2));
        // Row 4 of the file lies far above the stroke, so it stays red; this shows the stroke did
        // not whiten the whole photo.
        assertColor(Color.RED, file.getPixel(file.getWidth() / 2, 4));
    }

    @Test
    public void olderCropCutsToTheChosenRatio() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.crop_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the 1:1 ratio before OK; on a 120×80 photo the square crop takes the short side,
        // so the width becomes 80.
        view(editor, R.id.btn_crop_1_1).performClick();
        view(editor, R.id.ok_btn).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("CropFragment") == null, Duration.ofSeconds(10)));
        assertEquals(80, editor.getCurrentBitmap().getWidth());
        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        // The file is checked only for being square, since its size may be scaled on export.
        assertEquals(file.getWidth(), file.getHeight());
    }

    @Test
    public void olderDoodleLineIsInTheSavedFile() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_doodle_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView colors = view(editor, R.id.doodle_pen_recycler_view);
        colors.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        colors.layout(0, 0, 480, 48);
        // the first colour: white; then the line pen
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        view(editor, R.id.pen_line).performClick();
        // a line along the photo's middle row (image y 40.5)
        stroke(this.<android.view.ViewGroup>view(editor, R.id.doodle_view_wrap).getChildAt(0), 10, 110, 40.5f);
        view(editor, R.id.ok_btn).performClick();
        // Runs the main looper; this tool applies on OK without a wait on its fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertColor(Color.WHITE, editor.getCurrentBitmap().getPixel(60, 40));

        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        // Height × 81 / 160 is image row 40.5 out of 80 scaled to the file, e.g. 324 for a
        // 640-high file, the row the line was drawn on.
        assertColor(Color.WHITE, file.getPixel(file.getWidth() / 2, file.getHeight() * 81 / 160));
        assertColor(Color.RED, file.getPixel(file.getWidth() / 2, 4));
    }

    @Test
    public void olderStickerIsInTheSavedFile() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_sticker_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tool's root view; its lists and sticker layer are looked up inside it rather than in
        // the whole activity.
        View tool = editor.getSupportFragmentManager().findFragmentByTag("StickerFragment").getView();
        // the group strip: More, then the built-in group; its first sticker (yellow) goes on the photo
        RecyclerView groups = tool.findViewById(R.id.group_recyclerview);
        groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 480, 72);
        // Position 0 is the More entry, so position 1 selects the built-in group and fills the
        // sticker list below.
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView stickers = tool.findViewById(R.id.sticker_recyclerview);
        stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 480, 64);
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        com.prisario.photoeditor.view.sticker.StickerView layer = tool.findViewById(R.id.sticker_view);
        // The sticker is added asynchronously; polling the layer's count avoids saving before it
        // is there.
        assertTrue("sticker on", MainLoop.runUntil(() -> layer.getStickerCount() == 1, Duration.ofSeconds(10)));
        // close the sticker list, then OK
        tool.findViewById(R.id.back_btn).performClick();
        tool.findViewById(R.id.ok_btn).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("StickerFragment") == null, Duration.ofSeconds(10)));

        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        // Counts sampled yellow pixels in the file; more than 20 shows the sticker was drawn into
        // it, while the corner stays red.
        assertTrue("sticker pixels", yellowPixels(file) > 20);
        assertColor(Color.RED, file.getPixel(2, 2));
    }

    @Test
    public void olderTextStickerIsInTheSavedFile() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_sticker_text_btn).performClick();
        // the tool puts a white text sticker on the middle of the photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View tool = editor.getSupportFragmentManager().findFragmentByTag("StickerTextFragment").getView();
        com.prisario.photoeditor.view.sticker.StickerView layer = tool.findViewById(R.id.sticker_text_view);
        // Exactly one sticker, the one the tool adds by itself; no text was typed.
        assertEquals(1, layer.getStickerCount());
        tool.findViewById(R.id.ok_btn).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag("StickerTextFragment") == null, Duration.ofSeconds(10)));
        // Applying text keeps the photo's size of 120 columns.
        assertEquals(120, editor.getCurrentBitmap().getWidth());

        // the small white hint text, blended into the red photo, in the middle band
        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        int text = 0;
        for (int x = 0; x < file.getWidth(); x += 2) {
            for (int y = 0; y < file.getHeight(); y += 2) {
                // The red photo has a green channel near 0, so a green value above 96 marks text
                // pixels even where they blend with the red.
                if (Color.green(file.getPixel(x, y)) > 96) {
                    // Every text pixel must lie within a quarter of the height from the centre,
                    // e.g. rows 161..479 of a 640-high file.
                    assertTrue("text in the middle", Math.abs(y - file.getHeight() / 2) < file.getHeight() / 4);
                    text++;
                }
            }
        }
        assertTrue("text pixels: " + text, text > 20);
        assertColor(Color.RED, file.getPixel(2, 2));
    }

    @Test
    public void olderFilterListsNamedFiltersAndApplies() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_filter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out below so that holders exist for positions 0 to 2.
        RecyclerView filters = view(editor, R.id.filter_recyclerview);
        filters.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 480, 96);
        View none = filters.findViewHolderForAdapterPosition(0).itemView;
        View n1977 = filters.findViewHolderForAdapterPosition(1).itemView;
        // Position 0 is None and position 1 is 1977, so the named list starts in this order.
        assertEquals("None", ((android.widget.TextView) none.findViewById(R.id.filter_name)).getText().toString());
        assertEquals("1977", ((android.widget.TextView) n1977.findViewById(R.id.filter_name)).getText().toString());
        // a filter's thumbnail: the photo's centred square at a fifth (80×80 → 16×16)
        android.widget.ImageView thumb = n1977.findViewById(R.id.filter_thumb);
        assertTrue("thumbnail", MainLoop.runUntil(() -> thumb.getDrawable() != null, Duration.ofSeconds(10)));
        // The photo's centred 80×80 square at a fifth gives a 16-pixel-wide thumbnail drawable.
        assertEquals(16, thumb.getDrawable().getIntrinsicWidth());
        // Coffee's lookup map is downloaded first, from the resource server: its badge goes
        View coffee = filters.findViewHolderForAdapterPosition(2).itemView, badge = coffee.findViewById(R.id.download_progress);
        // The download badge is visible while Coffee's lookup map is not stored locally.
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The first tap only downloads; the badge hides when the download ends, and only the
        // second tap applies the filter.
        coffee.performClick();
        assertTrue("downloaded", MainLoop.runUntil(() -> badge.getVisibility() == View.GONE, Duration.ofSeconds(20)));
        coffee.performClick();
        // The GPU view now holds the Coffee filter, which is checked by type rather than by
        // pixels.
        assertTrue(this.<GPUImageView>view(editor, R.id.gpuimage).getFilter() instanceof CoffeeFilter);
        assertOkAppliesOnTheHistory(editor, "FilterFragment");
    }

    @Test
    public void olderAdjustSetsTheChosenAdjustmentAndApplies() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_adjust_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // contrast, a two-sided adjustment: progress 80 reads +30
        view(editor, R.id.contrast_btn).performClick();
        this.<android.widget.SeekBar>view(editor, R.id.adjust_seek_bar).setProgress(80);
        // Progress 80 reads 30 on the value label, so the label shows a signed distance from the
        // neutral point rather than the raw progress.
        assertEquals("30", this.<android.widget.TextView>view(editor, R.id.adjust_value_txt).getText().toString());
        FilterGroup shown = (FilterGroup) this.<GPUImageView>view(editor, R.id.gpuimage).getFilter();
        assertTrue(shown.getFilters().get(1) instanceof ContrastFilter);
        assertEquals(80, ((AdjustableFilter) shown.getFilters().get(1)).getProgress());
        // Slot 0 is a different adjustment and stays at zero, so the seek bar changed only the
        // chosen one.
        assertTrue(((AdjustableFilter) shown.getFilters().get(0)).isZero());
        // reset puts it back to its neutral middle
        view(editor, R.id.btn_reset).performClick();
        // The same filter group object is read again, so reset changes the filter in place instead
        // of replacing the group.
        assertTrue(((AdjustableFilter) shown.getFilters().get(1)).isZero());
        assertOkAppliesOnTheHistory(editor, "AdjustFragment");
    }

    @Test
    public void olderEffectSetsTheChosenEffectAndApplies() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        view(editor, R.id.older_effect_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(editor, R.id.fish_eye_btn).performClick();
        this.<android.widget.SeekBar>view(editor, R.id.effect_seek_bar).setProgress(60);
        assertEquals("60", this.<android.widget.TextView>view(editor, R.id.effect_value_txt).getText().toString());
        FilterGroup shown = (FilterGroup) this.<GPUImageView>view(editor, R.id.gpuimage).getFilter();
        // The fish-eye sits in slot 3 of the effect group and takes the seek bar's raw progress of
        // 60.
        assertTrue(shown.getFilters().get(3) instanceof FishEyeFilter);
        assertEquals(60, ((StrengthFilter) shown.getFilters().get(3)).getProgress());
        // another effect keeps the fish-eye's strength
        view(editor, R.id.vignette_btn).performClick();
        // Choosing vignette shows its own strength, 0, on the seek bar.
        assertEquals(0, this.<android.widget.SeekBar>view(editor, R.id.effect_seek_bar).getProgress());
        // The fish-eye slot keeps 60, so switching effects does not reset the one left behind.
        assertEquals(60, ((StrengthFilter) shown.getFilters().get(3)).getProgress());
        assertOkAppliesOnTheHistory(editor, "EffectFragment");
    }

    /** OK renders the tool's filters over the photo (the GL stand-in: as the identity) onto the history. */
    private void assertOkAppliesOnTheHistory(PhotoEditorActivity editor, String tool) throws Exception {
        // Shared by the filter, adjust and effect tests: tapping OK closes the tool's fragment by
        // its tag.
        view(editor, R.id.ok_btn).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getSupportFragmentManager().findFragmentByTag(tool) == null, Duration.ofSeconds(10)));
        // The result keeps the photo's 120-column width, and its centre stays within the colour
        // tolerance of red.
        assertEquals(120, editor.getCurrentBitmap().getWidth());
        assertColor(Color.RED, editor.getCurrentBitmap().getPixel(60, 40));
        // The applied result is stored on the history in the background, so the test polls until
        // undo is enabled.
        assertTrue("undo", MainLoop.runUntil(() -> view(editor, R.id.main_undo_btn).isEnabled(), Duration.ofSeconds(10)));
    }

    @Test
    public void stickerGroupUsedFromTheShopOpensTheStickerPanelAtIt() throws Exception {
        // what the picker hands on for the shop's "use" of a sticker group (resource type 2)
        Intent intent = new Intent(home, PhotoEditorActivity.class).putExtra(EditorParams.EXTRA_KEY,
                new EditorParams().setImagePath(red).setBackgroundType(2).setBackground("animal_pets"));
        // Started and made visible without the home screen; the controller is still added to the
        // list for teardown.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().visible();
        started.add(controller);
        androidx.viewpager2.widget.ViewPager2 pages = view(controller.get(), R.id.sticker_view_pager);
        // Waits until the pager has more than two pages and shows the second-to-last one, which is
        // the page this test expects for the named group.
        assertTrue("panel at the group", MainLoop.runUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 2
                && pages.getCurrentItem() == pages.getAdapter().getItemCount() - 2, Duration.ofSeconds(10)));
    }

    @Test
    public void stickerAndTextFromThePanelsAreInTheSavedFile() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        com.prisario.photoeditor.view.sticker.StickerView layer = addPanelSticker(editor);
        // the text button opens the text panel and the text field
        view(editor, R.id.sticker_text_btn).performClick();
        // The text button shows an edit field; the typed text becomes a second sticker on the same
        // layer as the first.
        this.<android.widget.EditText>view(editor, R.id.edit_text).setText("Hi");
        view(editor, R.id.edit_text_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, layer.getStickerCount());
        // After the text is confirmed, the text panel stays on screen.
        assertTrue("text panel shown", view(editor, R.id.text_view_pager).isShown());

        Bitmap file = BitmapFactory.decodeFile(save(editor).getPath());
        int white = 0;
        int yellow = 0;
        for (int x = 0; x < file.getWidth(); x += 2) {
            for (int y = 0; y < file.getHeight(); y += 2) {
                int pixel = file.getPixel(x, y);
                // Text is counted only as exact white, while the sticker is counted by the same
                // loose yellow test that yellowPixels uses.
                if (pixel == Color.WHITE) white++;
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 100) yellow++;
            }
        }
        assertTrue("text pixels: " + white, white > 20);
        assertTrue("sticker pixels: " + yellow, yellow > 20);
        // The corner stays red, so neither sticker covers the whole photo.
        assertColor(Color.RED, file.getPixel(2, 2));
    }

    /** The sticker panel's built-in page: its first sticker (yellow) goes on the sticker layer. */
    private static com.prisario.photoeditor.view.sticker.StickerView addPanelSticker(PhotoEditorActivity editor) throws Exception {
        // Opens the sticker panel from the editor's main toolbar and lets the looper attach it.
        view(editor, R.id.sticker_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = view(editor, R.id.rv_default_sticker);
        // The built-in page's list is laid out at 480×400 so that its first holders exist.
        stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        stickers.layout(0, 0, 480, 400);
        // cell 0 is the group title
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        com.prisario.photoeditor.view.sticker.StickerView layer = view(editor, R.id.sticker_view);
        // Shared by three tests, which rely on exactly one sticker being on the layer when this
        // returns.
        assertTrue("sticker on", MainLoop.runUntil(() -> layer.getStickerCount() == 1, Duration.ofSeconds(10)));
        return layer;
    }

    /**
     * Samples every second column and row, a quarter of the pixels. A pixel counts as yellow when
     * red and green are above 200 and blue is below 100, so pure red (255, 0, 0) fails on green
     * and yellow (255, 255, 0) passes.
     */
    private static int yellowPixels(Bitmap file) {
        int yellow = 0;
        for (int x = 0; x < file.getWidth(); x += 2) {
            for (int y = 0; y < file.getHeight(); y += 2) {
                int pixel = file.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 100) yellow++;
            }
        }
        return yellow;
    }

    /** The first frame cell of the frame tool's first page, once listed (also the collage and freestyle screens' tool). */
    static View firstFrameCell(androidx.fragment.app.FragmentActivity editor) {
        // Returns the first FramePagerFragment whose view exists, or null when no such fragment is
        // attached or its list has no holder at position 0 yet; callers poll until it is not null.
        for (androidx.fragment.app.Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FramePagerFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.frame_pager_recycler);
                // The list is laid out at a fixed 480×200 on each call, so a holder for position 0
                // exists once the adapter has items.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 200);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void cameraOpensTheEditor() throws Exception {
        // The camera button starts a capture for a result; the file it will read is the one that
        // PhotoActionLauncher reports as current.
        view(home, R.id.main_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        File taken = new File(PhotoActionLauncher.getCurrent().getData());
        // The test plays the camera: it writes a 30×40 yellow PNG at that path before returning
        // RESULT_OK.
        writePng(taken, 30, 40, Color.YELLOW);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        // The result starts the editor directly, with no picker, so the loaded bitmap must be the
        // 30-wide yellow photo.
        PhotoEditorActivity editor = start(shadowOf(home).getNextStartedActivityForResult());
        assertEquals(30, editor.getCurrentBitmap().getWidth());
        assertColor(Color.YELLOW, editor.getCurrentBitmap().getPixel(15, 20));
    }

    @Test
    public void backWithoutChangesLeaves() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        // With no edit made, back finishes the editor at once and shows no dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void undoRedoAndBackWithChangesAsks() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        Bitmap applied = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        applied.eraseColor(Color.BLUE);
        // Feeds a 50×50 blue result straight into the editor, as a tool would on OK.
        editor.onBitmapChanged(applied);
        View undo = view(editor, R.id.main_undo_btn), redo = view(editor, R.id.main_redo_btn);
        assertTrue("undo on", MainLoop.runUntil(undo::isEnabled, Duration.ofSeconds(10)));
        // Redo is off until something has been undone.
        assertFalse(redo.isEnabled());

        undo.performClick();
        // Undo brings back the 120×80 red photo.
        assertEquals(120, editor.getCurrentBitmap().getWidth());
        assertColor(Color.RED, editor.getCurrentBitmap().getPixel(60, 40));
        assertTrue("redo on", MainLoop.runUntil(redo::isEnabled, Duration.ofSeconds(10)));
        redo.performClick();
        assertEquals(50, editor.getCurrentBitmap().getWidth());
        assertColor(Color.BLUE, editor.getCurrentBitmap().getPixel(25, 25));

        // an edit undone at once, while its snapshot is still being stored, is the one undone
        Bitmap green = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        editor.onBitmapChanged(green);
        undo.performClick();
        // The green edit is the one undone, leaving the 50×50 blue image; it is not the older blue
        // edit.
        assertEquals(50, editor.getCurrentBitmap().getWidth());
        assertColor(Color.BLUE, editor.getCurrentBitmap().getPixel(25, 25));

        // with an applied change back asks to save first; No leaves
        answerSaveDialogOnBack(editor, android.content.DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithAStickerAsksAndYesSaves() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        addPanelSticker(editor);
        // the first back closes the panel
        editor.onBackPressed();
        // Advances the looper by 300 ms so the panel has finished closing before the next back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The second back asks about saving; the positive answer saves, and the share screen
        // follows as with a normal save.
        Bitmap file = BitmapFactory.decodeFile(save(editor, () -> answerSaveDialogOnBack(editor, android.content.DialogInterface.BUTTON_POSITIVE)).getPath());
        assertTrue("sticker pixels", yellowPixels(file) > 20);
    }

    @Test
    public void backAfterASaveWithTheStickerPanelOpenLeaves() throws Exception {
        PhotoEditorActivity editor = openFromHome();
        addPanelSticker(editor);
        // After a successful save, leaving no longer needs a question.
        save(editor);
        // back from the share screen; back closes the panel, then back leaves without asking
        Activity share = started.get(started.size() - 1).get();
        // The share screen's own back button finishes it, returning to the editor.
        view(share, R.id.back).performClick();
        assertTrue(share.isFinishing());
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The sticker panel is still open after the save, so this back only closes it.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    /** Presses back, finds the save dialog it shows with the editor still open, taps the button. */
    private static void answerSaveDialogOnBack(PhotoEditorActivity editor, int button) {
        // Back must show the save dialog and keep the editor open; the latest dialog is taken as
        // that one.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the main looper so that the button's handler, such as finishing or starting the
        // save, has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stroke over a doodle view showing the 120×80 photo, from image x0 to x1 along image row y. */
    private static void stroke(View doodle, float x0, float x1, float y) {
        // Image to view mapping for a photo fitted inside the view and centred. For a 480×400
        // view, scale = min(4, 5) = 4, the photo spans 480×320, left = 0 and top = 40 + 40.5 × 4 =
        // 202; x 10, 60 and 110 become 40, 240 and 440.
        float scale = Math.min(doodle.getWidth() / 120f, doodle.getHeight() / 80f);
        float left = (doodle.getWidth() - 120 * scale) / 2, top = (doodle.getHeight() - 80 * scale) / 2 + y * scale;
        // Down at x0, one move at the midpoint 50 ms later, then up at x1 100 ms later, all on the
        // same row.
        doodle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, left + x0 * scale, top, 0));
        doodle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, left + (x0 + x1) / 2 * scale, top, 0));
        doodle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, left + x1 * scale, top, 0));
    }

    private PhotoEditorActivity openFromHome() throws Exception {
        // The edit button starts the picker for a result; the test builds the picker itself from
        // the intent it sent.
        view(home, R.id.main_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PhotoSelectActivity> picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        started.add(picker);
        RecyclerView grid = picker.get().findViewById(R.id.photo_select_recycler);
        // The grid fills from a background media scan, so the test waits for both adapter items
        // and attached children beyond the camera tile.
        assertTrue("grid filled", MainLoop.runUntil(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1, Duration.ofSeconds(10)));
        // Laid out so that a holder exists for position 1.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // cell 0 is the camera tile, cell 1 the photo
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(picker.get()).getNextStartedActivityForResult();
        // The picker must start the editor for a result with request code 17 and pass the path
        // written in setup.
        assertEquals(17, open.requestCode);
        EditorParams params = open.intent.getParcelableExtra(EditorParams.EXTRA_KEY);
        assertEquals(red, params.getImagePath());
        return start(open);
    }

    private PhotoEditorActivity start(org.robolectric.shadows.ShadowActivity.IntentForResult open) throws Exception {
        assertEquals(PhotoEditorActivity.class.getName(), open.intent.getComponent().getClassName());
        // The editor is made visible so that its views get sizes, which the touch helpers and the
        // layout checks depend on.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, open.intent).setup().visible();
        started.add(controller);
        PhotoEditorActivity editor = controller.get();
        // The photo loads asynchronously, so the test waits for the bitmap to exist.
        assertTrue("photo loaded", MainLoop.runUntil(() -> editor.getCurrentBitmap() != null, Duration.ofSeconds(10)));
        // Gives the editor 600 ms of posted work after the load, so its panels and buttons have
        // settled before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return editor;
    }

    /** Taps Save and follows the share screen it opens until the save has ended there. */
    private File save(PhotoEditorActivity editor) throws Exception {
        // onMenuItemClick(null) is the editor's save handler; the null item still leads to the
        // save and the share screen here.
        return save(editor, () -> editor.onMenuItemClick(null));
    }

    /** Saves through the given tap and follows the share screen it opens. */
    private File save(PhotoEditorActivity editor, Runnable tap) throws Exception {
        // SaveTaskManager is a singleton that outlives activities, so its task is cleared before
        // each save, and afterwards exactly one saved path is expected.
        SaveTaskManager.getInstance().task = null;
        tap.run();
        // The tap must start the share screen with an intent; the test builds that activity from
        // it.
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, open).setup();
        started.add(controller);
        ShareActivity share = controller.get();
        // The save finishes in the background; the share screen's image path becomes non-null once
        // it ends, within 20 seconds.
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(20)));
        List<?> paths = SaveTaskManager.getInstance().getSavedPaths();
        assertEquals(1, paths.size());
        // The single saved path is returned as a File for decoding by the caller.
        return new File((String) paths.get(0));
    }

    private static void assertColor(int expected, int actual) {
        // Alpha is ignored and each colour channel may differ by up to 16, so 0xffff0000 against
        // 0xfff00a05 (differences 15, 10, 5) passes.
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        // The generic result lets callers take a RecyclerView, SeekBar or ViewGroup without a
        // cast; a missing id fails here instead of as a null later.
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /** A PNG of the colours side by side, in stripes of equal width. */
    private static String writePng(File file, int width, int height, int... colors) throws Exception {
        // Creates Pictures or the camera's folder if it does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        for (int i = 0; i < colors.length; i++) {
            // clipRect intersects with the clip already set, so each pass narrows the area to
            // [width × i / n, width). For two colours over 120 columns, red fills 0..119, then
            // blue repaints 60..119.
            canvas.clipRect(width * i / colors.length, 0, width, height);
            canvas.drawColor(colors[i]);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels read back are exactly the ones drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the absolute path, the form the picker and the editor's parameters are compared
        // with.
        return file.getAbsolutePath();
    }
}
