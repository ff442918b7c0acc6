/*
 * Drives the app's stitch flow end to end under Robolectric. setUp writes two PNGs into Pictures,
 * clears ClickUtil's last click time, points the save folder at Pictures, fakes mounted legacy
 * storage with 100 MB free, and launches MainActivity. Tests chain screens by taking each started
 * intent from shadowOf and opening it with start. start records the controllers so closeActivities
 * can destroy them newest first. save taps Save, follows the ShareActivity it opens until a path
 * appears, and reads SaveTaskManager's paths; runSave drives a PhotoSaveTask directly. mediaRow
 * and inPhotoList check where each file got listed.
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
import android.app.AppOpsManager;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.manager.save.SaveUtils;
import util.DateFormats;
import android.app.Application;
import android.os.Binder;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.PhotoSaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.lb.library.ClickUtil;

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
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.AppConfig;
import app.filter.base.ShaderFilter;
import app.gl.AdjustUtils;
import database.PhotoStore;

/**
 * The stitch job from the home screen to the share screen and back home, with a 600×400 red and
 * a 600×300 blue PNG in Pictures; then the save rules the editors' save path rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StitchShareTest {

    /**
     * Free space is faked in blocks of this size: 100,000,000 bytes becomes 24,414 blocks.
     */
    private static final int STATFS_BLOCK = 4096;

    /**
     * Every activity controller this class or the launcher built, in start order. Teardown walks
     * it backwards.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Absolute paths from writePng. tapPhoto matches them against the grid's photo data, and the
     * recreate test passes blue as a picked Photo.
     */
    private String red;
    private String blue;
    private MainActivity home;

    @Before
    public void picturesAndHome() throws Exception {
        // The two files get distinct modification times, and writePng asserts that each one took.
        red = writePng("red.png", 600, 400, Color.RED, 1_000_000);
        blue = writePng("blue.png", 600, 300, Color.BLUE, 2_000_000);
        // what a new process holds: no click yet
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        // A mounted state lets the storage checks see external storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the save folder setting, on this test's storage (the default is fixed once per process)
        AppConfig.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setStoragePath(new File(Environment.getExternalStorageDirectory(), "Pictures").getPath());
        // full storage access (the legacy file target): the scoped check of the storage manager
        // role does not run under Robolectric
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = RuntimeEnvironment.getApplication();
        // the system knows the app's own uid, which the storage checks ask about
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // saveRules later drops this to 50 MB and expects a refusal, so the save's free-space
        // limit lies between the two values.
        freeSpace(100L * 1000 * 1000);
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        // Waits up to 10 seconds for the home screen. The launcher's controllers join started so
        // they are torn down too.
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        started.addAll(launcher.started);
    }

    @After
    public void closeActivities() throws Exception {
        // Undoes the legacy-storage setting from setUp.
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // Newest first, so screens are destroyed in the reverse of their start order.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the caller looks them up.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @Test
    public void stitchFromHomeSavesSharesAndGoesHome() throws Exception {
        // Settings: export size "low" (index 0), which the save reads as 960 pixels wide
        AppConfig.getInstance().setExportSize(0);
        // With export size index 0 set, the value read back is 960, and every size check below
        // derives from it.
        int size = AppConfig.getInstance().getExportSizeHigh();
        assertEquals(960, size);

        PhotoSelectActivity picker = pickRedAndBlue();
        StitchActivity stitch = openStitch(picker);
        StitchView stitchView = view(stitch, R.id.stitch_view);

        // vertical strip: red on top of blue, as wide as the export size
        File saved = save(stitch);
        Bitmap strip = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(size, strip.getWidth());
        // Each photo is scaled to width 960: red gives 400/600 × 960 = 640 and blue gives 300/600
        // × 960 = 480, for 1120 in total. The 1.5-pixel slack covers rounding.
        assertEquals(size * (400f / 600 + 300f / 600), strip.getHeight(), 1.5f);
        // Five pixels from the top is inside red and five from the bottom is inside blue.
        // assertColor allows some per-channel drift.
        assertColor(Color.RED, strip.getPixel(size / 2, 5));
        assertColor(Color.BLUE, strip.getPixel(size / 2, strip.getHeight() - 5));

        // listed in the media store and in the app's photo list
        try (Cursor row = home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{saved.getPath()}, null)) {
            // Exactly one media store row has the saved file's path in DATA.
            assertEquals(1, row.getCount());
        }
        // The same path must appear once in the app's own photo table.
        assertTrue(inPhotoList(saved.getPath()));

        // the share screen shows it; "other apps" fires a chooser for ACTION_SEND of its bytes
        ShareActivity share = lastShare;
        assertEquals(saved.getPath(), share.getImagePath());
        RecyclerView apps = view(share, R.id.puzzle_popup_share_recycler);
        // Measuring and laying out makes the RecyclerView bind its items. Without it,
        // findViewHolderForAdapterPosition would find no holder.
        apps.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 800, 200);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the app's FileProvider authority, built from the package
        // name.
        assertEquals(home.getPackageName() + ".authorities.fileprovider", stream.getAuthority());
        // Reading through the shared URI must give back exactly the saved file's bytes.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        // back on the stitch screen, the direction switched: a horizontal strip as high as the export size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The navigation item tagged 0 switches the strip direction, and orientation 0 is then
        // expected.
        navigationItem(stitch, 0).performClick();
        assertEquals(0, stitchView.getOrientation());
        Thread.sleep(1100); // a new second, so a new file name
        File horizontal = save(stitch);
        Bitmap row = BitmapFactory.decodeFile(horizontal.getPath());
        assertEquals(size, row.getHeight());
        // Height is fixed at 960: red gives 600/400 × 960 = 1440 and blue gives 600/300 × 960 =
        // 1920, for a width of 3360.
        assertEquals(size * (600f / 400 + 600f / 300), row.getWidth(), 1.5f);
        assertColor(Color.RED, row.getPixel(5, size / 2));
        assertColor(Color.BLUE, row.getPixel(row.getWidth() - 5, size / 2));

        // Home: every screen above home closes
        view(lastShare, R.id.home).performClick();
        // The home button on the second share screen finishes the picker, the stitch screen and
        // both share screens, while home stays open.
        assertTrue(picker.isFinishing());
        assertTrue(stitch.isFinishing());
        assertTrue(share.isFinishing());
        assertTrue(lastShare.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void filtersGoOnTheSelectedPhotoOrOnAllAndIntoTheSave() throws Exception {
        StitchActivity stitch = openStitch(pickRedAndBlue());
        StitchView stitchView = view(stitch, R.id.stitch_view);
        List<StitchPhoto> photos = stitchView.getPhotos();
        // none selected: the filter page's choice goes on all photos, each drawn through it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The navigation item tagged 100 opens the filter page in the view pager.
        navigationItem(stitch, 100).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = view(stitch, R.id.view_pager);
        // Page 0 of the pager holds the filter list.
        RecyclerView filters = pages.getChildAt(0).findViewById(R.id.rv_filter);
        filters.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 800, 100);
        // Item 1 sets a ShaderFilter on the view-wide state, while photo 0's own filter state
        // stays without one.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(stitchView.getFilterState().getSortFilter() instanceof ShaderFilter);
        assertNull(photos.get(0).getFilterState().getSortFilter());
        // Waits up to 10 seconds until each photo's bitmap is a different object from its source,
        // meaning a filtered copy was drawn.
        assertTrue("drawn through it", MainLoop.runUntil(() -> photos.get(0).getBitmap() != photos.get(0).getSource()
                && photos.get(1).getBitmap() != photos.get(1).getSource(), Duration.ofSeconds(10)));
        // a tap selects the blue photo: the adjust tab's bar changes its adjustments only
        float y = stitchView.getWidth() * 400f / 600 + 20;
        // The vertical strip is as wide as the view, so red fills the top width × 400/600 pixels.
        // Twenty pixels below that is inside blue.
        long down = SystemClock.uptimeMillis();
        stitchView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        // The down and up 50 ms apart make a tap at the same point.
        stitchView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photos.get(1), stitchView.getCurrentPhoto());
        ((TabLayout) view(stitch, R.id.tab_layout)).getTabAt(1).select();
        // Idling runs the tab switch's posted work before the page's seek bar is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = pages.getChildAt(1).findViewById(R.id.filter_seek_bar);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 48);
        // A touch at x 360 of 400 moves the bar well away from its default. The bar then counts as
        // changed for blue's first adjustment only, and red's adjust list stays null.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_DOWN, 360, 24, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 360, 24, 0));
        assertFalse(AdjustUtils.isDefault(photos.get(1).getFilterState().getAdjustFilters().get(0)));
        assertNull(photos.get(0).getFilterState().getAdjustFilters());
        // Save draws the photos as rendered (the GL stand-in: as the identity)
        stitch.hideMenu();
        // The saved strip still shows red at the top and blue at the bottom after the filter and
        // the adjustment.
        Bitmap strip = BitmapFactory.decodeFile(save(stitch).getPath());
        assertColor(Color.RED, strip.getPixel(strip.getWidth() / 2, 5));
        assertColor(Color.BLUE, strip.getPixel(strip.getWidth() / 2, strip.getHeight() - 5));
    }

    @Test
    public void aPhotoPickedWhileTheScreenWasRecreatedIsAdded() throws Exception {
        openStitch(pickRedAndBlue());
        // The last controller is the stitch screen that openStitch started.
        ActivityController<? extends Activity> controller = started.get(started.size() - 1);
        // recreate rebuilds the activity, so get() returns the new instance, and its photos must
        // load again.
        controller.recreate();
        StitchActivity stitch = (StitchActivity) controller.get();
        StitchView stitchView = view(stitch, R.id.stitch_view);
        assertTrue("photos loaded", MainLoop.runUntil(() -> stitchView.getPhotos().size() == 2 && stitchView.isLoaded(), Duration.ofSeconds(10)));
        // the add menu's picker (request 49) answers the recreated screen
        stitch.onActivityResult(49, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", new Photo(blue, 600, 300)));
        // The two reloaded photos plus the one returned by the picker make three.
        assertEquals(3, stitchView.getPhotos().size());
    }

    @Test
    public void saveRules() throws Exception {
        view(home, R.id.main_stitch).performClick();
        // Only red is picked here, so the stitch screen opens with a single photo.
        PhotoSelectActivity picker = showPicker(shadowOf(home).getNextStartedActivityForResult().intent);
        tapPhoto(picker, red);
        view(picker, R.id.photo_select_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StitchActivity stitch = start(StitchActivity.class, shadowOf(picker).getNextStartedActivityForResult().intent);

        // too little free space: refused with its toast, nothing saved, no share screen
        SaveTaskManager.getInstance().task = null;
        // 50 MB is below the 100 MB given in setUp, so Save must refuse.
        freeSpace(50L * 1000 * 1000);
        // Drains the activities already started, so the null check after Save sees only what Save
        // itself would start.
        while (shadowOf(stitch).getNextStartedActivity() != null) {
            // the screens started so far
        }
        view(stitch, R.id.btn_save).performClick();
        assertEquals(stitch.getString(R.string.storage_not_enough), ShadowToast.getTextOfLatestToast());
        // The task field was cleared before the tap and must stay null, since no save task began.
        assertNull(SaveTaskManager.getInstance().task);
        assertNull(shadowOf(stitch).getNextStartedActivity());

        // A 40×30 green bitmap. The supplier lambda hands it to each PhotoSaveTask, and (20,15) is
        // its centre.
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);

        // legacy storage: the file written in the chosen folder, then listed by its path
        File folder = new File(Environment.getExternalStorageDirectory(), "Stitched");
        // Legacy access is still on from setUp, so the file is written straight into the
        // "Stitched" folder.
        String legacy = runSave(new PhotoSaveTask(() -> green, folder.getPath(), "jpg"));
        assertEquals(folder.getPath(), new File(legacy).getParent());
        assertColor(Color.GREEN, BitmapFactory.decodeFile(legacy).getPixel(20, 15));
        try (Cursor row = mediaRow(legacy)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The "jpg" extension is recorded as image/jpeg in the media store.
            assertEquals("image/jpeg", row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
        }
        assertTrue(inPhotoList(legacy));

        // scoped storage (no full storage access): the media store row is made first and the
        // file written through it; a write that fails removes its row again
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        // Adds a "storage" external directory under Robolectric.
        ShadowEnvironment.addExternalDir("storage");
        Application app = RuntimeEnvironment.getApplication();
        // Denies manage-external-storage for this app, so the save takes the scoped path.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // file names go by the second: each save here gets its own
        Thread.sleep(1100);
        // The scoped save must still reach the app's photo list.
        String scoped = runSave(new PhotoSaveTask(() -> green, folder.getPath(), "jpg"));
        assertTrue(inPhotoList(scoped));
        // The row is found by file name, and the file is read back from the path in its DATA
        // column.
        try (Cursor row = mediaRow(new File(scoped).getName())) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            File written = new File(row.getString(row.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            assertColor(Color.GREEN, BitmapFactory.decodeFile(written.getPath()).getPixel(20, 15));
        }
        // the next save's file name (its second, or one of the next two) is taken by a folder,
        // so its write fails
        Thread.sleep(1100);
        // The relative path that SaveUtils gives for the folder is resolved under external
        // storage, which is where the scoped save writes.
        File dir = new File(Environment.getExternalStorageDirectory(), SaveUtils.getRelativeStoragePath(app, folder.getPath()));
        List<String> names = new ArrayList<>();
        // Reserves the names for now, now plus 1 s and now plus 2 s as directories, so whichever
        // second the save lands on collides. Each mkdirs must succeed.
        for (int i = 0; i < 3; i++) {
            names.add(DateFormats.getFileNameFormat().format(System.currentTimeMillis() + i * 1000L) + ".jpg");
            assertTrue(new File(dir, names.get(i)).mkdirs());
        }
        // A failed write leaves no saved path, so runSave returns null.
        assertNull(runSave(new PhotoSaveTask(() -> green, folder.getPath(), "jpg")));
        for (String name : names) {
            // No row remains under any reserved name, so the failed write's row was removed.
            try (Cursor row = mediaRow(name)) {
                assertEquals(0, row.getCount());
            }
        }
        // its share screen has no picture: "other apps" sends nothing
        ShareActivity share = start(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra(ShareParams.EXTRA_KEY, new ShareParams()));
        assertNull(share.getImagePath());
        RecyclerView apps = view(share, R.id.puzzle_popup_share_recycler);
        apps.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 800, 200);
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With no image, the "other apps" tap starts nothing.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /**
     * The share screen from the latest save. The first test reads it after saving and finally taps
     * its home button.
     */
    private ShareActivity lastShare;

    /** Home's Stitch, then the red and the blue photo in the picker. */
    private PhotoSelectActivity pickRedAndBlue() throws Exception {
        view(home, R.id.main_stitch).performClick();
        // Home's Stitch button is expected to open the picker for a result.
        PhotoSelectActivity picker = showPicker(shadowOf(home).getNextStartedActivityForResult().intent);
        tapPhoto(picker, red);
        tapPhoto(picker, blue);
        return picker;
    }

    /** The picker's Next: the stitch screen it opens, its photos loaded. */
    private StitchActivity openStitch(PhotoSelectActivity picker) throws Exception {
        view(picker, R.id.photo_select_confirm).performClick();
        // Idling runs the confirm's posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(StitchActivity.class.getName(), open.getComponent().getClassName());
        StitchActivity stitch = start(StitchActivity.class, open);
        StitchView stitchView = view(stitch, R.id.stitch_view);
        // Waits up to 10 seconds for both photos to be present and the view to report loaded.
        assertTrue("photos loaded", MainLoop.runUntil(() -> stitchView.getPhotos().size() == 2 && stitchView.isLoaded(), Duration.ofSeconds(10)));
        return stitch;
    }

    /** Taps Save and follows the share screen it opens until the save task has ended there. */
    private File save(StitchActivity stitch) throws Exception {
        // Lets main-loop work scheduled within the next 600 ms run before Save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view(stitch, R.id.btn_save).performClick();
        Intent open = shadowOf(stitch).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        lastShare = start(ShareActivity.class, open);
        ShareActivity share = lastShare;
        // Waits up to 20 seconds for the share screen to get its image path.
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(20)));
        List<?> paths = SaveTaskManager.getInstance().getSavedPaths();
        // One save must yield exactly one path, and that path is the file returned.
        assertEquals(1, paths.size());
        return new File((String) paths.get(0));
    }

    /** Runs the task as the editors do and returns the path it saved, or null. */
    private static String runSave(PhotoSaveTask task) throws Exception {
        SaveTaskManager.getInstance().start(task);
        // Fails if the task has not finished within 10 seconds.
        assertTrue(MainLoop.runUntil(() -> SaveTaskManager.getInstance().isFinished(), Duration.ofSeconds(10)));
        // Gives the task's first saved path, or null when it saved nothing.
        return task.getSavedPaths().isEmpty() ? null : (String) task.getSavedPaths().get(0);
    }

    /** The media store rows whose path is pathOrName or whose file name is pathOrName. */
    private Cursor mediaRow(String pathOrName) {
        // A leading slash selects a match on the full path in DATA; anything else matches
        // DISPLAY_NAME.
        String column = pathOrName.startsWith("/") ? MediaStore.MediaColumns.DATA : MediaStore.MediaColumns.DISPLAY_NAME;
        return home.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                column + " = ?", new String[]{pathOrName}, null);
    }

    private static boolean inPhotoList(String path) {
        // Looks up the app's "photo" table by its data column and requires exactly one match.
        try (Cursor cursor = PhotoStore.getInstance().getReadableDatabase().query("photo", new String[]{"data"}, "data = ?",
                new String[]{path}, null, null, null)) {
            return cursor.getCount() == 1;
        }
    }

    private static void freeSpace(long bytes) {
        // Integer division drops the remainder: 50,000,000 bytes gives 12,207 blocks. The total is
        // twice the free count, and free and available are equal.
        int blocks = (int) (bytes / STATFS_BLOCK);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    private PhotoSelectActivity showPicker(Intent intent) throws Exception {
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        PhotoSelectParams params = intent.getParcelableExtra("key_select_params");
        // The picker intent must carry these select parameters.
        assertEquals(3, params.getSelectType());
        assertEquals(16, params.getMaxCount());
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps the grid cell of the photo at path. */
    private static void tapPhoto(PhotoSelectActivity picker, String path) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.photo_select_recycler);
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        // Waits for at least two photos in the grid, the two PNGs written in setUp.
        assertTrue("grid filled", MainLoop.runUntil(() -> adapter.photos.size() >= 2, Duration.ofSeconds(10)));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        int position = -1;
        for (int i = 0; i < adapter.photos.size(); i++) {
            if (adapter.photos.get(i).getData().equals(path)) {
                // A camera tile at the front shifts every photo one position. If the path is
                // missing, position stays -1, no holder is found, and the click below throws.
                position = i + (adapter.showCamera ? 1 : 0);
            }
        }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View navigationItem(StitchActivity stitch, int tag) {
        android.view.ViewGroup navigation = view(stitch, R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // Tags are compared as Integer. An AssertionError follows when no child carries the
            // tag.
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                return navigation.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation item " + tag);
    }

    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        // Each colour channel may differ by up to 16, to allow for JPEG and scaling drift. Alpha
        // is not compared.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        // The unchecked cast returns whatever type the caller expects, and assertNotNull fails at
        // once on an id the screen lacks.
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static String writePng(String name, int width, int height, int color, long modified) throws Exception {
        // Files go in the public Pictures directory, and mkdirs creates it when it is absent.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file keeps the exact fill colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The modification time must take, or the test stops here.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }
}
