/*
 * Checks which titles, images and counts the home rows show from three config sources (the local
 * server, its cached copy, and the bundled assets) and in two languages. freshProcess clears
 * ConfigHelper's static beans so each launch reloads configs as a new process would. launch
 * records every AppLauncher, so closeActivities can destroy every controller those launchers
 * started. rows and titles reduce the screen to plain values: texts by view id, and images named
 * by matching the shown bitmap's centre pixel to the centre pixel of each PNG in the server's
 * config folder. Tests poll with MainLoop.runUntil, then assert again so a failure shows the
 * actual values.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.photoeditorpro.adapter.HomeFrameAdapter;
import com.prisario.photoeditorpro.adapter.HomeTemplateAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import app.editor.config.AppConfig;
import app.photo.config.ConfigHelper;

/**
 * The home screen's rows, filled from the resource configs: from the stand-in resource server
 * (stubs/server/data/config, version 2), from its copy in the cache once the server is gone, and
 * from the assets (version 1) on a first start without a server. Images are told apart by the
 * colour of the server's placeholder PNG they show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeRowsTest {

    private final List<AppLauncher> launchers = new ArrayList<>();

    @Before
    public void freshProcess() throws Exception {
        // what a new process holds: the configs are loaded anew
        ConfigHelper.stickerBean = null;
        ConfigHelper.backgroundBean = null;
        ConfigHelper.templateBean = null;
        ConfigHelper.frameBean = null;
        // Permissions are granted once here, before any test's launch.
        AppLauncher.grantManifestPermissions();
    }

    @After
    public void closeActivities() {
        // Covers every launch in the test, including the several launches made by the cache and
        // language tests.
        for (AppLauncher launcher : launchers) {
            for (ActivityController<? extends Activity> controller : launcher.started) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void serverDataFillsTheRows() throws Exception {
        try (StubServer server = new StubServer()) {
            // Downloads go to the local server for this test only; the server closes when the try
            // block ends.
            DownloadPaths.setBaseUrl(server.url());
            MainActivity home = launch();
            Map<String, Object> expected = new LinkedHashMap<>();
            expected.put("sticker card", Arrays.asList("Christmas stickers 🎄", "sticker/christmas_santa/preview"));
            // festival row: the highest priority (Valentine 4); common row: the next (Birthday 2)
            expected.put("festival templates", Arrays.asList("Valentine's Day 💕",
                    "template/valentine_heart_preview", "template/valentine_roses_preview"));
            expected.put("templates", Arrays.asList("template/birthday_cake_preview", "template/birthday_party_preview"));
            expected.put("festival frames", Arrays.asList("Christmas frames 🎅",
                    "frame/christmas_tree_preview", "frame/christmas_bells_preview"));
            expected.put("frames", Arrays.asList("frame/party_balloons_preview", "frame/party_confetti_preview"));
            // stickers of the 2nd and 3rd priority, backgrounds of the 1st and 2nd, in turns
            expected.put("resources", Arrays.asList(
                    "Cute Cats, 2 stickers, sticker/cute_cats/preview",
                    "Snowflakes, 3 backgrounds, background/snow_flakes/preview",
                    "Funny Faces, 3 stickers, sticker/emoji_faces/preview",
                    "Soft Colors, 2 backgrounds, background/color_soft/preview"));
            // The collage row is checked only by its adapter's item count.
            expected.put("layouts", 6);
            // The poll's result is ignored on purpose; the assertEquals below then reports the
            // full difference when the rows never match.
            MainLoop.runUntil(() -> expected.equals(rows(home)), Duration.ofSeconds(20));
            assertEquals(expected, rows(home));
        }
    }

    @Test
    public void withoutServerTheAssetsFillTheRows() throws Exception {
        // a first start while the server is down: its address answers nothing
        StubServer stopped = new StubServer();
        stopped.close();
        DownloadPaths.setBaseUrl(stopped.url());
        MainActivity home = launch();
        // Waits for four resource groups and both common rows, the point at which the asset
        // configs have filled the screen.
        assertTrue(MainLoop.runUntil(() -> names(home).size() == 4 && home.findViewById(R.id.frame_recycler) != null
                && home.findViewById(R.id.template_recycler) != null, Duration.ofSeconds(10)));
        assertEquals("Emoji stickers 😀", text(home, R.id.sticker_title));
        // no type of priority 2 or more: no festival rows; the common rows take the 2nd priority
        assertEquals(View.GONE, home.findViewById(R.id.festival_frame_recycler).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.festival_template_recycler).getVisibility());
        assertEquals(Arrays.asList("Basic", "Basic"), frameTypes(home, R.id.frame_recycler));
        assertEquals(Arrays.asList("Poster", "Poster"), templateTypes(home, R.id.template_recycler));
        List<String> names = names(home);
        // Names at positions 1 and 3 are fixed; at 0 and 2 only the pair of names is checked,
        // sorted, not their order.
        assertEquals(Arrays.asList("Soft Colors", "Kraft Paper"), Arrays.asList(names.get(1), names.get(3)));
        assertEquals(Arrays.asList("Fruit", "Pets"), Stream.of(names.get(0), names.get(2)).sorted().toList());
    }

    @Test
    public void serverDataStaysInTheCacheWhenTheServerIsGone() throws Exception {
        List<String> server = Arrays.asList("Christmas frames 🎅", "Valentine's Day 💕", "Christmas stickers 🎄", "Cute Cats");
        try (StubServer stub = new StubServer()) {
            DownloadPaths.setBaseUrl(stub.url());
            MainActivity home = launch();
            assertTrue(MainLoop.runUntil(() -> server.equals(titles(home)), Duration.ofSeconds(20)));
        }
        // a new process: the old screens are gone too
        closeActivities();
        launchers.clear();
        freshProcess();
        MainActivity home = launch();
        MainLoop.runUntil(() -> server.equals(titles(home)), Duration.ofSeconds(10));
        assertEquals(server, titles(home));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void titlesFollowTheSystemLanguage() throws Exception {
        try (StubServer server = new StubServer()) {
            DownloadPaths.setBaseUrl(server.url());
            MainActivity home = launch();
            // Under the zh-rCN qualifier, the server's Chinese titles are expected, one of them
            // mixing Chinese and English.
            List<String> chinese = Arrays.asList("圣诞边框 🎅", "情人节 💕", "圣诞 stickers 🎄", "萌猫");
            MainLoop.runUntil(() -> chinese.equals(titles(home)), Duration.ofSeconds(20));
            assertEquals(chinese, titles(home));
            // the "use English" setting wins over the system language
            AppConfig.getInstance().setUseEnglish(true);
            assertEquals(Arrays.asList("Christmas frames 🎅", "Valentine's Day 💕", "Christmas stickers 🎄", "Cute Cats"),
                    titles(launch()));
        }
    }

    /** The festival frame and template titles, the sticker card's title and the first resource's name. */
    private static List<String> titles(Activity home) {
        // Any missing title view gives null, and an empty resource row gives null for the fourth
        // entry.
        List<String> names = names(home);
        return Arrays.asList(text(home, R.id.festival_frame_title), text(home, R.id.festival_template_title),
                text(home, R.id.sticker_title), names.isEmpty() ? null : names.get(0));
    }

    private MainActivity launch() throws Exception {
        AppLauncher launcher = new AppLauncher();
        launchers.add(launcher);
        return launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Null when the view is not in the layout yet, so callers can compare before the rows
        // appear.
        return view == null ? null : view.getText().toString();
    }

    private static List<View> items(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<View> items = new ArrayList<>();
        // Only children currently attached to the recycler count, and a missing recycler gives an
        // empty list.
        for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
            items.add(recycler.getChildAt(i));
        }
        return items;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View item : items(activity, R.id.resource_recycler)) {
            names.add(((TextView) item.findViewById(R.id.group_name)).getText().toString());
        }
        return names;
    }

    private static List<String> frameTypes(Activity activity, int recyclerId) {
        List<String> types = new ArrayList<>();
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Reads the adapter's frames field directly, so every item counts, not just the attached
        // ones.
        for (Object frame : ((HomeFrameAdapter) recycler.getAdapter()).frames) {
            types.add(((FrameBean.Frame) frame).getType());
        }
        return types;
    }

    private static List<String> templateTypes(Activity activity, int recyclerId) {
        List<String> types = new ArrayList<>();
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Like frameTypes, reads the adapter's templates field, so items off the screen count too.
        for (Object template : ((HomeTemplateAdapter) recycler.getAdapter()).templates) {
            types.add(((TemplateBean.Template) template).getType());
        }
        return types;
    }

    /** What the rows show: titles, and the server images by their path under config/. */
    private static Map<String, Object> rows(Activity home) {
        // Map.equals ignores order; the LinkedHashMap only keeps the rows in screen order when a
        // failure prints them.
        Map<String, Object> rows = new LinkedHashMap<>();
        rows.put("sticker card", Arrays.asList(text(home, R.id.sticker_title),
                image(home.findViewById(R.id.sticker_image))));
        rows.put("festival templates", titled(text(home, R.id.festival_template_title),
                images(home, R.id.festival_template_recycler, R.id.download_preview)));
        rows.put("templates", images(home, R.id.template_recycler, R.id.download_preview));
        rows.put("festival frames", titled(text(home, R.id.festival_frame_title),
                images(home, R.id.festival_frame_recycler, R.id.download_preview)));
        rows.put("frames", images(home, R.id.frame_recycler, R.id.download_preview));
        List<String> resources = new ArrayList<>();
        for (View item : items(home, R.id.resource_recycler)) {
            // Each resource becomes "name, size, image", for example "Cute Cats, 2 stickers,
            // sticker/cute_cats/preview".
            resources.add(((TextView) item.findViewById(R.id.group_name)).getText() + ", "
                    + ((TextView) item.findViewById(R.id.group_size)).getText() + ", "
                    + image(item.findViewById(R.id.group_preview)));
        }
        rows.put("resources", resources);
        RecyclerView layouts = home.findViewById(R.id.collage_recycler);
        // Zero while the collage row is not in the layout.
        rows.put("layouts", layouts == null ? 0 : layouts.getAdapter().getItemCount());
        return rows;
    }

    private static List<String> titled(String title, List<String> images) {
        List<String> list = new ArrayList<>();
        list.add(title);
        list.addAll(images);
        return list;
    }

    private static List<String> images(Activity activity, int recyclerId, int imageId) {
        List<String> images = new ArrayList<>();
        for (View item : items(activity, recyclerId)) {
            images.add(image(item.findViewById(imageId)));
        }
        return images;
    }

    /**
     * Built on first use and kept for all tests in the JVM: centre colour to image path. If two
     * PNGs share a centre colour, the later one walked replaces the earlier.
     */
    private static Map<Integer, String> serverImages;

    /** The server image an ImageView shows (its path under config/, without ".png"), found by colour. */
    private static String image(View view) {
        // Sentinel texts stand in for an image that cannot be matched: no view, or a drawable
        // other than a bitmap (shown by its toString).
        if (view == null) {
            return "not on screen yet";
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return String.valueOf(drawable);
        }
        if (serverImages == null) {
            serverImages = new HashMap<>();
            Path config = StubServer.DATA.toPath().resolve("config");
            try (Stream<Path> files = Files.walk(config)) {
                // Casting the iterator method reference to Iterable lets the filtered Files.walk
                // stream feed a for-each loop.
                for (Path png : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".png"))::iterator) {
                    byte[] data = Files.readAllBytes(png);
                    // The path relative to config, with '/' separators and the 4 characters of
                    // ".png" removed: "sticker/cute_cats/preview.png" becomes
                    // "sticker/cute_cats/preview".
                    String name = config.relativize(png).toString().replace(File.separatorChar, '/');
                    serverImages.put(centre(BitmapFactory.decodeByteArray(data, 0, data.length)),
                            name.substring(0, name.length() - 4));
                }
            } catch (Exception e) {
                // Any failure reading the server's images fails the test at once instead of
                // leaving a partial map.
                throw new AssertionError(e);
            }
        }
        int colour = centre(((BitmapDrawable) drawable).getBitmap());
        // An unknown colour falls back to its ARGB hex, for example ffff0000 for opaque red, so
        // the failure shows what was on screen.
        return serverImages.getOrDefault(colour, Integer.toHexString(colour));
    }

    private static int centre(Bitmap bitmap) {
        // The pixel at half width and half height; a 120 by 80 bitmap gives (60, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
