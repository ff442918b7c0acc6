/*
 * Starts gallery and file-library screens from intents, the way the system launches them, and
 * checks what each shows and how trash, restore, move and favourites change files and the gallery
 * database. startGallery writes pictures into the public Pictures folder and clears the
 * MediaScanner and GalleryDatabase singletons. It grants permissions and sets up the media store
 * through AppLauncher, mounts storage with free space, then opens GalleryMainActivity and waits
 * for its grid to list them. start sets up each activity through Robolectric and records its
 * controller so closeActivities tears it down after the test, and next starts whatever intent an
 * activity fired last. count, recycler, pager and text search the whole view tree gathered by
 * collect, matching lists by their adapter's simple class name.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogCommon;
import com.prisario.file.library.core.FileLibrary;
import com.prisario.photoeditor.gallery.activity.AddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.AlbumImageActivity;
import com.prisario.photoeditor.gallery.activity.DetailActivity;
import com.prisario.photoeditor.gallery.activity.DetailAlbumActivity;
import com.prisario.photoeditor.gallery.activity.GalleryMainActivity;
import com.prisario.photoeditor.gallery.activity.GallerySettingActivity;
import com.prisario.photoeditor.gallery.activity.MoveActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewActivity;
import com.prisario.photoeditor.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.photoeditor.gallery.activity.PickAddressAlbumActivity;
import com.prisario.photoeditor.gallery.activity.PickImageActivity;
import com.prisario.photoeditor.gallery.activity.PickPhotoActivity;
import com.prisario.photoeditor.gallery.activity.SearchActivity;
import com.prisario.photoeditor.gallery.activity.SelectActivity;
import com.prisario.photoeditor.gallery.activity.ShareActivity;
import com.prisario.photoeditor.gallery.activity.SimilarPhotoActivity;
import com.prisario.photoeditor.gallery.activity.SimilarPhotoScanActivity;
import com.prisario.photoeditor.gallery.activity.TrashActivity;
import com.prisario.photoeditor.gallery.activity.VideoPlayActivity;
import com.prisario.photoeditor.gallery.adapter.GroupAdapter;
import com.prisario.photoeditor.gallery.adapter.SectionAdapter;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.module.media.MediaScanner;
import com.prisario.photoeditor.gallery.util.GalleryConfig;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.videoeditor.VideoCutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The screens of the older build's gallery and file library that are in the build, started the
 * way the system starts them directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {

    /**
     * Holds the controller of every activity a test started, including the scan screen built
     * directly, so all are torn down after each test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /**
     * Set by startGallery; most screens in the tests are fired from this activity.
     */
    private GalleryMainActivity main;

    @After
    public void closeActivities() {
        for (ActivityController<? extends Activity> controller : started) {
            // Walks each activity through pause, stop and destroy so none stays alive into the
            // next test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void accreditWalkthroughPagesToTheAccessDialog() throws Exception {
        // The task id 7 must reach the access dialog unchanged through the walkthrough's own
        // intent.
        ActivityAccredit accredit = start(new Intent(RuntimeEnvironment.getApplication(), ActivityAccredit.class)
                .putExtra(ActivityAccredit.KEY_TASK_ID, 7));
        TextView title = accredit.findViewById(R.id.accredit_title);
        View know = accredit.findViewById(R.id.accredit_know);
        assertEquals(accredit.getString(R.string.accredit_title_first), title.getText().toString());
        // On the first page the button to go on is hidden; only the third page shows it.
        assertEquals(View.INVISIBLE, know.getVisibility());
        ((ViewPager) accredit.findViewById(R.id.accredit_pager)).setCurrentItem(2);
        // Idling the main looper lets the pager's page-change handling run before the title is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(accredit.getString(R.string.accredit_title_third), title.getText().toString());
        assertEquals(View.VISIBLE, know.getVisibility());
        // Tapping it on the last page starts DialogCommon with the same task id and finishes the
        // walkthrough.
        know.performClick();
        Intent next = shadowOf(accredit).getNextStartedActivity();
        assertEquals(DialogCommon.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra(DialogCommon.KEY_TASK_ID, 0));
        assertTrue(accredit.isFinishing());

        // Without a show type the dialog shows the permission title; with DIALOG_WARNING its
        // confirm button shows the warning text.
        DialogCommon access = start(next);
        assertEquals(access.getString(R.string.permission_title),
                ((TextView) access.findViewById(R.id.dialog_title)).getText().toString());
        DialogCommon warning = start(new Intent(RuntimeEnvironment.getApplication(), DialogCommon.class)
                .putExtra(DialogCommon.KEY_SHOW_TYPE, DialogCommon.DIALOG_WARNING));
        assertEquals(warning.getString(R.string.warning_confirm),
                ((TextView) warning.findViewById(R.id.dialog_confirm)).getText().toString());
    }

    @Test
    public void galleryScreensShowTheMediaStorePhotos() throws Exception {
        // Three pictures; the grid then holds one item more than the photos.
        startGallery("a.png", "b.png", "c.png");
        List<ImageEntity> images = GalleryDatabase.getInstance().queryAllImages();
        // All three files sit directly in Pictures, so the first bucket group holds all three.
        GroupEntity pictures = GalleryDatabase.getInstance().queryBucketGroups().get(0);
        assertEquals(3, images.size());
        assertEquals(3, pictures.getCount());

        // a tap on a photo of the grid opens it in the preview
        RecyclerView grid = recycler(main, "PictureAdapter");
        // Position 1 is a photo, since the grid carries one item beyond the photos; the preview it
        // opens pages through all three.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(3, pager(next(main)).getAdapter().getCount());

        // Each static opener fires an intent from main; next starts that screen and count reads
        // how many items its list shows.
        AlbumImageActivity.openAlbum(main, pictures);
        assertEquals(3, count(next(main), "PictureAdapter"));
        PickImageActivity.openAlbumForPick(main, pictures);
        assertEquals(3, count(next(main), "PickAdapter"));
        // With one photo selected, the share screen still lists all three images passed to it.
        ImageSelection selection = new ImageSelection();
        selection.updateSelected(images.get(1), true);
        ShareActivity.share(main, images, selection);
        assertEquals(3, count(next(main), "ShareImageAdapter"));
        // The move screen for one photo lists one album group, the Pictures bucket.
        MoveActivity.openMoveActivity(main, images.subList(0, 1));
        assertEquals(1, count(next(main), "GroupAdapter"));
        DetailActivity.openDetailActivity(main, images.get(0));
        assertTrue(text(next(main)).contains(images.get(0).getPath()));
        DetailAlbumActivity.openDetailAlbumActivity(main, pictures, true);
        assertTrue(text(next(main)).contains(pictures.getName()));
        // Opened from a file URI, the preview pages through only that one file.
        main.startActivity(new Intent(main, PhotoPreviewIntentActivity.class).setData(Uri.fromFile(new File(images.get(0).getPath()))));
        assertEquals(1, pager(next(main)).getAdapter().getCount());
        // Given the path "/elsewhere", the select screen still lists all three pictures.
        main.startActivity(new Intent(main, SelectActivity.class).putExtra(SelectActivity.KEY_PATH, "/elsewhere"));
        assertEquals(3, count(next(main), "SelectAdapter"));
        main.startActivity(new Intent(main, PickPhotoActivity.class));
        assertEquals(3, count(next(main), "PickAdapter"));
        // turned while it scans, the scan screen stays, with its one scan
        ActivityController<SimilarPhotoScanActivity> scanning = Robolectric.buildActivity(SimilarPhotoScanActivity.class).setup();
        started.add(scanning);
        SimilarPhotoScanActivity scan = scanning.get();
        Configuration turned = new Configuration(scan.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swapping the dp width and height makes the turned configuration landscape-shaped.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = scan.getResources().getConfiguration().screenWidthDp;
        scanning.configurationChange(turned);
        // The same instance after the change shows the screen was not recreated, so its scan was
        // not started again.
        assertSame(scan, scanning.get());
        // The scan screen finishes itself once the scan is done and starts the similar-photo
        // screen.
        assertTrue(MainLoop.runUntil(scan::isFinishing, Duration.ofSeconds(10)));
        SimilarPhotoActivity similar = next(scan);
        // Two items are expected, matching the two alike pictures startGallery writes; tapping the
        // second opens a preview of both.
        assertEquals(2, count(similar, "PictureSimilarPhotoAdapter"));
        recycler(similar, "PictureSimilarPhotoAdapter").findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, pager(next(similar)).getAdapter().getCount());
        // the stand-in media store holds pictures only: the video screens start on one
        VideoPlayActivity.openVideo(main, images.get(0));
        assertTrue(text(next(main)).contains(new File(images.get(0).getPath()).getName()));
        main.startActivity(new Intent(main, VideoCutActivity.class).setData(Uri.fromFile(new File(images.get(0).getPath()))));
        assertFalse(next(main).isFinishing());
        // Each of these screens starts with no extras and must not finish straight away.
        for (Class<? extends Activity> screen : Arrays.asList(SearchActivity.class, GallerySettingActivity.class,
                TrashActivity.class, AddressAlbumActivity.class, PickAddressAlbumActivity.class)) {
            main.startActivity(new Intent(main, screen));
            assertFalse(screen.getSimpleName(), next(main).isFinishing());
        }
    }

    @Test
    public void photoMovedToTrashLeavesTheGridAndRestoreBringsItBack() throws Exception {
        // Two pictures, so the grid holds three items.
        startGallery("a.png", "b.png");
        RecyclerView grid = recycler(main, "PictureAdapter");
        // The test expects the first database image to be the photo at grid position 1, the one
        // deleted below.
        String path = GalleryDatabase.getInstance().queryAllImages().get(0).getPath();
        // The long press starts selection with that photo, then delete and confirm move it to the
        // trash.
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        main.findViewById(R.id.select_delete).performClick();
        confirm();
        // The grid drops from three to two items and the file leaves the Pictures folder.
        assertTrue(MainLoop.runUntil(() -> grid.getAdapter().getItemCount() == 2, Duration.ofSeconds(10)));
        assertFalse(new File(path).exists());

        // The trash screen lists one entry, and tapping it previews just that entry.
        TrashActivity trash = start(new Intent(main, TrashActivity.class));
        assertTrue(MainLoop.runUntil(() -> count(trash, "TrashAdapter") == 1, Duration.ofSeconds(10)));
        recycler(trash, "TrashAdapter").findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, pager(next(trash)).getAdapter().getCount());
        // Restore plus confirm brings the file back, empties the trash and returns the grid to
        // three items.
        trash.findViewById(R.id.image_main_tv_restore).performClick();
        confirm();
        assertTrue(MainLoop.runUntil(() -> new File(path).exists(), Duration.ofSeconds(10)));
        assertTrue(MainLoop.runUntil(() -> count(trash, "TrashAdapter") == 0, Duration.ofSeconds(10)));
        assertTrue(MainLoop.runUntil(() -> grid.getAdapter().getItemCount() == 3, Duration.ofSeconds(10)));
    }

    @Test
    public void emptyTrashDeletesWhatTheTrashHolds() throws Exception {
        TrashActivity trash = trashOnePhoto();
        // The menu icon opens a popup window; its empty item then asks for confirmation.
        trash.findViewById(R.id.image_main_iv_function_pup).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_tarsh_empty).performClick();
        confirm();
        assertTrue(MainLoop.runUntil(() -> count(trash, "TrashAdapter") == 0, Duration.ofSeconds(10)));
        // Afterwards the trash directory under FileLibrary.dataDir holds no files.
        assertEquals(0, new File(FileLibrary.dataDir, "trash").list().length);
    }

    @Test
    public void aTrashedPhotoStaysForTheDaysSet() throws Exception {
        // With a 30-day trash time, a photo trashed just now shows 29 days left.
        GalleryConfig.trashTime = 30;
        TrashActivity trash = trashOnePhoto();
        View row = recycler(trash, "TrashAdapter").findViewHolderForAdapterPosition(0).itemView;
        assertEquals("29 days", ((TextView) row.findViewById(R.id.item_image_mark_time)).getText().toString());
        File trashed = new File(FileLibrary.dataDir, "trash").listFiles()[0];
        // Reopening the gallery must not purge the trashed file: after two seconds of polling it
        // still exists.
        start(new Intent(main, GalleryMainActivity.class));
        assertFalse(MainLoop.runUntil(() -> !trashed.exists(), Duration.ofSeconds(2)));
    }

    /** The gallery of two photos, the first moved to the trash, and the trash screen listing it. */
    private TrashActivity trashOnePhoto() throws Exception {
        // Same steps as the trash test above: grid position 1 long-pressed, deleted and confirmed.
        startGallery("a.png", "b.png");
        RecyclerView grid = recycler(main, "PictureAdapter");
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        main.findViewById(R.id.select_delete).performClick();
        confirm();
        assertTrue(MainLoop.runUntil(() -> grid.getAdapter().getItemCount() == 2, Duration.ofSeconds(10)));
        TrashActivity trash = start(new Intent(main, TrashActivity.class));
        assertTrue(MainLoop.runUntil(() -> count(trash, "TrashAdapter") == 1, Duration.ofSeconds(10)));
        return trash;
    }

    @Test
    public void photoMovedToAnotherAlbumLeavesItsOwn() throws Exception {
        // The Holiday subfolder makes a second bucket; h.png has the later modification time and
        // is expected first among the images.
        startGallery("a.png", "Holiday/h.png");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ImageEntity holiday = GalleryDatabase.getInstance().queryAllImages().get(0);
        assertEquals(new File(pictures, "Holiday/h.png").getAbsolutePath(), holiday.getPath());
        MoveActivity.openMoveActivity(main, Arrays.asList(holiday));
        MoveActivity move = next(main);
        ListView albums = (ListView) move.findViewById(R.id.move_listview);
        GroupAdapter adapter = (GroupAdapter) ((HeaderViewListAdapter) albums.getAdapter()).getWrappedAdapter();
        // Finds the adapter row of the Pictures album; this loops past the end if that album is
        // missing.
        int row = 0;
        while (!adapter.getGroup(row).getName().equals(pictures.getName())) {
            row++;
        }
        // the first row is "new album"
        albums.performItemClick(null, row + 1, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Ticking delete_source makes the move remove the original, which the next asserts check.
        ask.findViewById(R.id.delete_source).performClick();
        ask.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(MainLoop.runUntil(() -> new File(pictures, "h.png").exists(), Duration.ofSeconds(10)));
        assertFalse(new File(pictures, "Holiday/h.png").exists());
        // Once the Holiday bucket is empty it disappears, leaving Pictures with both photos.
        assertTrue(MainLoop.runUntil(() -> GalleryDatabase.getInstance().queryBucketGroups().size() == 1, Duration.ofSeconds(10)));
        GroupEntity only = GalleryDatabase.getInstance().queryBucketGroups().get(0);
        assertEquals(pictures.getName(), only.getName());
        assertEquals(2, only.getCount());
        List<String> paths = new ArrayList<>();
        for (ImageEntity image : GalleryDatabase.getInstance().queryAllImages()) {
            paths.add(image.getPath());
        }
        assertTrue(paths.toString(), paths.contains(new File(pictures, "h.png").getAbsolutePath()));
    }

    @Test
    public void favouriteStaysAfterTheNextScan() throws Exception {
        startGallery("a.png");
        ImageEntity photo = GalleryDatabase.getInstance().queryAllImages().get(0);
        // Marks the only photo as a favourite in the database before the rescan.
        GalleryDatabase.getInstance().updateCollectFlags(Arrays.asList(photo), true);
        // the gallery opened again scans the media store again
        start(new Intent(main, GalleryMainActivity.class));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getPoolExecutor();
        // Waits until the task pool has no running task and nothing queued, so the rescan has
        // finished before the flag is read.
        assertTrue(MainLoop.runUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), Duration.ofSeconds(10)));
        assertTrue(GalleryDatabase.getInstance().queryAllImages().get(0).isCollected());
    }

    private static void confirm() {
        // Clicks OK on the latest dialog; tests call it right after the action that opens a
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    }

    /** Pictures in the device's Pictures folder, then the gallery as the system starts it, once its scan has listed them. */
    private void startGallery(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), names[i]);
            file.getParentFile().mkdirs();
            // Widths 40, 50, 60 and so on make each file differ in size.
            Bitmap bitmap = Bitmap.createBitmap(40 + 10 * i, 40, Bitmap.Config.ARGB_8888);
            // the third picture alone has another colour: the first two look alike
            bitmap.eraseColor(i < 2 ? Color.rgb(200, 40, 0) : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Modification times of 1,000,000 ms times i + 1 give each file a distinct, increasing
            // time.
            assertTrue(file.setLastModified(1_000_000L * (i + 1)));
        }
        // The singletons must be cleared before the media store is installed and the gallery
        // starts, or an earlier test's objects would be reused.
        newProcess();
        AppLauncher.grantManifestPermissions();
        AppLauncher.installMediaStore();
        // the device's storage, mounted with 2 GB free: the gallery checks both before it restores
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Arguments are the block count, free blocks and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 500_000, 500_000);
        main = start(new Intent(RuntimeEnvironment.getApplication(), GalleryMainActivity.class));
        // Startup is done only when the grid holds one item more than the pictures written.
        assertTrue(MainLoop.runUntil(() -> recycler(main, "PictureAdapter").getAdapter().getItemCount() == names.length + 1,
                Duration.ofSeconds(10)));
    }

    /** A new process holds none of the gallery's singletons an earlier test made over its own app. */
    private static void newProcess() throws Exception {
        // Reflection sets each class's static instance field to null so this test's gallery does
        // not reuse objects made for an earlier test's application.
        for (Class<?> type : Arrays.asList(MediaScanner.class, GalleryDatabase.class)) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Points the file library at this application's files directory; the trash directory the
        // tests inspect lives under it.
        FileLibrary.dataDir = RuntimeEnvironment.getApplication().getFilesDir() + File.separator + "file_library";
    }

    private <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so an intent without one, such as a null
        // from next when nothing was started, fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // The condition is never true, so this always waits the full 300 ms for posted work to run
        // and ignores the result.
        MainLoop.runUntil(() -> false, Duration.ofMillis(300));
        // The cast is unchecked: the caller's expected type must match the started class or a
        // ClassCastException follows at the call site.
        @SuppressWarnings("unchecked") T activity = (T) controller.get();
        return activity;
    }

    /** The screen the activity started last, started in turn. */
    private <T extends Activity> T next(Activity from) throws Exception {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call follows
        // a newer start.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Items (headers left out) of the list whose adapter is of that class. */
    private static int count(Activity activity, String adapter) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            // Both RecyclerView and AdapterView adapters are read; list-header wrappers are
            // unwrapped so headers are not counted.
            Object shown = view instanceof RecyclerView ? ((RecyclerView) view).getAdapter()
                    : view instanceof AdapterView ? ((AdapterView<?>) view).getAdapter() : null;
            if (shown instanceof HeaderViewListAdapter) {
                shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
            }
            if (shown != null && shown.getClass().getSimpleName().equals(adapter)) {
                // A SectionAdapter is counted through countItems; other adapters use their usual
                // item count.
                return shown instanceof SectionAdapter ? ((SectionAdapter<?>) shown).countItems()
                        : shown instanceof RecyclerView.Adapter ? ((RecyclerView.Adapter<?>) shown).getItemCount()
                        : ((Adapter) shown).getCount();
            }
        }
        // No matching list fails the test with the adapter and screen names.
        throw new AssertionError("no list of " + adapter + " in " + activity.getClass().getSimpleName());
    }

    private static RecyclerView recycler(Activity activity, String adapter) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            // Returns the first RecyclerView, in tree order, whose adapter's simple class name
            // matches.
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                    && ((RecyclerView) view).getAdapter().getClass().getSimpleName().equals(adapter)) {
                return (RecyclerView) view;
            }
        }
        throw new AssertionError("no list of " + adapter + " in " + activity.getClass().getSimpleName());
    }

    private static ViewPager pager(Activity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        for (View view : found) {
            // Returns the first ViewPager found in tree order.
            if (view instanceof ViewPager) {
                return (ViewPager) view;
            }
        }
        throw new AssertionError("no pager in " + activity.getClass().getSimpleName());
    }

    private static String text(Activity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        StringBuilder text = new StringBuilder();
        for (View view : found) {
            if (view instanceof TextView) {
                // Joins the text of every TextView, one per line, for containment checks.
                text.append(((TextView) view).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static void collect(View view, List<View> out) {
        // Pre-order walk: each parent is added before its children, depth first.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
