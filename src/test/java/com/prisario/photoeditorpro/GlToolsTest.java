/*
 * Drives the editor's GL tools and cutout through the real screens on a two-colour photo, then
 * checks the editor's current bitmap after Apply, Undo and Back. openEditor writes the picture,
 * launches home, taps Edit, builds the picker from the intent home recorded, taps grid cell 1, and
 * builds the editor from the intent the picker recorded. Each controller goes into started so
 * teardown can close them in reverse. Tests open a tool by its button, find it by fragment tag,
 * and poll MainLoop.runUntil for asynchronous results. The helpers share the editor field, and
 * colour checks allow 16 per channel.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.lb.library.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import filter.AdjustItem;

/**
 * The editor's GL tools and cutout on a 120×80 photo, red on the left half and blue on the right,
 * opened from home the way a user does; GL renders through the host's GL stand-in (stubs/host).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlToolsTest {

    /**
     * Every controller started for one test, in start order. closeActivities walks it backwards,
     * so the editor ends before the picker and the picker before home.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private MainActivity home;
    private PhotoEditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        // Sets the static lastClickTime of ClickUtil back to 0 by reflection (setLong on a null
        // receiver is legal only because the field is static), so each test starts with that value
        // cleared whatever an earlier test in the same JVM left.
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // The picture is written to the public Pictures directory, so the picker's grid can list
        // it next to whatever else is there.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "halves.png");
        picture.getParentFile().mkdirs();
        // Columns 0 to 59 stay red and 60 to 119 turn blue, so pixel (30, 40) is in the red half
        // and (90, 40) in the blue half, as the later checks assume.
        Bitmap halves = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                halves.setPixel(x, y, Color.BLUE);
            }
        }
        // PNG is lossless, so the file holds exactly the bitmap's colours; the quality argument of
        // 100 does not matter for PNG.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        // The launcher's own controllers join the list, so teardown also closes home and anything
        // started on the way to it.
        started.addAll(launcher.started);
        home.findViewById(R.id.main_edit).performClick();
        // Robolectric records a started activity instead of running it, so the picker is built by
        // hand from the intent home asked to start.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<PhotoSelectActivity> picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        started.add(picker);
        RecyclerView grid = picker.get().findViewById(R.id.photo_select_recycler);
        // Cell 1 is tapped below, so the wait needs more than one item in the adapter and more
        // than one child view, not just a filled adapter.
        assertTrue("grid filled", MainLoop.runUntil(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1, Duration.ofSeconds(10)));
        // Measures and lays out the grid at 480 by 800 by hand; without a layout pass,
        // findViewHolderForAdapterPosition(1) may return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the work the click posted on the main looper, so the picker has recorded the
        // editor's intent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(picker.get()).getNextStartedActivityForResult().intent;
        // visible() attaches the window, so views get real sizes; drag depends on this because it
        // uses the seek bar's width.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().visible();
        started.add(controller);
        editor = controller.get();
        // The editor decodes the photo asynchronously, so the test waits until it has a current
        // bitmap.
        assertTrue("photo loaded", MainLoop.runUntil(() -> editor.getCurrentBitmap() != null, Duration.ofSeconds(10)));
        // Advances the main looper clock by 600 ms so delayed posts from opening the editor run
        // before a test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void closeActivities() {
        // Reverse order, with each controller taken through pause, stop and destroy, as the system
        // would do.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void hdrAppliesAndCloses() throws Exception {
        // Kept by reference. Apply is detected when the editor holds a different Bitmap object,
        // not by comparing pixels.
        Bitmap before = editor.getCurrentBitmap();
        Fragment hdr = openTool(R.id.hdr_btn, "HDRFragment");
        hdr.getView().findViewById(R.id.saveButton).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getCurrentBitmap() != before, Duration.ofSeconds(10)));
        // The result keeps the photo's 120 by 80 size.
        assertEquals(120, editor.getCurrentBitmap().getWidth());
        assertEquals(80, editor.getCurrentBitmap().getHeight());
        assertTrue("closed", MainLoop.runUntil(() -> tool("HDRFragment") == null, Duration.ofSeconds(5)));
        // Undo becomes enabled only once the applied result is on the history, which happens
        // asynchronously, hence the poll.
        assertTrue("on the history", MainLoop.runUntil(() -> editor.findViewById(R.id.main_undo_btn).isEnabled(), Duration.ofSeconds(5)));
    }

    @Test
    public void adjustBrightnessAppliesAndUndoes() throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        GpuFilterFragment adjust = (GpuFilterFragment) openTool(R.id.adjust_btn, "GpuFilterFragment");
        // item 1 is brightness (item 0 opens the curves); then a drag on its seek bar
        RecyclerView items = adjust.getView().findViewById(R.id.rv_adjust);
        // The adjust list fills asynchronously, so the test waits for a bound holder at position
        // 1.
        assertTrue("items", MainLoop.runUntil(() -> items.findViewHolderForAdapterPosition(1) != null, Duration.ofSeconds(5)));
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Child 1 of layout_seek_bar is the view dragged, from its middle to 90% of its width.
        View seekBar = ((android.view.ViewGroup) adjust.getView().findViewById(R.id.layout_seek_bar)).getChildAt(1);
        drag(seekBar, seekBar.getWidth() / 2f, seekBar.getWidth() * 0.9f);
        AdjustItem brightness = adjust.getGpuImageFilters().get(1);
        // The drag must have raised the brightness item's progress above 60 before it is applied.
        assertTrue(brightness.getProgress() > 60);
        apply(adjust, before);
        undo();
        shadowOf(Looper.getMainLooper()).idle();
        // Undo restores the original colour in the red half, within the 16-per-channel tolerance.
        assertColor(Color.RED, editor.getCurrentBitmap().getPixel(30, 40));
        // After an undo, redo is available.
        assertTrue(editor.findViewById(R.id.main_redo_btn).isEnabled());
    }

    @Test
    public void curvesPanelBendsTheCurveAndTakesBackAndApplyFirst() throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        GpuFilterFragment adjust = (GpuFilterFragment) openTool(R.id.adjust_btn, "GpuFilterFragment");
        RecyclerView items = adjust.getView().findViewById(R.id.rv_adjust);
        // Position 0 is the item that opens the curves panel.
        assertTrue("items", MainLoop.runUntil(() -> items.findViewHolderForAdapterPosition(0) != null, Duration.ofSeconds(5)));
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        View curve = adjust.getView().findViewById(R.id.curve_view);
        assertNotNull(curve);
        // The curves panel hides layout_filter; the checks after Apply expect it visible again.
        assertEquals(View.GONE, adjust.getView().findViewById(R.id.layout_filter).getVisibility());
        // A fixed 200 by 200 layout makes the touch coordinates predictable. The dot is placed at
        // x = 100 and pulled from y = 100 up to y = 40. This is consistent with the check below:
        // rgb[128] is about 1 - 40/200 = 0.8.
        curve.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 200, 200);
        // a new dot at the middle, pulled up: the middle of the RGB curve rises
        long t = android.os.SystemClock.uptimeMillis();
        curve.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        curve.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 40, 0));
        curve.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 100, 40, 0));
        float[] rgb = ((filter.GpuCurveFilter) adjust.getGpuImageFilters().get(0)).getRgbCurve();
        assertEquals(0.8f, rgb[128], 0.02f);
        // The black end of the curve, rgb[0], stays at 0; only the middle was bent.
        assertEquals(0f, rgb[0], 0.01f);
        // Apply first closes the panel, without rendering; Back then leaves the screen
        adjust.getView().findViewById(R.id.applyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adjust.getView().findViewById(R.id.layout_filter).getVisibility());
        // assertSame means no new bitmap was produced, so Apply on the curves panel did not
        // render.
        assertSame(before, editor.getCurrentBitmap());
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back with the panel closed removes the tool fragment, and the photo stays the same
        // object.
        assertNull(tool("GpuFilterFragment"));
        assertSame(before, editor.getCurrentBitmap());
    }

    @Test
    public void filterAppliesTheChosenFilter() throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        GpuFilterFragment filter = (GpuFilterFragment) openTool(R.id.filter_btn, "GpuFilterFragment");
        pick(filter, 1);
        // Cell 1 of the filter page puts its filter in slot 14 of the fragment's filter group.
        assertEquals("BW4", ((app.filter.base.ShaderFilter) filter.getGpuImageFilters().get(14)).getName());
        apply(filter, before);
    }

    @Test
    public void glitchAppliesTheChosenEffect() throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        GpuFilterFragment effects = (GpuFilterFragment) openTool(R.id.effect_btn, "GpuFilterFragment");
        pick(effects, 2);
        // Cell 2 of the effect page sets the glitch filter in slot 15 to level 1.
        assertEquals(1, ((glitch.AdjustableGlitchFilter) effects.getGpuImageFilters().get(15)).getLevel());
        apply(effects, before);
    }

    /** Taps the filter or glitch page's cell at position; the page puts it in its slot of the group. */
    private void pick(GpuFilterFragment fragment, int position) throws Exception {
        RecyclerView cells = fragment.getView().findViewById(R.id.rv_filter);
        // The cell list fills asynchronously, so the test waits for a bound holder at that
        // position before clicking it.
        assertTrue("cells", MainLoop.runUntil(() -> cells.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(5)));
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Apply: the rendered photo (through the GL stand-in, the same pixels) replaces the editor's, and the tool closes. */
    private void apply(GpuFilterFragment fragment, Bitmap before) throws Exception {
        fragment.getView().findViewById(R.id.applyButton).performClick();
        // Waits for a new Bitmap object; the pixel checks after it show both halves kept their
        // colours within tolerance.
        assertTrue("applied", MainLoop.runUntil(() -> editor.getCurrentBitmap() != before, Duration.ofSeconds(10)));
        assertColor(Color.RED, editor.getCurrentBitmap().getPixel(30, 40));
        assertColor(Color.BLUE, editor.getCurrentBitmap().getPixel(90, 40));
        // The tool fragment is removed after applying, so its tag no longer resolves.
        assertTrue("closed", MainLoop.runUntil(() -> tool("GpuFilterFragment") == null, Duration.ofSeconds(5)));
    }

    /**
     * One gesture with one down time: down at fromX, a move to the midpoint, a move to toX, then
     * up at toX. The events are 20 ms apart, all on the view's vertical centre. With a width of
     * 100, dragging from 50 to 90 moves through 70.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        // Uses the view's measured height, so the view must be laid out first; a zero height would
        // put every event at y = 0.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void blurAppliesThroughItsMaskAndUndoes() throws Exception {
        Bitmap before = editor.getCurrentBitmap();
        Fragment blur = openTool(R.id.blur_btn, "BlurFragment");
        View root = blur.getView();
        // the blurred layer is rendered first (after 300 ms), then Apply mixes it under the circle
        assertTrue("blurred", MainLoop.runUntil(() -> (editor.getWindow().getAttributes().flags & 16) == 0, Duration.ofSeconds(10)));
        root.findViewById(R.id.btn_save).performClick();
        assertTrue("applied", MainLoop.runUntil(() -> editor.getCurrentBitmap() != before, Duration.ofSeconds(10)));
        Bitmap result = editor.getCurrentBitmap();
        assertEquals(120, result.getWidth());
        // Both halves keep their colours within tolerance after the blur is mixed under the
        // circle.
        assertColor(Color.RED, result.getPixel(30, 40));
        assertColor(Color.BLUE, result.getPixel(90, 40));
        assertTrue("closed", MainLoop.runUntil(() -> tool("BlurFragment") == null, Duration.ofSeconds(5)));
        undo();
        shadowOf(Looper.getMainLooper()).idle();
        assertColor(Color.RED, editor.getCurrentBitmap().getPixel(30, 40));
        // Undo restores a red pixel in the left half and gives a different bitmap object from the
        // applied result.
        assertNotSame(result, editor.getCurrentBitmap());
    }

    @Test
    public void cutoutByRectangleOnBlack() throws Exception {
        View root = cutRectangle();
        // The bitmap before OK, used to show that confirming the background produces a new one.
        Bitmap cut = editor.getCurrentBitmap();
        // the backgrounds: none, then white, then black
        ((android.view.ViewGroup) root.findViewById(R.id.cutout_edit_bg_list)).getChildAt(2).performClick();
        root.findViewById(R.id.cutout_edit_ok).performClick();
        // Runs the work the OK click posted, so the editor's bitmap and fragments are final before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = editor.getCurrentBitmap();
        assertNotSame(cut, result);
        // the centred square, 0.6 of 80 = 48 px, keeps the photo; outside it the chosen black shows
        assertColor(Color.RED, result.getPixel(40, 40));
        assertColor(Color.BLUE, result.getPixel(80, 40));
        assertEquals(Color.BLACK, result.getPixel(2, 2));
        assertEquals(Color.BLACK, result.getPixel(117, 77));
        // Confirming the background also closes the cutout tool.
        assertNull(tool("CutoutFragment"));
    }

    @Test
    public void cutoutOnTheUsersPhoto() throws Exception {
        View root = cutRectangle();
        // after none and the seven colours: the user's photo, picked for the cutout (request 49)
        ((android.view.ViewGroup) root.findViewById(R.id.cutout_edit_bg_list)).getChildAt(8).performClick();
        // The tap asks the editor to start the picker for a result; the test checks the target
        // class and answers that request itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A solid green picture of the same size, so any pixel outside the shape must come out
        // green.
        File green = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "green.png");
        Bitmap fill = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        fill.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(green)) {
            fill.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setData(green.getPath());
        // Delivers RESULT_OK with the Photo under key_selected_photo to the pending request, as
        // the picker would.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", photo));
        root.findViewById(R.id.cutout_edit_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The corner outside the shape shows the user's picture exactly.
        assertEquals(Color.GREEN, editor.getCurrentBitmap().getPixel(2, 2));
    }

    private View cutRectangle() throws Exception {
        Fragment cutout = openTool(R.id.cutout_btn, "CutoutFragment");
        View root = cutout.getView();
        // the shape tab, then the first shape (the rectangle) after "none" and the divider
        ((android.view.ViewGroup) root.findViewById(R.id.navigation_layout)).getChildAt(1).performClick();
        RecyclerView shapes = root.findViewById(R.id.rv_shape);
        // Lays out the shape list by hand at 480 by 120, so the holder at position 2 is bound
        // before the click.
        shapes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        shapes.layout(0, 0, 480, 120);
        shapes.findViewHolderForAdapterPosition(2).itemView.performClick();
        root.findViewById(R.id.btn_next).performClick();
        // The edit menu appears after Next, possibly asynchronously, so the test polls for it to
        // exist and be visible.
        assertTrue("edit menu", MainLoop.runUntil(() -> root.findViewById(R.id.cutout_edit_layout) != null
                && root.findViewById(R.id.cutout_edit_layout).getVisibility() == View.VISIBLE, Duration.ofSeconds(10)));
        return root;
    }

    /** Undo, once the applied result has reached the history (its snapshot is written off the main thread). */
    private void undo() throws Exception {
        // Fails with "on the history" if Undo does not become enabled within 5 seconds.
        assertTrue("on the history", MainLoop.runUntil(() -> editor.findViewById(R.id.main_undo_btn).isEnabled(), Duration.ofSeconds(5)));
        editor.findViewById(R.id.main_undo_btn).performClick();
    }

    private Fragment openTool(int button, String tag) {
        editor.findViewById(button).performClick();
        // Runs the fragment transaction the button click posted, so the tag resolves straight
        // after.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tool = tool(tag);
        assertNotNull(tag, tool);
        return tool;
    }

    private Fragment tool(String tag) {
        // Returns null once the fragment is removed, which the "closed" polls rely on.
        return editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Compares red, green and blue separately, each within 16, and ignores alpha. For example,
     * expected ff0000 accepts f00a05. The message shows both values in hex.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }
}
