package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Binder;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ClickUtil;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.AppConfig;

/**
 * The multi-fit job from the home screen to the share screen, with a 600×300 red and a 300×600
 * blue PNG in Pictures; then the rules of the squares it saves (background, border, shadow,
 * scale).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiFitTest {

    private static final int SIZE = 960;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private String red;
    private String blue;
    private MainActivity home;

    @Before
    public void picturesAndHome() throws Exception {
        red = writePng("red.png", 600, 300, Color.RED, 1_000_000);
        blue = writePng("blue.png", 300, 600, Color.BLUE, 2_000_000);
        java.lang.reflect.Field lastClick = ClickUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppConfig.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().setStoragePath(new File(Environment.getExternalStorageDirectory(), "Pictures").getPath());
        // Settings: export size "low" (index 0), 960 pixels
        AppConfig.getInstance().setExportSize(0);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setPackagesForUid(Binder.getCallingUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        int blocks = (int) (100L * 1000 * 1000 / 4096);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
        // the filters of a photo's edit chain ask for OpenGL ES 2.0, which a phone has
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        started.addAll(launcher.started);
    }

    @After
    public void closeActivities() {
        ShadowEnvironment.setIsExternalStorageLegacy(false);
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void multiFitFromHomeSavesOneSquarePerPhoto() throws Exception {
        MultiFitActivity multiFit = openMultiFit(red, blue);

        // Background: White, then Save
        tap(navigationItem(multiFit, 0));
        tap(view(multiFit, R.id.multi_fit_bg_white));
        List<Bitmap> saved = save(multiFit, 2);

        // the red 2:1 photo across the middle, white bands above and below
        Bitmap first = saved.get(0);
        assertEquals(SIZE, first.getWidth());
        assertEquals(SIZE, first.getHeight());
        assertColor(Color.RED, first.getPixel(SIZE / 2, SIZE / 2));
        assertColor(Color.RED, first.getPixel(5, SIZE / 2));
        assertColor(Color.WHITE, first.getPixel(SIZE / 2, 5));
        assertColor(Color.WHITE, first.getPixel(SIZE / 2, SIZE - 5));
        // the blue 1:2 photo down the middle, white bands left and right
        Bitmap second = saved.get(1);
        assertEquals(SIZE, second.getWidth());
        assertEquals(SIZE, second.getHeight());
        assertColor(Color.BLUE, second.getPixel(SIZE / 2, 5));
        assertColor(Color.WHITE, second.getPixel(5, SIZE / 2));
        assertColor(Color.WHITE, second.getPixel(SIZE - 5, SIZE / 2));
    }

    @Test
    public void squareRules() throws Exception {
        MultiFitActivity multiFit = openMultiFit(red);
        // red photo 960 x 480: rows 240..720
        // the screen opens on the blurred photo as background: the bands are made from the photo
        Bitmap blurred = save(multiFit, 1).get(0);
        assertColor(Color.RED, blurred.getPixel(SIZE / 2, 5));

        // black background, border 50 (a twentieth of the side, 48 px) around the photo
        tap(navigationItem(multiFit, 0));
        tap(view(multiFit, R.id.multi_fit_bg_black));
        tap(navigationItem(multiFit, 1));
        drag(multiFit, 50);
        Bitmap border = save(multiFit, 1).get(0);
        int top = (SIZE - (SIZE - 96) / 2) / 2;
        assertColor(Color.RED, border.getPixel(SIZE / 2, top + 5));
        assertColor(Color.WHITE, border.getPixel(SIZE / 2, top - 10));
        assertColor(Color.WHITE, border.getPixel(10, SIZE / 2));
        assertColor(Color.BLACK, border.getPixel(SIZE / 2, top - 60));

        // no border, scale 0: photo and background at half the side; shadow on a white background
        drag(multiFit, 0);
        tap(navigationItem(multiFit, 3));
        drag(multiFit, 0);
        tap(navigationItem(multiFit, 0));
        tap(view(multiFit, R.id.multi_fit_bg_white));
        tap(navigationItem(multiFit, 2));
        drag(multiFit, 100);
        Bitmap small = save(multiFit, 1).get(0);
        assertColor(Color.RED, small.getPixel(SIZE / 4 + 10, SIZE / 2));
        assertColor(Color.WHITE, small.getPixel(20, SIZE / 2));
        int shade = small.getPixel(SIZE / 2, SIZE * 3 / 8 - 6);
        assertTrue("shadow " + Integer.toHexString(shade), Color.red(shade) < 235);
    }

    private MultiFitActivity openMultiFit(String... paths) throws Exception {
        tap(view(home, R.id.main_multi_fit));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoSelectParams params = intent.getParcelableExtra("key_select_params");
        assertEquals(4, params.getSelectType());
        assertEquals(9, params.getMaxCount());
        assertFalse(params.isShowCamera());
        PhotoSelectActivity picker = start(PhotoSelectActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        for (String path : paths) {
            tapPhoto(picker, path);
        }
        view(picker, R.id.photo_select_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MultiFitActivity.class.getName(), open.getComponent().getClassName());
        return start(MultiFitActivity.class, open);
    }

    /** Taps Save, follows the share screen until the save has ended there; the saved pictures. */
    private List<Bitmap> save(MultiFitActivity multiFit, int count) throws Exception {
        SaveTaskManager.getInstance().task = null;
        tap(view(multiFit, R.id.btn_save));
        Intent open = shadowOf(multiFit).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        ShareActivity share = start(ShareActivity.class, open);
        assertTrue("saved", MainLoop.runUntil(() -> share.getImagePath() != null, Duration.ofSeconds(30)));
        List<?> paths = SaveTaskManager.getInstance().getSavedPaths();
        assertEquals(count, paths.size());
        assertEquals(paths.get(0), share.getImagePath());
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Object path : paths) {
            bitmaps.add(BitmapFactory.decodeFile((String) path));
        }
        return bitmaps;
    }

    /** Moves the open menu's seek bar to progress, as a finger does. */
    private static void drag(MultiFitActivity multiFit, int progress) {
        SeekBar seekBar = view(multiFit, R.id.idBottomContainer).findViewById(R.id.multi_fit_seek_bar);
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void tapPhoto(PhotoSelectActivity picker, String path) throws Exception {
        RecyclerView grid = picker.findViewById(R.id.photo_select_recycler);
        PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
        assertTrue("grid filled", MainLoop.runUntil(() -> adapter.photos.size() >= 2, Duration.ofSeconds(10)));
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        int position = -1;
        for (int i = 0; i < adapter.photos.size(); i++) {
            if (adapter.photos.get(i).getData().equals(path)) {
                position = i + (adapter.showCamera ? 1 : 0);
            }
        }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View navigationItem(MultiFitActivity multiFit, int tag) {
        ViewGroup navigation = view(multiFit, R.id.navigation_layout);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (Integer.valueOf(tag).equals(navigation.getChildAt(i).getTag())) {
                return navigation.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation item " + tag);
    }

    private static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= 16);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) <= 16);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) <= 16);
    }

    private static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    private static String writePng(String name, int width, int height, int color, long modified) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }
}
