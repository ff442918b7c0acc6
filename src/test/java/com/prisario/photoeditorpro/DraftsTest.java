/*
 * Drives the drafts screen against two drafts written to disk before each test. Each draft has a
 * folder under the Draft cache path holding a one-colour 40x40 PNG thumbnail, and DraftManager
 * saves the list. listRenameCopyDelete checks the grid's order and thumbnails, the intent a tap
 * starts, and the rename, copy and delete menu items, comparing the grid with what DraftManager
 * loads back. deleteSeveral checks multi-select deletion down to the folders on disk. Every
 * activity opened, home included, goes into launcher.started so teardown can destroy it.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.DraftActivity;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorLaunchParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.model.draft.DraftManager;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.CacheStorage;

/**
 * The drafts screen, started as the system starts it, with two drafts in the app's draft folder:
 * a collage draft and an editor draft, each in its own folder with its thumbnail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftsTest {

    private final AppLauncher launcher = new AppLauncher();

    @Before
    public void twoDrafts() throws Exception {
        // the app is running (home shown), then the system starts the drafts screen
        AppLauncher.grantManifestPermissions();
        // Home must come up through the launcher within 10 s before any drafts are written.
        launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        List<DraftEntity> drafts = new ArrayList<>();
        // The saved order fixes the grid order: the collage draft is row 0 and the editor draft is
        // row 1, which every row index below relies on.
        drafts.add(draft(1, "Collage draft", Color.RED));
        drafts.add(draft(0, "Editor draft", Color.BLUE));
        DraftManager.saveDrafts(drafts);
    }

    @After
    public void close() {
        for (ActivityController<? extends Activity> controller : launcher.started) {
            // Each controller goes through pause, stop and destroy, so no screen outlives its
            // test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void listRenameCopyDelete() throws Exception {
        DraftActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Collage draft", name(grid, 0));
        // Thumbnails load asynchronously, so the test waits until each row's centre pixel shows
        // its draft's colour. thumbColor reports 0 until a bitmap is set.
        assertTrue(MainLoop.runUntil(() -> thumbColor(grid, 0) == Color.RED && thumbColor(grid, 1) == Color.BLUE, Duration.ofSeconds(10)));

        // a tap on the collage draft opens the collage screen with that draft in its params
        row(grid, 0).performClick();
        // The tap starts the next screen for a result. Robolectric records the intent instead of
        // launching it, so the intent is inspected here.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.prisario.photoeditor.activity.CollageActivity", open.getComponent().getClassName());
        CollageParams params = open.getParcelableExtra(CollageParams.EXTRA_PARAMS);
        // EditorLaunchParams' draft field is read by reflection to compare its path with the first
        // saved draft's path.
        java.lang.reflect.Field draft = EditorLaunchParams.class.getDeclaredField("draft");
        draft.setAccessible(true);
        assertEquals(DraftManager.loadDrafts().get(0).getPath(), ((DraftEntity) draft.get(params)).getPath());

        // rename persists after the screen is opened again
        menu(screen, grid, 0, R.id.idDraftFirst);
        // The rename dialog is found by its fragment tag. Its view exists because menu() idled the
        // main looper after the click.
        DialogFragment rename = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogDraftRename");
        ((EditText) rename.requireView().findViewById(R.id.et_rename)).setText("Party");
        rename.requireView().findViewById(R.id.btn_ok).performClick();
        // The main looper is idled so the rename's posted work runs before a second DraftActivity
        // is built. The new screen reads from storage, which is what shows the rename persisted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reopened = open().findViewById(R.id.recyclerView);
        assertEquals("Party", name(reopened, 0));

        // copy adds a row after its source, with its own folder and thumbnail
        menu(screen, grid, 1, R.id.idDraftSecond);
        List<DraftEntity> saved = DraftManager.loadDrafts();
        assertEquals(3, saved.size());
        // loadDrafts index 2 holds the copy. Its name is the source's name plus a space and the
        // p_copy_sign string, for example "Editor draft " followed by that sign.
        assertEquals("Editor draft " + screen.getString(R.string.p_copy_sign), saved.get(2).getName());
        assertFalse(saved.get(2).getPath().equals(saved.get(1).getPath()));
        assertTrue(new File(saved.get(2).getPath(), "thumb").isFile());
        // This is the first screen's grid, not the reopened one, so the copy also updates the
        // adapter on screen.
        assertEquals(3, grid.getAdapter().getItemCount());

        // delete from the menu removes the row and the folder
        File folder = new File(saved.get(0).getPath());
        // Row 0 is still the renamed collage draft. Its folder path was taken from saved before
        // the delete, so the test can check that the folder is gone from disk.
        menu(screen, grid, 0, R.id.idDraftThird);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(folder.exists());
        assertEquals(2, DraftManager.loadDrafts().size());
    }

    @Test
    public void deleteSeveral() throws Exception {
        DraftActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // a long press selects, a tap adds; delete asks, then removes both
        row(grid, 0).performLongClick();
        row(grid, 1).performClick();
        // The screen's btn_delete only opens the DialogDraftDelete confirmation. The dialog's own
        // btn_delete, found by the same id inside the dialog's view, does the removal.
        screen.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DialogDraftDelete");
        ask.requireView().findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(DraftManager.loadDrafts().isEmpty());
        // Counting only directories under the Draft path shows that both draft folders were
        // removed, not just their list entries.
        assertEquals(0, new File(CacheStorage.getPath("Draft")).list((dir, n) -> new File(dir, n).isDirectory()).length);
    }

    private DraftActivity open() {
        // setup() runs the activity lifecycle up to visible, and idling afterwards lets posted
        // work fill the grid before the caller reads it.
        ActivityController<DraftActivity> controller = Robolectric.buildActivity(DraftActivity.class).setup();
        launcher.started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View row(RecyclerView grid, int position) {
        // RecyclerView binds view holders during layout, so the grid is measured and laid out at
        // 480x1600 before each lookup. A position that was not laid out gives a null holder, which
        // the assertion reports with its row number.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String name(RecyclerView grid, int position) {
        return ((TextView) row(grid, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static int thumbColor(RecyclerView grid, int position) {
        ImageView thumb = row(grid, position).findViewById(R.id.iv_thumb);
        // Until a bitmap is set the drawable can be a placeholder or null. Returning 0 never
        // matches the opaque red or blue the test waits for.
        if (!(thumb.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // A thumbnail filled with one colour has that colour at every pixel, so the centre is read
        // whatever size the loaded bitmap has.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Opens the row's menu and picks one of its items. */
    private static void menu(DraftActivity screen, RecyclerView grid, int position, int item) {
        row(grid, position).findViewById(R.id.iv_menu).performClick();
        // The row menu is a PopupWindow. Robolectric's shadow application keeps the latest one
        // shown, and its content view holds the item ids.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DraftEntity draft(int id, String name, int color) throws Exception {
        // Spaces become underscores in the folder name, e.g. "Collage draft" is stored in
        // Collage_draft.
        File folder = new File(CacheStorage.getPath("Draft"), name.replace(' ', '_'));
        folder.mkdirs();
        Bitmap thumb = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "thumb"))) {
            // PNG is lossless, so the decoded thumbnail keeps the exact colour that thumbColor
            // compares.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DraftEntity draft = new DraftEntity();
        draft.setId(id);
        draft.setName(name);
        draft.setPath(folder.getAbsolutePath());
        return draft;
    }
}
