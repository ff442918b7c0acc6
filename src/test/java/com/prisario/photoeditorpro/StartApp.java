package com.prisario.photoeditorpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.prisario.appwall.AppWallManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the app from its launcher under
 * Robolectric until the home screen shows and its rows have filled, and writes a PNG of it to the
 * path it prints (-Dshot=path, default target/screens/home.png), and one of the whole scrolling
 * page beside it (NAME-page.png). -Dserver=URL points the app's server settings (resources,
 * update check, app-wall gifts) at a running server (the stand-in: stubs/server/data, served with
 * python3 -m http.server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            // what the app does with its settings (resource_base_url, update_url, gift_config_url)
            String base = server.endsWith("/") ? server : server + "/";
            DownloadPaths.setBaseUrl(base);
            UpdateManager.getInstance().setUpdateUrl(base + "update/version.json");
            AppWallManager.getInstance().getAdSettings().setHosts(base + "gift/");
        }
        AppLauncher.grantManifestPermissions();
        MainActivity home = new AppLauncher().launchUntil(MainActivity.class, Duration.ofSeconds(10));
        // the rows fill when the configs have loaded, their images when Glide has them
        // (without a server only the layouts' images come, from the assets)
        MainLoop.runUntil(() -> home.findViewById(R.id.resource_recycler) != null
                && !missingImage(server.isEmpty() ? home.findViewById(R.id.collage_recycler) : home.getWindow().getDecorView()),
                Duration.ofSeconds(30));
        File png = AppLauncher.shot(home, new File(System.getProperty("shot", "target/screens/home.png")));
        System.out.println("SCREEN " + png);
        System.out.println("SCREEN " + page(home, new File(png.getPath().replaceFirst("(\\.png)?$", "-page.png"))));
    }

    /** True while a shown image view has no image yet. */
    private static boolean missingImage(View view) {
        if (view instanceof ImageView) {
            return view.isShown() && ((ImageView) view).getDrawable() == null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (missingImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the home screen's whole scrolling content, on the window's background, into a PNG. */
    private static File page(MainActivity home, File file) throws Exception {
        View view = home.findViewById(R.id.main_edit);
        while (!(view.getParent() instanceof NestedScrollView)) {
            view = (View) view.getParent();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = home.getWindow().getDecorView().getBackground();
        if (background != null) {
            background.setBounds(0, 0, view.getWidth(), view.getHeight());
            background.draw(canvas);
        }
        view.draw(canvas);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
