/*
 * Runs the freestyle screen the way a user reaches it: home's freestyle button, the photo picker
 * filled from Pictures, then FreestyleActivity built from the picker's intent. setUp writes a red
 * 600x400 PNG and a blue 400x600 PNG with different modification times and points the app's
 * storage path at Pictures. It also sets up what the screens check before working: mounted legacy
 * storage, package ownership of the uids, free space and the GL ES version. save() presses Save,
 * builds the share screen it starts and decodes the first path SaveTaskManager lists. The tests
 * compare that bitmap's size and pixels, allowing 16 per colour channel. Every controller started
 * goes into one list, which teardown destroys newest first.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditorpro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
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
 * The freestyle job from home through save and share with a red and a blue PNG in Pictures: the
 * default placement for two, the saved image's size, photos and background; then its rules:
 * shuffle, ratio and background colour in the saved pixels. Out of test-compile with the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreestyleJobTest {

    /**
     * Controllers are kept in start order, and teardown walks the list backwards so later screens
     * close before the ones beneath them.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private String red;
    private String blue;
    private MainActivity home;

    @Before
    public void picturesAndHome() throws Exception {
        red = writePng("red.png", 600, 400, Color.RED, 1_000_000);
        // The two photos differ in orientation as well as colour: red is landscape and blue is
        // portrait, with distinct modification times.
        blue = writePng("blue.png", 400, 600, Color.BLUE, 2_000_000);
        resetClicks();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setStoragePath(new File(Environment.getExternalStorageDirectory(), "Pictures").getPath());
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both the calling uid and the app's own uid map to the package name, so an ownership
        // check on either uid finds this app.
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // External storage reports 50,000 blocks in all, with 25,000 free and 25,000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50_000, 25_000, 25_000);
        // the photos' filters ask for OpenGL ES 2.0, which a phone has
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        // The launcher's controllers join this list so teardown closes them as well.
        started.addAll(launcher.started);
    }

    @After
    public void closeActivities() {
        // Legacy storage is a static shadow setting; it is reset so it does not carry into other
        // tests.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void freestyleFromHomeSavesAndShares() throws Exception {
        FreestyleActivity freestyle = openWithRedAndBlue();
        FreeStyleView view = freestyle.findViewById(R.id.freestyle_view);
        View parent = freestyle.findViewById(R.id.freestyle_parent_view);

        // the default placement for two (sticker.xml): red's centre at 0.3, blue's at 0.7
        assertCenter(0.3f * view.getWidth(), 0.3f * view.getHeight(), view.getFreestyleLayouts().get(0).getCenter());
        assertCenter(0.7f * view.getWidth(), 0.7f * view.getHeight(), view.getFreestyleLayouts().get(1).getCenter());

        // saved at the export width, with the screen's proportions: red and blue where they lie,
        // the white background in a corner; the share screen shows it
        int width = AppConfig.getInstance().getExportSizeHigh();
        Bitmap saved = save(freestyle);
        assertEquals(width, saved.getWidth());
        assertEquals(width * parent.getHeight() / (float) parent.getWidth(), saved.getHeight(), 1.5f);
        // Sampling at 0.3 and 0.7 of each side checks that the photo centres scaled with the
        // image.
        assertColor(Color.RED, saved.getPixel((int) (0.3f * width), (int) (0.3f * saved.getHeight())));
        assertColor(Color.BLUE, saved.getPixel((int) (0.7f * width), (int) (0.7f * saved.getHeight())));
        // (2, 2) lies outside both photos, so it shows the background.
        assertColor(Color.WHITE, saved.getPixel(2, 2));
    }

    @Test
    public void shuffleRatioAndBackground() throws Exception {
        FreestyleActivity freestyle = openWithRedAndBlue();
        FreeStyleView view = freestyle.findViewById(R.id.freestyle_view);

        // Shuffle places the photos anew
        PointF before = view.getFreestyleLayouts().get(0).getCenter();
        freestyle.findViewById(R.id.freestyle_shuffle).performClick();
        assertNotEquals(before, view.getFreestyleLayouts().get(0).getCenter());

        // ratio 1:1 and a black background picked in the background menu: a square, black corner
        freestyle.setRatio(RatioEntity.getRatioEntity(freestyle, 6));
        // 600 ms of delayed main-looper work runs, so whatever setRatio scheduled has run before
        // the background menu opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        navigationItem(freestyle, 4).performClick();
        // The colour picker callback is called directly; no picker dialog is involved.
        freestyle.onColorPicker(Color.BLACK);
        Bitmap saved = save(freestyle);
        // Width and height within 1 px of each other show that the 1:1 ratio reached the saved
        // file.
        assertEquals(saved.getWidth(), saved.getHeight(), 1);
        assertColor(Color.BLACK, saved.getPixel(2, 2));
    }

    @Test
    public void backgroundGroupNotDownloadedOpensItsShopPage() throws Exception {
        try (StubServer server = new StubServer()) {
            // the background list anew, its groups on the stand-in server
            DownloadPaths.setBaseUrl(server.url());
            ConfigHelper.backgroundBean = null;
            FreestyleActivity freestyle = openWithRedAndBlue();
            navigationItem(freestyle, 4).performClick();
            freestyle.findViewById(R.id.freestyle_bg_tab_image).performClick();
            // the shop and colour picker entries, then the server's groups: the first not downloaded
            RecyclerView groups = freestyle.findViewById(R.id.freestyle_bg_container).findViewById(R.id.recycler_view);
            // Five entries means the shop and colour picker entries plus three groups from the
            // server.
            assertTrue("groups listed", MainLoop.runUntil(() -> groups.getAdapter().getItemCount() == 5, Duration.ofSeconds(10)));
            // The list is laid out 2000 px wide so that position 2, the first server group, is
            // bound and can be clicked.
            groups.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 2000, 200);
            groups.findViewHolderForAdapterPosition(2).itemView.performClick();
            ShadowActivity.IntentForResult details = shadowOf(freestyle).getNextStartedActivityForResult();
            assertEquals(39, details.requestCode);
            // its shop page: Download, then Use
            ActivityController<ShopDetailsActivity> controller = Robolectric.buildActivity(ShopDetailsActivity.class, details.intent).setup();
            started.add(controller);
            ShopDetailsActivity shop = controller.get();
            ButtonProgressView button = shop.findViewById(R.id.progress_view);
            // The first click downloads the group from the server. The second, once the download
            // is done, picks the group and finishes the shop page with a result.
            button.performClick();
            assertTrue("downloaded", MainLoop.runUntil(() -> button.getState() == 2, Duration.ofSeconds(20)));
            button.performClick();
            assertTrue(shop.isFinishing());
            // Robolectric does not pass results between activities built this way, so the shop's
            // result code and intent are handed to the freestyle screen by hand.
            shadowOf(freestyle).receiveResult(details.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
            // back on the screen with that group's pictures listed
            RecyclerView pictures = freestyle.findViewById(R.id.rv_bg_image);
            assertEquals(3, pictures.getAdapter().getItemCount());
        }
    }

    @Test
    public void stickerTextAndFrameAreInTheSavedFile() throws Exception {
        try (StubServer server = new StubServer()) {
            // the frame list anew, its packs on the stand-in server
            DownloadPaths.setBaseUrl(server.url());
            // frameBean is nulled just as backgroundBean is in the background test, so the frame
            // list is read again with the server URL set here.
            ConfigHelper.frameBean = null;
            FreestyleActivity freestyle = openWithRedAndBlue();
            // Sticker: the panel's built-in page, its first sticker (yellow) on the picture
            navigationItem(freestyle, 5).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView stickers = freestyle.findViewById(R.id.rv_default_sticker);
            // The sticker grid is laid out so that adapter position 1, the sticker picked below,
            // has a bound view holder.
            stickers.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            stickers.layout(0, 0, 480, 400);
            stickers.findViewHolderForAdapterPosition(1).itemView.performClick();
            StickerView layer = freestyle.findViewById(R.id.sticker_view);
            // The test fails unless runUntil sees the layer holding one sticker within 10 s.
            assertTrue("sticker on", MainLoop.runUntil(() -> layer.getStickerCount() == 1, Duration.ofSeconds(10)));
            // Text: the text field, then the text panel
            resetClicks();
            navigationItem(freestyle, 7).performClick();
            TemplateTest.keyboard(freestyle).keyboardShow(300);
            ((EditText) freestyle.findViewById(R.id.edit_text)).setText("Hi");
            freestyle.findViewById(R.id.edit_text_ok).performClick();
            TemplateTest.keyboard(freestyle).keyboardHide(300);
            shadowOf(Looper.getMainLooper()).idle();
            // The text is added to the same StickerView layer as the sticker, so the layer now
            // holds two.
            assertEquals(2, layer.getStickerCount());
            assertTrue("text panel shown", freestyle.findViewById(R.id.text_view_pager).isShown());
            // The text panel is hidden, then 600 ms of delayed work runs before the Frame tap.
            freestyle.showTextStickerFunctionView(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

            // Frame: the first frame downloads from the server and goes on the picture
            resetClicks();
            navigationItem(freestyle, 8).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("frames listed", MainLoop.runUntil(() -> PhotoEditorTest.firstFrameCell(freestyle) != null, Duration.ofSeconds(10)));
            PhotoEditorTest.firstFrameCell(freestyle).performClick();
            assertTrue("frame on", MainLoop.runUntil(() -> freestyle.getCurrentFrame() != null, Duration.ofSeconds(20)));
            // The frame panel is confirmed through btn_save in the fragment found by the
            // CollageFrameFragment tag.
            freestyle.getSupportFragmentManager().findFragmentByTag("CollageFrameFragment").getView().findViewById(R.id.btn_save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The frame artwork is loaded on its own so its top-left pixel can be compared with
            // the saved image's.
            Bitmap art = FrameView.loadFrameBitmap(freestyle.getCurrentFrame());

            Bitmap saved = save(freestyle);
            assertColor(art.getPixel(0, 0), saved.getPixel(0, 0));
            // An opaque frame pixel at (0, 0) means the frame covers that corner, so the saved
            // pixel there comes from the frame rather than the photos or the background.
            assertEquals(255, Color.alpha(art.getPixel(0, 0)));
            int yellow = 0;
            // Every second pixel in each direction is sampled. A sample counts as yellow when red
            // and green are above 200 and blue is below 100, and more than 20 such samples show
            // the sticker was rendered.
            for (int x = 0; x < saved.getWidth(); x += 2) {
                for (int y = 0; y < saved.getHeight(); y += 2) {
                    int pixel = saved.getPixel(x, y);
                    yellow += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 100 ? 1 : 0;
                }
            }
            assertTrue("sticker pixels: " + yellow, yellow > 20);
        }
    }

    private FreestyleActivity openWithRedAndBlue() throws Exception {
        home.findViewById(R.id.main_freestyle).performClick();
        // The home button starts the picker for a result; the recorded intent is used to build the
        // picker below.
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        ActivityController<PhotoSelectActivity> pick = Robolectric.buildActivity(PhotoSelectActivity.class, open).setup();
        started.add(pick);
        PhotoSelectActivity picker = pick.get();
        RecyclerView grid = picker.findViewById(R.id.photo_select_recycler);
        // The test waits until the adapter has more than two items and the grid has laid out more
        // than two rows, so both PNGs can be found and clicked.
        assertTrue("grid filled", MainLoop.runUntil(() -> grid.getAdapter().getItemCount() > 2 && grid.getChildCount() > 2, Duration.ofSeconds(10)));
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        for (String path : List.of(red, blue)) {
            for (int i = 0; i < adapter.photos.size(); i++) {
                if (adapter.photos.get(i).getData().equals(path)) {
                    // Photos are matched by file path. When a camera cell leads the grid, each
                    // adapter position is one more than the photo's index.
                    grid.findViewHolderForAdapterPosition(i + (adapter.showCamera ? 1 : 0)).itemView.performClick();
                }
            }
        }
        picker.findViewById(R.id.photo_select_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(picker).getNextStartedActivityForResult().intent;
        // visible() attaches the window so the views get real sizes, which the placement and
        // centre checks depend on.
        ActivityController<FreestyleActivity> controller = Robolectric.buildActivity(FreestyleActivity.class, intent).setup().visible();
        started.add(controller);
        FreestyleActivity freestyle = controller.get();
        FreeStyleView view = freestyle.findViewById(R.id.freestyle_view);
        // The test waits until both photos are placed, the second has its bitmap, and the template
        // layout is active.
        assertTrue("placed", MainLoop.runUntil(() -> view.getFreestyleLayouts().size() == 2
                && view.getFreestyleLayouts().get(1).getBitmap() != null && view.isTemplateLayout(), Duration.ofSeconds(10)));
        return freestyle;
    }

    /** Taps Save and follows the share screen it opens until the save has ended; the saved image. */
    private Bitmap save(FreestyleActivity freestyle) throws Exception {
        Thread.sleep(1100); // file names go by the second
        // 600 ms of delayed main-looper work runs before Save is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        freestyle.findViewById(R.id.freestyle_save).performClick();
        // Save opens ShareActivity with a plain start, not for a result.
        Intent open = shadowOf(freestyle).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, open).setup();
        started.add(controller);
        ShareActivity share = controller.get();
        // The save has ended once share.getImagePath() is no longer null; the saved image is then
        // read from SaveTaskManager's first path.
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(20)));
        return BitmapFactory.decodeFile((String) SaveTaskManager.getInstance().getSavedPaths().get(0));
    }

    private static void resetClicks() throws Exception {
        // The private static lastClickTime is set to 0 by reflection, with null as the target
        // because the field is static. It is called before taps that come soon after earlier ones.
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    private static View navigationItem(FreestyleActivity freestyle, int tag) {
        ViewGroup navigation = freestyle.findViewById(R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Navigation children are matched by their Integer tag, not their position; if no
            // child has the tag, the test fails.
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                return navigation.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation item " + tag);
    }

    private static void assertCenter(float x, float y, PointF center) {
        assertEquals(x, center.x, 1);
        assertEquals(y, center.y, 1);
    }

    /**
     * Only RGB is compared, allowing 16 per channel; alpha is ignored.
     */
    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    private static String writePng(String name, int width, int height, int color, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // setLastModified returns false when the time could not be set, and the assert turns that
        // into a test failure.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }
}
