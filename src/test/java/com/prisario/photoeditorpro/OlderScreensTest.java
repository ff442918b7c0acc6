/*
 * Starts screens directly with hand-built intents once the app's home screen is running. @Before
 * launches MainActivity through a shared AppLauncher. start() builds each further screen visible
 * and adds its controller to the launcher's started list, which @After destroys in start order.
 * Work that finishes on other threads is awaited by polling with MainLoop.runUntil. One test
 * collects uncaught exceptions from every thread through a default handler that @After removes.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.activity.PicsewActivity;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.adapter.SelectImageAdapter;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.model.media.ImageListManager;
import com.prisario.photoeditor.utils.GalleryQuery;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The older builds' screens in the build, each started the way the system starts it directly,
 * once the app runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderScreensTest {

    /**
     * One launcher per test instance; its started list holds the home screen's controllers and
     * every screen opened by start().
     */
    private final AppLauncher launcher = new AppLauncher();

    @Before
    public void appRuns() throws Exception {
        AppLauncher.grantManifestPermissions();
        launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
    }

    @After
    public void close() {
        // Removes the crash-collecting handler that olderScreensStartDirectly installs, so it does
        // not outlive that test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        for (ActivityController<? extends Activity> controller : launcher.started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // visible() attaches the window, so views get real sizes; the mosaic stroke coordinates
        // come from those sizes.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        launcher.started.add(controller);
        return controller.get();
    }

    @Test
    public void mosaicPaintsAStrokeUndoesItAndSaves() throws Exception {
        // A plain 200×200 white photo, so any non-white pixel in the result comes from the stroke.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MosaicActivity mosaic = start(MosaicActivity.class, new Intent(RuntimeEnvironment.getApplication(), MosaicActivity.class)
                .putExtra(MosaicActivity.MOSAIC_PATH, photo.getAbsolutePath()));
        FrameLayout wrap = mosaic.findViewById(R.id.mosaic_view_wrap);
        // The mosaic view is added to the wrapper later, so the test waits until it is there and
        // laid out with a width.
        assertTrue(MainLoop.runUntil(() -> wrap.getChildCount() == 1 && wrap.getChildAt(0).getWidth() > 0, Duration.ofSeconds(10)));
        View doodle = wrap.getChildAt(0);
        View undo = mosaic.findViewById(R.id.mosaic_undo_btn);
        assertEquals(false, undo.isEnabled());

        // a stroke across the middle with the first tile
        mosaic.findViewById(R.id.mosaic_btn2).performClick();
        long t = SystemClock.uptimeMillis();
        float y = doodle.getHeight() / 2f;
        // One stroke along the middle row: down at x = 10, a move to the centre, then up at width
        // − 10, at times t, t + 50 and t + 100.
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, doodle.getWidth() / 2f, y, 0));
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, doodle.getWidth() - 10f, y, 0));
        assertTrue(undo.isEnabled());
        // Undo removes the stroke and enables redo; redo puts it back, so the saved picture should
        // contain it.
        undo.performClick();
        assertEquals(false, undo.isEnabled());
        assertTrue(mosaic.findViewById(R.id.mosaic_redo_btn).isEnabled());
        mosaic.findViewById(R.id.mosaic_redo_btn).performClick();

        shadowOf(mosaic).clickMenuItem(R.id.photo_edit_save);
        // Saving finishes the screen with the output path in the result; the wait allows up to 10
        // seconds.
        assertTrue(MainLoop.runUntil(mosaic::isFinishing, Duration.ofSeconds(10)));
        Intent result = shadowOf(mosaic).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra(MosaicActivity.MOSAIC_PATH));
        // the stroke crosses the middle row in the first tile's colour
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The middle pixel must be strongly red and weakly green, while row 5 near the top, which
        // the stroke never crossed, stays white.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 100);
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, 5));
    }

    @Test
    public void olderScreensStartDirectly() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Catches exceptions thrown on any thread, including background loaders, so crashes off
        // the main thread also fail the test at the end.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sew.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 120×80 bitmap that is never filled, written only so the screens have a real file
            // to decode.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PictureSelectActivity select = start(PictureSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PictureSelectActivity.class).putExtra(PictureSelectActivity.MODULE_ID, PictureSelectActivity.PIC_SEW_ID));
        // The picture picker for the sew module opens with two pages.
        assertEquals(2, ((ViewPager) select.findViewById(R.id.select_pager)).getAdapter().getCount());

        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(photo.getAbsolutePath(), 120, 80));
        PicsewActivity picsew = start(PicsewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicsewActivity.class)
                .putParcelableArrayListExtra(PictureSelectActivity.PHOTO_DATUM, photos));
        TextView title = picsew.findViewById(R.id.title_btn);
        // The sew screen's title starts with the photo count once it has loaded the single photo.
        assertTrue(MainLoop.runUntil(() -> title.getText().toString().startsWith("1 "), Duration.ofSeconds(10)));

        // GridCollage lays two photos out, one cell each (a collage photo's filters ask for
        // OpenGL ES 2.0, which a phone has)
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        Photo cell = new Photo(photo.getAbsolutePath(), 120, 80);
        // The same photo twice; the collage must still build one model view per photo.
        ArrayList<Photo> two = new ArrayList<>(List.of(cell, cell));
        GridCollageActivity grid = start(GridCollageActivity.class, new Intent(RuntimeEnvironment.getApplication(), GridCollageActivity.class)
                .putParcelableArrayListExtra(PictureSelectActivity.PHOTO_DATUM, two));
        JigsawModelLayout collage = grid.findViewById(R.id.collage_view);
        assertTrue(MainLoop.runUntil(() -> collage.getModelViewList() != null && collage.getModelViewList().size() == 2, Duration.ofSeconds(10)));
        assertEquals(false, select.isFinishing() || picsew.isFinishing() || grid.isFinishing());

        // the More screen lists the server's sticker groups (version, then list)
        try (StubServer server = new StubServer()) {
            DownloadPaths.setBaseUrl(server.url());
            MoreActivity more = start(MoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                    .putExtra(MoreActivity.INDEX_KEY, 1).putExtra(MoreActivity.SOURCE_KEY, 1));
            FrameLayout content = more.findViewById(R.id.content_layout);
            // Waits until the content's last child is a RecyclerView holding exactly one row, then
            // reads that row's size label.
            assertTrue("group list", MainLoop.runUntil(() -> content.getChildAt(content.getChildCount() - 1) instanceof RecyclerView
                    && ((RecyclerView) content.getChildAt(content.getChildCount() - 1)).getChildCount() == 1, Duration.ofSeconds(10)));
            TextView size = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.group_size);
            assertEquals("2 stickers", size.getText().toString());
            assertEquals(false, more.isFinishing());
        }
        // Every assertion above passed, and no thread threw while the screens ran.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void picsewSheetDeleteTappedTwiceRemovesOnePhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sheet.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo one = new Photo(photo.getAbsolutePath(), 120, 80);
        PicsewActivity picsew = start(PicsewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PicsewActivity.class)
                .putParcelableArrayListExtra(PictureSelectActivity.PHOTO_DATUM, new ArrayList<>(List.of(one, one, one))));
        TextView title = picsew.findViewById(R.id.title_btn);
        assertTrue(MainLoop.runUntil(() -> title.getText().toString().startsWith("3 "), Duration.ofSeconds(10)));
        // Tapping the title opens the bottom sheet that lists the photos.
        title.performClick();
        RecyclerView sheet = picsew.findViewById(R.id.sheet_recycler_view);
        // Position 1 is the first photo's row; the wait lasts until that row is bound.
        assertTrue("sheet rows", MainLoop.runUntil(() -> sheet.findViewHolderForAdapterPosition(1) != null, Duration.ofSeconds(10)));

        // a quick double tap on the first photo's delete button in the BottomSheet
        View delete = sheet.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pic_delete_btn);
        // Two clicks back to back must remove one photo, so the count drops from 3 to 2.
        delete.performClick();
        delete.performClick();
        assertTrue(MainLoop.runUntil(() -> title.getText().toString().startsWith("2 "), Duration.ofSeconds(10)));
    }

    @Test
    public void freestyleModuleGetsThePhotosAndHandsThemBack() throws Exception {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The freestyle screen's photos also need GL ES 2.0 reported.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "free.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo is passed as already selected, so Next can start the freestyle screen at once.
        PictureSelectActivity select = start(PictureSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity.class)
                .putExtra(PictureSelectActivity.MODULE_ID, PictureSelectActivity.FREESTYLE_ID)
                .putStringArrayListExtra(PictureSelectActivity.SELECTED_PATH, new ArrayList<>(List.of(photo.getAbsolutePath()))));
        select.findViewById(R.id.select_btn_next).performClick();
        Intent open = shadowOf(select).getNextStartedActivityForResult().intent;
        FreestyleActivity freestyle = start(FreestyleActivity.class, open);
        FreeStyleView view = freestyle.findViewById(R.id.freestyle_view);
        // Waits until the one layout exists and its bitmap has been decoded.
        assertTrue("placed", MainLoop.runUntil(() -> view.getFreestyleLayouts().size() == 1
                && view.getFreestyleLayouts().get(0).getBitmap() != null, Duration.ofSeconds(10)));
        assertEquals(false, freestyle.isFinishing());

        // back, Exit: the screen's photos come back as the picker's selection
        freestyle.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(freestyle.isFinishing());
        // The result goes back to the picker under the intent that opened the freestyle screen, as
        // the system does on return.
        shadowOf(select).receiveResult(open, shadowOf(freestyle).getResultCode(), shadowOf(freestyle).getResultIntent());
        SelectImageAdapter selection = (SelectImageAdapter) ((RecyclerView) select.findViewById(R.id.select_image_list)).getAdapter();
        // The picker's selection list now starts with the photo that came back.
        assertEquals(photo.getAbsolutePath(), selection.getPhotos().get(0).getPath());
    }

    @Test
    public void galleryScanRefreshesTheOlderPickersAllTab() throws Exception {
        // the list an earlier pass left, its photo gone since
        ImageListManager.getInstance().setPhotos(new ArrayList<>(List.of(new OriginalPhoto("/storage/emulated/0/DCIM/gone.jpg", 1, "gone.jpg"))));
        MediaScanner.getInstance().refreshAsync();
        // what the media store lists now (only paths under /storage/ count; this host has none)
        List<OriginalPhoto> listed = GalleryQuery.loadAllPhotos(RuntimeEnvironment.getApplication().getContentResolver());
        // The scan has ended once the shared list holds as many photos as the media store query
        // returned.
        assertTrue("scanned", MainLoop.runUntil(() -> ImageListManager.getInstance().getAllPhotos().size() == listed.size(), Duration.ofSeconds(10)));
        PictureSelectActivity select = start(PictureSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity.class)
                .putExtra(PictureSelectActivity.MODULE_ID, PictureSelectActivity.PIC_SEW_ID));
        // The picker's first fragment is its All tab; its root view is the RecyclerView, whose
        // count must match the scan.
        RecyclerView all = (RecyclerView) select.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(listed.size(), all.getAdapter().getItemCount());
    }
}
