package com.prisario.photoeditorpro;

import com.prisario.photoeditorpro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the app from its launcher under
 * Robolectric until the home screen shows, and writes a PNG of it to the path it prints
 * (-Dshot=path, default target/screens/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppLauncher.grantManifestPermissions();
        MainActivity home = new AppLauncher().launchUntil(MainActivity.class, Duration.ofSeconds(10));
        File png = AppLauncher.shot(home, new File(System.getProperty("shot", "target/screens/home.png")));
        System.out.println("SCREEN " + png);
    }
}
