/*
 * Drives the app's template features end to end under Robolectric with native graphics. Before
 * each test, picturesAndHome writes three PNGs into Pictures, sets up storage, permissions and GL,
 * and points downloads at a fresh StubServer. launchHome then starts MainActivity and waits for
 * the festival row. Tests open a template editor from home, from the list or from the photo
 * editor, feed photos through the picker with pick, and check slots, stickers, drawing, filters
 * and saved posters by sampling pixels with assertColor. The activities the tests build are
 * collected in started, and closeActivities destroys them in reverse order and stops the server.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.ClickUtil;
import com.lfj.common.SoftKeyBoardListener;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.activity.TemplateCategoryActivity;
import com.prisario.photoeditor.activity.TemplateListActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;
import com.prisario.photoeditor.fragment.pager.PosterPagerFragment;
import com.prisario.photoeditor.fragment.pager.TemplatePagerFragment;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.template.TemplateView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.photoeditorpro.adapter.HomeTemplateAdapter;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.editor.config.AppConfig;
import app.photo.config.ConfigHelper;
import download.DownloadListener;
import download.DownloadManager;
import colors.ColorManager;

/**
 * The template job from home, with the stand-in server's two-slot 3:4 template (frame green
 * outside two transparent slots) and a red and a blue PNG in Pictures: download, a photo into
 * each slot, save, share; the same template through the list and its categories. Then the slot
 * rules, the list's filter and a download that fails.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateTest {

    /**
     * Controllers in the order they were built; closeActivities walks the list backwards, so a
     * screen is torn down before the one that opened it.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Absolute paths returned by writePng; slot assertions compare a photo's data against them.
     */
    private String red;
    private String blue;
    /**
     * Yellow on the left and cyan on the right, so a horizontal flip or a shift of the photo shows
     * up at fixed sample points.
     */
    private String halves;
    /**
     * Set to null by the no-server test, so that launchHome skips its festival wait and
     * closeActivities skips close.
     */
    private StubServer server;
    private MainActivity home;

    @Before
    public void picturesAndHome() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Each PNG gets its own last-modified time, so the three files differ by date as well as
        // by colour.
        red = writePng(new File(pictures, "red.png"), 300, 200, Color.RED, Color.RED, 1_000_000);
        blue = writePng(new File(pictures, "blue.png"), 300, 200, Color.BLUE, Color.BLUE, 2_000_000);
        // left half yellow, right half cyan
        halves = writePng(new File(pictures, "halves.png"), 300, 200, Color.YELLOW, Color.CYAN, 3_000_000);
        // Resets the click guard's static timestamp to 0, so a test's first click isn't measured
        // against the last click of an earlier test.
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // Clears the static template config, so this test loads its own config and doesn't see one
        // from an earlier test.
        ConfigHelper.templateBean = null;
        // Mounted and legacy external storage let the app read and write Pictures by path;
        // closeActivities turns legacy off again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = RuntimeEnvironment.getApplication();
        // Maps both the calling uid and the app's uid to this package, so a lookup of the packages
        // for either uid finds the app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // 100 000 000 / 4096 gives 24 414 blocks. The store reports twice that as its total and 24
        // 414 as free and available, so free-space reads see about 100 MB.
        int blocks = (int) (100L * 1000 * 1000 / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        // a template photo's filters ask for OpenGL ES 2.0, which a phone has
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AppConfig.getInstance().initPreferences(app);
        // Points the app's storage path at the same Pictures directory that holds the test PNGs.
        AppConfig.getInstance().setStoragePath(pictures.getPath());
        server = new StubServer();
        // Downloads built from DownloadPaths now go to this server and are answered from
        // stubs/server/data.
        DownloadPaths.setBaseUrl(server.url());
        AppLauncher.grantManifestPermissions();
    }

    /** Starts the app; with the server up, until the festival row holds its Valentine templates. */
    private void launchHome() throws Exception {
        // Launches until MainActivity is up, within 10 s. The activities the launcher built are
        // added to started so they are torn down too.
        AppLauncher launcher = new AppLauncher();
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        started.addAll(launcher.started);
        // Drains the screens that home started for a result on its own, so later
        // getNextStartedActivityForResult calls return only what a test's clicks opened.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // the screens the start opened
        }
        // With no server the festival row never gets its Valentine templates, so waiting for it
        // would only time out.
        if (server == null) {
            return;
        }
        // firstFestivalTemplate returns null until the row's adapter holds templates, so the poll
        // stays false until then and needs no null guard.
        assertTrue("festival templates", MainLoop.runUntil(() -> firstFestivalTemplate() != null
                && firstFestivalTemplate().getTemplate().endsWith("valentine_heart.zip"), Duration.ofSeconds(20)));
    }

    @After
    public void closeActivities() {
        // Undoes the legacy storage flag set in picturesAndHome.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // Runs in reverse start order, so each screen is paused, stopped and destroyed before the
        // screen beneath it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // Null when the no-server test has already closed the server.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void templateFromHomeDownloadsFillsSavesAndShares() throws Exception {
        launchHome();
        // With export size 0, the saved 3:4 poster checked below comes out 960 × 1280.
        AppConfig.getInstance().setExportSize(0);
        // Uses the variant in which the download ends before the editor is drawn, to check that
        // the download dialog still closes.
        TemplateActivity editor = openFromHomeAsTheDownloadEnds();
        TemplateViewGroup group = view(editor, R.id.template_view_group);
        // Waits for both slots to be built and for the group to have a measured width.
        assertTrue("downloaded", MainLoop.runUntil(() -> group.getTemplateViews().size() == 2 && group.getWidth() > 0, Duration.ofSeconds(20)));
        // laid out at the template's 3:4, between Back and Save and the tool row; the download dialog closed on its own
        assertEquals(0.75f, (float) group.getWidth() / group.getHeight(), 0.01f);
        assertTrue(editor.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFrameDownload));
        View actionBar = view(editor, R.id.action_bar);
        // getLocationInWindow fills [x, y] in window pixels; only the y entries are compared.
        int[] posterAt = new int[2];
        int[] barAt = new int[2];
        int[] toolsAt = new int[2];
        group.getLocationInWindow(posterAt);
        actionBar.getLocationInWindow(barAt);
        view(editor, R.id.bottom_bar).getLocationInWindow(toolsAt);
        // The poster's top must lie at or below the bottom edge of the action bar.
        assertTrue(posterAt[1] + " under " + barAt[1], posterAt[1] >= barAt[1] + actionBar.getHeight());
        // The poster's bottom must not reach the top of the tool row.
        assertTrue(posterAt[1] + group.getHeight() <= toolsAt[1]);

        // Add, twice: red into the first slot, blue into the second
        click(view(editor, R.id.btn_add));
        pick(editor, red);
        click(view(editor, R.id.btn_add));
        pick(editor, blue);
        // isLoaded turns true once both picked photos are decoded into their slots.
        assertTrue("decoded", MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        // the sticker panel's first built-in sticker (yellow; cell 0 is the group title), then a text
        click(view(editor, R.id.btn_sticker));
        // Lets the sticker panel inflate and bind before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView stickers = view(editor, R.id.rv_default_sticker);
        // Without a size, a RecyclerView lays out no children and findViewHolderForAdapterPosition
        // returns null.
        layout(stickers);
        stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
        StickerView layer = view(editor, R.id.sticker_view);
        // the sticker layer covers the poster, no more
        assertEquals(group.getWidth(), layer.getWidth(), 1);
        assertEquals(group.getHeight(), layer.getHeight(), 1);
        assertTrue("sticker on", MainLoop.runUntil(() -> layer.getStickerCount() == 1, Duration.ofSeconds(10)));
        // the whole panel moves the poster up over the hidden action bar; closed, it comes back
        group.getLocationInWindow(posterAt);
        assertTrue(posterAt[1] < barAt[1] + actionBar.getHeight() && !actionBar.isShown());
        // The panel's own close button restores the action bar; click waits past the click guard
        // first.
        click(view(editor, R.id.function_layout).findViewById(R.id.btn_close));
        group.getLocationInWindow(posterAt);
        assertTrue(posterAt[1] >= barAt[1] + actionBar.getHeight() && actionBar.isShown());
        click(view(editor, R.id.btn_text));
        // Calls the editor's keyboard listener directly with 300, as the system would when the
        // keyboard rises, because Robolectric shows no soft keyboard.
        keyboard(editor).keyboardShow(300);
        this.<EditText>view(editor, R.id.edit_text).setText("Hi");
        click(view(editor, R.id.edit_text_ok));
        keyboard(editor).keyboardHide(300);
        // One built-in sticker plus the "Hi" text.
        assertEquals(2, layer.getStickerCount());
        // a tap on the text (the text panel reloads its pages), then Colour → Text → Gradient: its
        // first entry, orange to pink from top to bottom
        com.prisario.photoeditor.view.sticker.Sticker text = layer.getCurrentSticker();
        // The text's mapped centre is in layer coordinates, so a down and up there, 50 ms apart,
        // select that sticker.
        android.graphics.PointF at = text.getMappedCenter();
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        layer.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0));
        View textPanel = view(editor, R.id.function_layout);
        click(textPanel.findViewById(R.id.btn_color));
        click(textPanel.findViewById(R.id.sticker_color_text_btn));
        click(textPanel.findViewById(R.id.btn_gradient));
        RecyclerView colors = textPanel.findViewById(R.id.color_rv);
        layout(colors);
        ColorEntity gradient = ColorManager.getInstance(editor).getGradientColors().get(0);
        // indexOfColor maps the first gradient entry to its adapter position, which also counts
        // any cells placed before the gradients.
        colors.findViewHolderForAdapterPosition(((TextColorPagerItem.ColorAdapter2) colors.getAdapter()).indexOfColor(gradient)).itemView.performClick();

        // Save starts ShareActivity, which is built here by hand because Robolectric does not
        // launch started intents.
        click(view(editor, R.id.btn_save));
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity share = start(ShareActivity.class, open);
        // getImagePath stays null until the save task writes the file.
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(20)));
        // The save manager's list must hold exactly the file that share shows.
        List<?> paths = SaveTaskManager.getInstance().getSavedPaths();
        assertEquals(1, paths.size());
        assertEquals(paths.get(0), share.getImagePath());
        Bitmap poster = BitmapFactory.decodeFile((String) paths.get(0));
        assertEquals(960, poster.getWidth());
        assertEquals(1280, poster.getHeight());
        // Slot centres sit at 26.5% and 73.5% of the height: 1280 × 0.265 gives row 339 and 1280 ×
        // 0.735 gives row 940, both at the middle column 480.
        assertColor(Color.RED, poster.getPixel(480, (int) (1280 * 0.265f)));
        assertColor(Color.BLUE, poster.getPixel(480, (int) (1280 * 0.735f)));
        // Points 15 px in from the top and left edges fall in the green frame, outside both slots.
        assertColor(Color.GREEN, poster.getPixel(480, 15));
        assertColor(Color.GREEN, poster.getPixel(15, 640));
        // Counts yellow sticker pixels on every second row and column: red and green both above
        // 200, blue below 100. This excludes the red and blue photos and the green frame.
        int yellow = 0;
        for (int x = 0; x < poster.getWidth(); x += 2) {
            for (int y = 0; y < poster.getHeight(); y += 2) {
                int pixel = poster.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 100) yellow++;
            }
        }
        // the text's orange to pink pixels (not the red photo): bluer (pink) in their lowest quarter than in their highest
        float[] box = text.getMappedCorners();
        // Maps layer pixels to poster pixels; for example, a 480-wide layer gives a scale of 2.
        float scale = 960f / layer.getWidth();
        // Per poster row, the summed blue and the number of orange-to-pink pixels in the text's
        // box.
        long[] blue = new long[poster.getHeight()];
        int[] count = new int[poster.getHeight()];
        for (int x = (int) (box[0] * scale); x < box[4] * scale; x++) {
            for (int y = (int) (box[1] * scale); y < box[5] * scale; y++) {
                int pixel = poster.getPixel(x, y);
                // Red above 200 with green between 16 and 169 and blue below 140 keeps the
                // gradient's hues. It drops the red photo, whose green is near 0, and the yellow
                // sticker, whose green is above 200.
                if (Color.red(pixel) > 200 && Color.green(pixel) > 15 && Color.green(pixel) < 170 && Color.blue(pixel) < 140) {
                    blue[y] += Color.blue(pixel);
                    count[y]++;
                }
            }
        }
        // Trims to the first and last rows that hold any text pixel; the loops assume at least one
        // such row exists.
        int top = 0;
        int bottom = count.length - 1;
        while (count[top] == 0) top++;
        while (count[bottom] == 0) bottom--;
        // A quarter of the text's height, counted from each end. For example, rows 300 to 380 give
        // 20 rows at the top and 20 at the bottom.
        int quarter = (bottom - top) / 4;
        long[] ends = new long[4];
        for (int y = 0; y < quarter; y++) {
            ends[0] += blue[top + y];
            ends[1] += count[top + y];
            ends[2] += blue[bottom - y];
            ends[3] += count[bottom - y];
        }
        // More than 20 pixels at each end keeps the averages from resting on a handful of edge
        // pixels.
        assertTrue("text pixels: " + ends[1] + ", " + ends[3], ends[1] > 20 && ends[3] > 20);
        // Integer averages: the bottom quarter must be at least 31 bluer than the top quarter.
        assertTrue("text gradient: " + ends[0] / ends[1] + " to " + ends[2] / ends[3], ends[2] / ends[3] > ends[0] / ends[1] + 30);
        assertTrue("sticker pixels: " + yellow, yellow > 20);

        // template "more" → the list at the common row's type → Categories → Valentine → the same template
        view(home, R.id.template_more).performClick();
        // Home opened the list for a result; the intent is taken from the shadow's queue.
        Intent listIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TemplateListActivity.class.getName(), listIntent.getComponent().getClassName());
        TemplateListActivity list = start(TemplateListActivity.class, listIntent);
        ViewPager2 pager = view(list, R.id.template_pager);
        // Waits until the pager's adapter shows four type pages.
        assertTrue(MainLoop.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 4, Duration.ofSeconds(10)));
        assertEquals("Birthday", currentType(list));
        view(list, R.id.btn_category).performClick();
        // Captures the categories screen that the list started for a result, so its answer can be
        // handed back below.
        ShadowActivityRequest request = new ShadowActivityRequest(list);
        TemplateCategoryActivity categories = start(TemplateCategoryActivity.class, request.intent);
        RecyclerView rows = view(categories, R.id.recycler_view);
        layout(rows);
        // The first category row sets the result that switches the list to Valentine.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric does not return results by itself, so the category screen's code and intent
        // are delivered to the list here.
        shadowOf(list).receiveResult(request.intent, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("Valentine", currentType(list));
        RecyclerView cards = pageList(list);
        // The Valentine page lists the heart and the roses.
        assertTrue(MainLoop.runUntil(() -> cards.getAdapter().getItemCount() == 2, Duration.ofSeconds(10)));
        layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the card's click handler start the editor before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(TemplateActivity.class.getName(), again.getComponent().getClassName());
        PosterParams params = again.getParcelableExtra("key_poster_params");
        // The list opens the same template file as home's first festival card.
        assertEquals(firstFestivalTemplate().getTemplate(), params.getTemplate().getTemplate());
    }

    @Test
    public void slotRules() throws Exception {
        launchHome();
        // Position 0 of the festival row is the two-slot heart.
        TemplateActivity editor = openFromHome(0);
        TemplateViewGroup group = view(editor, R.id.template_view_group);
        assertTrue(MainLoop.runUntil(() -> group.getTemplateViews().size() == 2 && group.getWidth() > 0, Duration.ofSeconds(20)));
        TemplateView first = group.getTemplateViews().get(0);
        TemplateView second = group.getTemplateViews().get(1);

        // a tap on an empty slot fills that slot, even while an earlier one is empty
        tap(group, second);
        pick(editor, red);
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        // The first slot stays empty; the photo went where the tap was, not into the first empty
        // slot.
        assertNull(first.getPhoto());
        assertEquals(red, second.getPhoto().getPhoto().getData());
        // Add fills the first empty slot; with every slot filled it says so and opens no picker
        click(view(editor, R.id.btn_add));
        pick(editor, halves);
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        assertEquals(halves, first.getPhoto().getPhoto().getData());
        click(view(editor, R.id.btn_add));
        assertEquals(editor.getString(R.string.template_slots_full), ShadowToast.getTextOfLatestToast());
        // With every slot full, no picker intent was queued.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // a tap on a filled slot selects it and opens its edit menu; Flip H mirrors its photo
        tap(group, first);
        assertEquals(first, group.getCurrentTemplateView());
        // The overlay shows the selected slot's edit menu.
        assertEquals(View.VISIBLE, view(editor, R.id.idOverlayContainer).getVisibility());
        int w = group.getWidth();
        int h = group.getHeight();
        // Row 26.5% of the height crosses the first slot's centre. Column w/4 lies in the photo's
        // left, yellow half; 3w/4 lies in its right, cyan half.
        int y = (int) (h * 0.265f);
        assertColor(Color.YELLOW, group.createBitmap(w, h).getPixel(w / 4, y));
        navigationItem(editor, 2).performClick();
        Bitmap flipped = group.createBitmap(w, h);
        assertColor(Color.CYAN, flipped.getPixel(w / 4, y));
        assertColor(Color.YELLOW, flipped.getPixel(w * 3 / 4, y));
        // moving right a step: the slot's left edge shows white (no photo there)
        navigationItem(editor, 4).performClick();
        // 7% of the width is near the slot's left edge, which the shifted photo no longer covers.
        assertColor(Color.WHITE, group.createBitmap(w, h).getPixel((int) (w * 0.07f), y));
        // rotate menu: Reset clears every edit of the slot; the other slot is untouched
        navigationItem(editor, 0).performClick();
        view(editor, R.id.tv_reset).performClick();
        Bitmap reset = group.createBitmap(w, h);
        assertColor(Color.YELLOW, reset.getPixel(w / 4, y));
        assertColor(Color.CYAN, reset.getPixel(w * 3 / 4, y));
        // The second slot still shows the red photo picked into it earlier.
        assertColor(Color.RED, reset.getPixel(w / 2, (int) (h * 0.735f)));
        // Done closes the menu and the selection
        view(editor, R.id.tv_done).performClick();
        assertNull(group.getCurrentTemplateView());

        // a long press on a photo, dropped on the other slot, swaps the two photos
        float x1 = (first.getLeft() + first.getRight()) / 2f;
        float y1 = (first.getTop() + first.getBottom()) / 2f;
        float y2 = (second.getTop() + second.getBottom()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        // Advances the clock 700 ms with the finger down, so the long-press timer fires before the
        // move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 800, android.view.MotionEvent.ACTION_MOVE, x1, y2, 0));
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 900, android.view.MotionEvent.ACTION_UP, x1, y2, 0));
        // After the drop, the two slots have traded photos.
        assertEquals(red, first.getPhoto().getPhoto().getData());
        assertEquals(halves, second.getPhoto().getPhoto().getData());

        // Glitch: the chosen effect goes on the selected slot's photo only, which is drawn through it
        tap(group, first);
        navigationItem(editor, 105).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView glitches = view(editor, R.id.recycle_view);
        layout(glitches);
        // Picks the second cell of the glitch list and waits for the effect to render.
        glitches.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        assertTrue(first.getPhoto().getFilterState().getGlitchFilter() instanceof glitch.AdjustableGlitchFilter);
        assertNull(second.getPhoto().getFilterState().getGlitchFilter());
        // getBitmap differs from getSource once the slot draws through an effect.
        assertTrue("drawn through it", first.getBitmap() != first.getSource());
        assertEquals(View.VISIBLE, view(editor, R.id.layout_filter).getVisibility());
        // Adjust: a tap on the strength bar changes the selected slot's photo only
        view(editor, R.id.btn_close).performClick();
        tap(group, first);
        navigationItem(editor, 104).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = view(editor, R.id.seek_bar_layout);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The adjust row replaces the filter list rather than stacking on it.
        assertFalse(view(editor, R.id.layout_filter).isShown());
        View bar = row.getChildAt(1);
        // Gives the strength bar a 400 × 64 size, so the tap at x 350, 87.5% along, lands on it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 64);
        long now2 = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now2, now2, android.view.MotionEvent.ACTION_DOWN, 350, 32, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now2, now2 + 50, android.view.MotionEvent.ACTION_UP, 350, 32, 0));
        // The new strength is applied asynchronously, so this waits for the reload.
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        assertNotNull(first.getPhoto().getAdjustments());
        assertNull(second.getPhoto().getAdjustments());
        // Filter: the chosen filter goes on the selected slot's photo only, which is drawn through it
        view(editor, R.id.btn_close).performClick();
        tap(group, second);
        navigationItem(editor, 103).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = view(editor, R.id.rv_filter);
        layout(filters);
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
        // The chosen filter is stored as the sort filter on the second photo only.
        assertTrue(second.getPhoto().getFilterState().getSortFilter() instanceof app.filter.base.ShaderFilter);
        assertNull(first.getPhoto().getFilterState().getSortFilter());
        assertTrue("drawn through it", second.getBitmap() != second.getSource());
    }

    @Test
    public void aSlotFilledByATapOpensItsEditRowOnTheNextTap() throws Exception {
        launchHome();
        // the festival row's two-slot heart, then its one-slot roses
        for (int position = 0; position < 2; position++) {
            TemplateActivity editor = openFromHome(position);
            TemplateViewGroup group = view(editor, R.id.template_view_group);
            int slots = 2 - position;
            assertTrue(MainLoop.runUntil(() -> group.getTemplateViews().size() == slots && group.getWidth() > 0, Duration.ofSeconds(20)));
            // The last slot: the heart's second, or the roses' only slot.
            TemplateView slot = group.getTemplateViews().get(slots - 1);
            // The first tap on the empty slot opens the picker, the second selects the filled
            // slot, and the third closes its row.
            tap(group, slot);
            pick(editor, red);
            assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));
            tap(group, slot);
            assertEquals(slot, group.getCurrentTemplateView());
            // Item 103 stands for the edit row being shown.
            assertTrue(navigationItem(editor, 103).isShown());
            // a tap on it while its row shows closes the row
            tap(group, slot);
            assertNull(group.getCurrentTemplateView());
        }
    }

    @Test
    public void drawnStrokesGoIntoThePoster() throws Exception {
        launchHome();
        TemplateActivity editor = openFromHome(0);
        TemplateViewGroup group = view(editor, R.id.template_view_group);
        assertTrue(MainLoop.runUntil(() -> group.getTemplateViews().size() == 2 && group.getWidth() > 0, Duration.ofSeconds(20)));
        // Add fills the first empty slot, so the first slot gets the blue photo.
        click(view(editor, R.id.btn_add));
        pick(editor, blue);
        assertTrue(MainLoop.runUntil(group::isLoaded, Duration.ofSeconds(10)));

        // Draw: a stroke across the first slot with the default pen and colour, then keep it
        click(view(editor, R.id.btn_draw));
        assertEquals(View.VISIBLE, view(editor, R.id.draw_title_layout).getVisibility());
        View drawView = view(editor, R.id.draw_view);
        // A horizontal stroke at 25% of the height, from 20% to 80% of the width in six 10% steps,
        // crosses the first slot.
        float y = drawView.getHeight() * 0.25f;
        long now = android.os.SystemClock.uptimeMillis();
        drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, drawView.getWidth() * 0.2f, y, 0));
        for (int i = 1; i <= 6; i++) {
            drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 20, android.view.MotionEvent.ACTION_MOVE, drawView.getWidth() * (0.2f + i * 0.1f), y, 0));
        }
        drawView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 200, android.view.MotionEvent.ACTION_UP, drawView.getWidth() * 0.8f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Undo is enabled only once a stroke has been recorded.
        assertTrue(view(editor, R.id.draw_undo).isEnabled());
        view(editor, R.id.draw_save).performClick();
        // Draw's save keeps the strokes and hides the draw title bar.
        assertEquals(View.GONE, view(editor, R.id.draw_title_layout).getVisibility());

        // Renders the poster 960 wide; at 3:4 that is 1280 high.
        Bitmap poster = editor.createPoster(960);
        // The test takes the first colour of palette entry 5 as the pen's default colour.
        int pen = ColorManager.getInstance(editor).getColors().get(5).getColor0();
        // Row 320 is 25% of 1280, the stroke's row. Row 500 lies in the first slot below the
        // stroke, and row 15 lies in the frame.
        assertColor(pen, poster.getPixel(480, 320));
        assertColor(Color.BLUE, poster.getPixel(480, 500));
        assertColor(Color.GREEN, poster.getPixel(480, 15));
    }

    @Test
    public void listFilterByCountAndRatio() throws Exception {
        launchHome();
        // The festival row's More opens the list on its Valentine type.
        view(home, R.id.festival_template_more).performClick();
        TemplateListActivity list = start(TemplateListActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        ViewPager2 pager = view(list, R.id.template_pager);
        assertTrue(MainLoop.runUntil(() -> pager.getAdapter() != null, Duration.ofSeconds(10)));
        assertEquals("Valentine", currentType(list));
        RecyclerView cards = pageList(list);
        // templates returns an empty list until the adapter has data, so the poll is safe to start
        // at once.
        assertTrue(MainLoop.runUntil(() -> templates(cards).size() == 2, Duration.ofSeconds(10)));

        // two photos: only the two-slot heart
        view(list, R.id.btn_filter).performClick();
        RecyclerView counts = view(list, R.id.recycle_view_1);
        layout(counts);
        // Count cell 1 is two photos, which sets the count flag to 2.
        counts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, list.getFlagFilterNumber());
        assertTrue(MainLoop.runUntil(() -> templates(cards).size() == 1, Duration.ofSeconds(10)));
        assertTrue(templates(cards).get(0).getTemplate().endsWith("valentine_heart.zip"));
        // One card and no header when something matches.
        assertEquals(1, cards.getAdapter().getItemCount());

        // and 1:1: nothing matches both, so the header shows above every template of the type
        RecyclerView ratios = view(list, R.id.recycle_view_2);
        layout(ratios);
        // Ratio cell 0 is 1:1, which sets the ratio flag to 1.
        ratios.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, list.getFlagFilterRatio());
        assertTrue(MainLoop.runUntil(() -> templates(cards).size() == 2, Duration.ofSeconds(10)));
        // No template matches both flags, so the adapter falls back to both templates of the type
        // plus a header, which makes three items.
        assertEquals(3, cards.getAdapter().getItemCount());
        // View type 1 at position 0 is that header.
        assertEquals(1, cards.getAdapter().getItemViewType(0));

        // unchecking two photos leaves 1:1: the one-slot roses
        counts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(MainLoop.runUntil(() -> templates(cards).size() == 1, Duration.ofSeconds(10)));
        assertTrue(templates(cards).get(0).getTemplate().endsWith("valentine_roses.zip"));
        // Back closes the filter sheet first
        list.onBackPressed();
        // The first Back closes the sheet, so the list must not finish.
        assertFalse(list.isFinishing());
    }

    @Test
    public void posterTabOfTheEditorPutsAOnePhotoTemplateOnThePhoto() throws Exception {
        launchHome();
        AppConfig.getInstance().setExportSize(0);
        view(home, R.id.main_edit).performClick();
        // The editor button opens the photo picker for a result.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, pick);
        tapPhoto(picker, red);
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        // visible() attaches the window so the editor's views get real sizes. The controller is
        // added to started by hand because start() is not used here.
        ActivityController<PhotoEditorActivity> controller = Robolectric.buildActivity(PhotoEditorActivity.class, open).setup().visible();
        started.add(controller);
        PhotoEditorActivity editor = controller.get();
        assertTrue(MainLoop.runUntil(() -> editor.getCurrentBitmap() != null, Duration.ofSeconds(10)));
        // 600 ms, as in click, gets past the click guard before the next performClick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // the Poster tool: the first type's one-photo templates (Valentine: the 1:1 roses)
        view(editor, R.id.poster_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Poster tool shows its fragment under the tag "PosterFragment".
        PosterFragment poster = (PosterFragment) editor.getSupportFragmentManager().findFragmentByTag("PosterFragment");
        assertNotNull(poster);
        // firstPosterCell returns null until the pager page has a view with its first cell laid
        // out.
        assertTrue("listed", MainLoop.runUntil(() -> firstPosterCell(editor) != null, Duration.ofSeconds(10)));
        firstPosterCell(editor).performClick();
        // getCurrentTemplate stays null until the template's download completes.
        assertTrue("downloaded", MainLoop.runUntil(() -> poster.getCurrentTemplate() != null, Duration.ofSeconds(20)));
        assertTrue(poster.getCurrentTemplate().getTemplate().endsWith("valentine_roses.zip"));
        poster.getView().findViewById(R.id.poster_confirm).performClick();
        // Applying the 1:1 template turns the current bitmap into a 960 × 960 poster.
        assertTrue("applied", MainLoop.runUntil(() -> editor.getCurrentBitmap().getWidth() == 960, Duration.ofSeconds(10)));
        Bitmap result = editor.getCurrentBitmap();
        assertEquals(960, result.getHeight());
        // the photo in the frame's window, the frame's colour around it
        assertColor(Color.RED, result.getPixel(480, 380));
        // The top-left corner and the bottom middle fall in the frame, outside its photo window.
        assertColor(Color.rgb(235, 242, 24), result.getPixel(20, 20));
        assertColor(Color.rgb(235, 242, 24), result.getPixel(480, 900));
    }

    /**
     * Only the first PosterPagerFragment with a view is searched; the method returns null while
     * none is ready, so runUntil can poll it.
     */
    private static View firstPosterCell(PhotoEditorActivity editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PosterPagerFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.frame_pager_recycler);
                layout(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void withoutServerTheListHasTheBundledTemplatesAndDownloadsFail() throws Exception {
        // a first start while the server is down
        server.close();
        server = null;
        launchHome();
        // the list: the bundled types; a tap on a template not downloaded fails with its message
        view(home, R.id.main_template).performClick();
        TemplateListActivity list = start(TemplateListActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        ViewPager2 pager = view(list, R.id.template_pager);
        assertTrue(MainLoop.runUntil(() -> pager.getAdapter() != null, Duration.ofSeconds(10)));
        // Without the server, the list has only the two bundled types.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("Card", currentType(list));
        RecyclerView cards = pageList(list);
        assertTrue(MainLoop.runUntil(() -> templates(cards).size() == 1, Duration.ofSeconds(10)));
        layout(cards);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The toast is the only sign of failure; no editor is started for a result.
        assertTrue(MainLoop.runUntil(() -> list.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(20)));
        assertNull(shadowOf(list).getNextStartedActivityForResult());

        // a home card opens the editor, whose download fails: it says so and closes
        ShadowToast.reset();
        RecyclerView row = view(home, R.id.template_recycler);
        layout(row);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        TemplateActivity editor = start(TemplateActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
        // The editor finishes itself once its download fails.
        assertTrue(MainLoop.runUntil(editor::isFinishing, Duration.ofSeconds(20)));
        assertEquals(editor.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        TemplateViewGroup group = view(editor, R.id.template_view_group);
        // No slots are built from a failed download.
        assertTrue(group.getTemplateViews().isEmpty());
    }

    @Test
    public void aDownloadCutShortIsFetchedWhole() throws Exception {
        // half of a template was fetched before the download stopped; the server answers a resume
        // with the whole file
        byte[] zip = Files.readAllBytes(new File(StubServer.DATA, "config/template/valentine_heart.zip").toPath());
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "valentine_heart.zip");
        // Writes half of the bytes to dest's ".tmp" sibling as the partial file from a stopped
        // download.
        Files.write(new File(dest.getPath() + ".tmp").toPath(), Arrays.copyOf(zip, zip.length / 2));
        // The listener stores the end state in this array; -1 means the download hasn't ended yet.
        int[] end = {-1};
        DownloadManager.downloadFile(server.url() + "config/template/valentine_heart.zip", dest.getPath(), false, new DownloadListener() {
            public void onDownloadStart(String tag) {
            }

            public void onDownloadEnd(String tag, int state) {
                end[0] = state;
            }

            public void onDownloadProgress(String tag, long downloaded, long total) {
            }
        });
        assertTrue(MainLoop.runUntil(() -> end[0] >= 0, Duration.ofSeconds(20)));
        assertEquals(DownloadListener.END_SUCCESS, end[0]);
        // The file must equal the whole zip, not the half followed by the whole.
        assertArrayEquals(zip, Files.readAllBytes(dest.toPath()));
    }

    private TemplateBean.Template firstFestivalTemplate() {
        RecyclerView recycler = home.findViewById(R.id.festival_template_recycler);
        // Returns null while the row or its adapter is missing, so runUntil can call this before
        // home is built.
        if (recycler == null || recycler.getAdapter() == null) {
            return null;
        }
        List<?> templates = ((HomeTemplateAdapter) recycler.getAdapter()).templates;
        return templates == null || templates.isEmpty() ? null : (TemplateBean.Template) templates.get(0);
    }

    /** Taps the festival template card at position and starts the poster editor it opens. */
    private TemplateActivity openFromHome(int position) {
        RecyclerView recycler = view(home, R.id.festival_template_recycler);
        layout(recycler);
        // click waits past the click guard, unlike a bare performClick.
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(TemplateActivity.class.getName(), open.getComponent().getClassName());
        return start(TemplateActivity.class, open);
    }

    /** In the picker the editor opened, taps the photo at path, and hands the answer back. */
    private void pick(TemplateActivity editor, String path) throws Exception {
        // Takes the picker intent that the editor queued for a result. Each shadow read consumes
        // one request.
        ShadowActivityRequest request = new ShadowActivityRequest(editor);
        assertEquals(PhotoSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, request.intent);
        tapPhoto(picker, path);
        // A tap on a photo finishes the picker with its answer set.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent back to the editor, since Robolectric does
        // not return results by itself.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the grid cell of the photo at path. */
    private static void tapPhoto(PhotoSelectActivity picker, String path) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = picker.findViewById(R.id.photo_select_recycler);
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        // Waits until the grid lists at least the three PNGs written before the test.
        assertTrue("grid filled", MainLoop.runUntil(() -> adapter.photos.size() >= 3, Duration.ofSeconds(10)));
        layout(grid);
        for (int i = 0; i < adapter.photos.size(); i++) {
            if (adapter.photos.get(i).getData().equals(path)) {
                // When a camera cell takes the first grid position, each photo sits one position
                // further on.
                grid.findViewHolderForAdapterPosition(i + (adapter.showCamera ? 1 : 0)).itemView.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started for a result. */
    private static final class ShadowActivityRequest {
        final Intent intent;

        ShadowActivityRequest(Activity activity) {
            // Reading the next request removes it from the shadow's queue, so each instance sees a
            // different request.
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
    }

    /** A tap after the fast-click guard's time. */
    private static void click(View view) {
        // 600 ms of main-looper time passes before each click, so the guard accepts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static void tap(TemplateViewGroup group, TemplateView slot) {
        // The slot's centre in the group's coordinates. Down and up 50 ms apart make a tap rather
        // than a long press.
        float x = (slot.getLeft() + slot.getRight()) / 2f;
        float y = (slot.getTop() + slot.getBottom()) / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted, such as starting the picker or opening the menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View navigationItem(Activity activity, int tag) {
        ViewGroup navigation = view(activity, R.id.tab_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Integer.valueOf(tag).equals keeps null or non-Integer tags from matching.
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                return navigation.getChildAt(i);
            }
        }
        // Fails the test when the menu has no item with that tag.
        throw new AssertionError("no navigation item " + tag);
    }

    private static String currentType(TemplateListActivity list) {
        ViewPager2 pager = view(list, R.id.template_pager);
        // The pager's page index is used as the index into the config's type list.
        return ConfigHelper.getTemplateBean().getTypes().get(pager.getCurrentItem()).getType();
    }

    /** The template list of the list screen's current page. */
    private static RecyclerView pageList(TemplateListActivity list) throws Exception {
        ViewPager2 pager = view(list, R.id.template_pager);
        // ViewPager2's fragment adapter tags each page "f" plus its item id; for example, id 3
        // gives "f3".
        String tag = "f" + pager.getAdapter().getItemId(pager.getCurrentItem());
        assertTrue("page shown", MainLoop.runUntil(() -> {
            Fragment page = list.getSupportFragmentManager().findFragmentByTag(tag);
            return page instanceof TemplatePagerFragment && page.getView() != null;
        }, Duration.ofSeconds(10)));
        return list.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static List<TemplateBean.Template> templates(RecyclerView cards) {
        List<TemplateBean.Template> templates = ((TemplatePagerFragment.TemplateAdapter) cards.getAdapter()).templates;
        // A null list becomes empty, so size checks can poll before the adapter has data.
        return templates == null ? new ArrayList<>() : templates;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts and resumes the activity but does not make it visible; the
        // controller is kept for teardown.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void layout(View view) {
        // A fixed 480 × 800 exact size, so lists lay out their first cells even in views without a
        // window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Each RGB channel may differ by up to 16, and alpha is ignored. For example, ff0000 matches
     * f00a05.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    /** What the system tells the screen when the soft keyboard comes up or goes down. */
    static SoftKeyBoardListener.OnSoftKeyBoardChangeListener keyboard(Activity activity) throws Exception {
        // LISTENERS is a static map from activity to its keyboard helper; the helper's listener
        // field holds the callback to call.
        Field listeners = SoftKeyBoardListener.class.getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        Field listener = SoftKeyBoardListener.class.getDeclaredField("listener");
        listener.setAccessible(true);
        return (SoftKeyBoardListener.OnSoftKeyBoardChangeListener) listener.get(((Map<?, ?>) listeners.get(null)).get(activity));
    }

    private static <T extends View> T view(Activity activity, int id) {
        // Fails at once on a missing id, rather than later with a NullPointerException.
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * As openFromHome, with a fast server: the template's download ends while the editor is only
     * created, before the download dialog's window is drawn.
     */
    private TemplateActivity openFromHomeAsTheDownloadEnds() throws Exception {
        RecyclerView recycler = view(home, R.id.festival_template_recycler);
        layout(recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        // Only create() runs, so the dialog is added but its window is not yet drawn when the
        // download ends.
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class, open).create();
        started.add(controller);
        String url = ((PosterParams) open.getParcelableExtra("key_poster_params")).getTemplate().getDownloadPath();
        // Polls every 20 ms, for up to 1000 rounds (20 s), until the download task leaves the
        // active registry.
        for (int i = 0; i < 1000 && DownloadManager.isTaskActive(url); i++) {
            Thread.sleep(20);
        }
        // the end, sent right after the task leaves the registry, reaches the added dialog before its first draw
        Thread.sleep(100);
        // Runs the end callback queued on the main looper before the rest of the lifecycle.
        shadowOf(Looper.getMainLooper()).idle();
        // Then brings the editor through start, post-create and resume to visible.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static String writePng(File file, int width, int height, int left, int right, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole bitmap first takes the left colour; the loop then paints columns width/2 and
        // up, 150 to 299 for width 300, in the right colour.
        bitmap.eraseColor(left);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, right);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fails the setup if the file system refuses the given modification time.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }
}
