/*
 * Exercises the photo picker under Robolectric against three solid-colour PNGs written into the
 * public Pictures folder, each with its own last-modified time. Setup writes them, grants the
 * manifest permissions and launches the home activity. Each test then opens the picker, either
 * from a home button or directly with chosen params, and waits until its grid has filled. It then
 * checks selection order, count and ratio limits, results, and the intents handed on. Picker
 * controllers are collected in the launcher's started list, which teardown destroys; taps first
 * lay the grid out at a fixed size so its view holders exist.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditorpro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.PhotoActionLauncher;

/**
 * The photo picker, opened from the home screen as the user opens it, with three PNGs of
 * different colours and sizes in the device's Pictures (listed by the stand-in media store).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

    /**
     * Absolute paths in the order written, so index 0 is red (oldest) and index 2 is blue
     * (newest); grid and selection order are checked against these indexes.
     */
    private final List<String> pictures = new ArrayList<>();
    /**
     * show adds each picker controller to started, so closeActivities can tear it down.
     */
    private final AppLauncher launcher = new AppLauncher();
    private MainActivity home;

    @Before
    public void picturesAndHome() throws Exception {
        // oldest first: red, then green, then blue is the newest
        pictures.add(writePng("red.png", 60, 40, Color.RED, 1_000_000));
        pictures.add(writePng("green.png", 40, 60, Color.GREEN, 2_000_000));
        pictures.add(writePng("blue.png", 50, 50, Color.BLUE, 3_000_000));
        AppLauncher.grantManifestPermissions();
        // Permissions are granted before launch so the activity starts with them already held;
        // launchUntil waits up to 10 seconds for MainActivity.
        home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
    }

    @After
    public void closeActivities() {
        for (ActivityController<? extends Activity> controller : launcher.started) {
            // Pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void collagePickFromHomeKeepsTapOrderAndPreviewAdds() throws Exception {
        // The collage button starts the picker for a result; openFromHome takes that intent and
        // builds the picker from it.
        PhotoSelectActivity picker = openFromHome(com.prisario.photoeditorpro.R.id.main_collage);
        PhotoSelectParams params = picker.getIntent().getParcelableExtra("key_select_params");
        assertEquals(1, params.getSelectType());
        assertEquals(18, params.getMaxCount());

        // the grid: the camera tile, then the photos newest first
        PhotoAdapter adapter = (PhotoAdapter) this.<RecyclerView>view(picker, com.prisario.photoeditorpro.R.id.photo_select_recycler).getAdapter();
        // Four items: the camera tile at position 0 plus the three photos, while adapter.photos
        // holds only the photos, newest first.
        assertEquals(4, adapter.getItemCount());
        assertEquals(List.of(pictures.get(2), pictures.get(1), pictures.get(0)), paths(adapter.photos));

        // Taps use adapter positions, so position 3 is photos index 2 (red) and position 1 is
        // index 0 (blue). getSelectedIndex counts from 1 in tap order, so red is 1 and blue is 2.
        tap(picker, 3);
        tap(picker, 1);
        assertEquals(1, picker.getSelectedIndex(adapter.photos.get(2)));
        assertEquals(2, picker.getSelectedIndex(adapter.photos.get(0)));

        // a long press previews; "add" there picks the photo shown
        cell(picker, 2).performLongClick();
        assertEquals(View.VISIBLE, view(picker, com.prisario.photoeditorpro.R.id.idPreviewLayout).getVisibility());
        // The preview was opened on position 2, photos index 1 (green), so adding it makes green
        // the third pick.
        view(picker, com.prisario.photoeditorpro.R.id.idPreviewAdd).performClick();
        assertEquals(3, picker.getSelectedIndex(adapter.photos.get(1)));
        // Back closes the preview layer while the picker stays open.
        picker.onBackPressed();
        assertEquals(View.GONE, view(picker, com.prisario.photoeditorpro.R.id.idPreviewLayout).getVisibility());

        // the albums: all photos, then the Pictures bucket with its three
        AlbumAdapter albums = (AlbumAdapter) this.<RecyclerView>view(picker, com.prisario.photoeditorpro.R.id.select_album_recycler).getAdapter();
        Album bucket = (Album) albums.items.get(1);
        // The bucket takes its name from the folder the PNGs were written to.
        assertEquals(Environment.DIRECTORY_PICTURES, bucket.getBucketDisplayName());
        assertEquals(3, bucket.getCount());

        view(picker, com.prisario.photoeditorpro.R.id.photo_select_confirm).performClick();
        // Runs the work posted by confirm before the selection and the started intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Red, blue, green is the tap order, not the grid order.
        assertEquals(List.of(pictures.get(0), pictures.get(2), pictures.get(1)), paths(picker.getSelectedPhotos()));
        // handed on to the collage screen (request 18), in the order picked
        ShadowActivity.IntentForResult collage = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(18, collage.requestCode);
        assertEquals("com.prisario.photoeditor.activity.CollageActivity", collage.intent.getComponent().getClassName());
        // The collage params carry the photos in that same picked order.
        CollageParams handed = collage.intent.getParcelableExtra(CollageParams.EXTRA_PARAMS);
        assertEquals(List.of(pictures.get(0), pictures.get(2), pictures.get(1)), paths(handed.getPhotos()));
    }

    @Test
    public void pickRules() throws Exception {
        // past maxCount: refused with its toast
        PhotoSelectActivity two = start(home, 52, null, new PhotoSelectParams().setSelectType(1).setMaxCount(2));
        tap(two, 1);
        tap(two, 2);
        // The third tap is over the limit of two, so it is refused and the toast is formatted with
        // 2.
        tap(two, 3);
        assertEquals(2, two.getSelectedPhotos().size());
        assertEquals(two.getString(com.prisario.photoeditorpro.R.string.photo_select_max, 2), ShadowToast.getTextOfLatestToast());

        // a 10:1 image fails the photo check: refused with its toast
        Photo wide = new Photo();
        File wideFile = new File(home.getCacheDir(), "wide.png");
        // 100 by 10 pixels, a 10:1 ratio.
        writePng(wideFile, 100, 10, Color.BLACK);
        wide.setData(wideFile.getAbsolutePath());
        // Clearing the two earlier picks keeps the count limit from refusing first, so the ratio
        // check is the only reason for refusal.
        two.getSelectedPhotos().clear();
        two.addPhoto(wide);
        assertTrue(two.getSelectedPhotos().isEmpty());
        assertEquals(two.getString(com.prisario.photoeditorpro.R.string.image_ratio_unsupported), ShadowToast.getTextOfLatestToast());

        // type 6 with one photo: a tap answers RESULT_OK with the photo
        PhotoSelectActivity single = start(home, 52, new PhotoSelectCallback(), new PhotoSelectParams().setSelectType(6).setMaxCount(1));
        // Position 2 is photos index 1, green, which is pictures index 1.
        tap(single, 2);
        // With type 6 and one photo allowed, the tap alone finishes the picker, without confirm.
        assertTrue(single.isFinishing());
        Intent result = shadowOf(single).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(pictures.get(1), ((Photo) result.getParcelableExtra("key_selected_photo")).getData());
    }

    @Test
    public void cameraResultIsPicked() throws Exception {
        // home's camera asks the camera app for a photo written through the app's FileProvider
        view(home, com.prisario.photoeditorpro.R.id.main_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority is the package name plus ".authorities.fileprovider".
        assertEquals(home.getPackageName() + ".authorities.fileprovider", output.getAuthority());

        // in the picker, the camera tile does the same; the written photo is then picked
        PhotoSelectActivity picker = openFromHome(com.prisario.photoeditorpro.R.id.main_collage);
        // Position 0 is the camera tile.
        tap(picker, 0);
        ShadowRequest request = new ShadowRequest(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The capture target path is read from PhotoActionLauncher's current photo, and the test
        // writes a PNG there as the camera app would.
        File taken = new File(PhotoActionLauncher.getCurrent().getData());
        writePng(taken, 30, 40, Color.YELLOW);
        // The result answers the recorded request; data is null because the image was written to
        // EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The captured file is the only selected photo.
        assertEquals(List.of(taken.getAbsolutePath()), paths(picker.getSelectedPhotos()));
    }

    /** The started activity for result, as the system would have it. */
    private static final class ShadowRequest {
        final Intent intent;

        /**
         * Each construction consumes the next recorded start-for-result, so make one right after
         * each start.
         */
        ShadowRequest(Activity activity) {
            intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
    }

    private PhotoSelectActivity openFromHome(int button) throws Exception {
        view(home, button).performClick();
        // Consumes the intent the click recorded, so a second call reads the next start, not this
        // one.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return show(intent);
    }

    private PhotoSelectActivity start(Activity host, int request, PhotoSelectCallback callback, PhotoSelectParams params) throws Exception {
        // The request code is passed through to openActivity in both branches.
        if (callback == null) {
            PhotoSelectActivity.openActivity(host, request, new ArrayList<String>(), params);
        } else {
            PhotoSelectActivity.openActivity(host, request, callback, params);
        }
        return show(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private PhotoSelectActivity show(Intent intent) throws Exception {
        // Fails fast if the intent targets some other activity.
        assertEquals(PhotoSelectActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume.
        ActivityController<PhotoSelectActivity> controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        launcher.started.add(controller);
        PhotoSelectActivity picker = controller.get();
        RecyclerView grid = picker.findViewById(com.prisario.photoeditorpro.R.id.photo_select_recycler);
        // More than one item and one child means photos have loaded beyond the camera tile and the
        // grid has been laid out; it gives up after 10 seconds.
        assertTrue("grid filled", MainLoop.runUntil(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1, Duration.ofSeconds(10)));
        return picker;
    }

    private static View cell(PhotoSelectActivity picker, int position) {
        RecyclerView grid = picker.findViewById(com.prisario.photoeditorpro.R.id.photo_select_recycler);
        // Exact 480 by 800 measure and layout so findViewHolderForAdapterPosition finds bound
        // holders; a position outside the laid-out area yields null and fails the assertion.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("cell " + position, holder);
        return holder.itemView;
    }

    private static void tap(PhotoSelectActivity picker, int position) {
        cell(picker, position).performClick();
        // Idles the main looper so work posted by the click finishes before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        // A missing id fails here instead of as a NullPointerException later.
        T view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }

    /**
     * Keeps list order, so order assertions compare paths one to one.
     */
    private static List<String> paths(List<Photo> photos) {
        List<String> paths = new ArrayList<>();
        for (Photo photo : photos) {
            paths.add(photo.getData());
        }
        return paths;
    }

    private static String writePng(String name, int width, int height, int color, long modified) throws Exception {
        // Written to the public Pictures directory, where the picker's albums list it under the
        // Pictures bucket.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        writePng(file, width, height, color);
        // setLastModified takes milliseconds and returns false when it fails, so a failed call
        // stops the test; 1,000,000 ms is 1,000 seconds after the epoch.
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }

    private static void writePng(File file, int width, int height, int color) throws Exception {
        // Creates Pictures or the cache directory on first use.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty file means the compress wrote nothing.
        assertFalse(file.length() == 0);
    }
}
