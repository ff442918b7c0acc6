/*
 * Follows a cold start from the launcher with the manifest permissions granted. The first activity
 * started must be WelcomeActivity and must be finishing. The chain must then reach MainActivity
 * within ten seconds.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.photoeditorpro.activity.WelcomeActivity;
import com.prisario.photoeditorpro.app.App;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeWithFeatureButtons() throws Exception {
        // Robolectric builds the application class the manifest names, so this checks the manifest
        // points at App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppLauncher.grantManifestPermissions();
        AppLauncher launcher = new AppLauncher();
        MainActivity home = launcher.launchUntil(MainActivity.class, Duration.ofSeconds(10));
        assertTrue(launcher.started.get(0).get() instanceof WelcomeActivity);
        assertTrue(launcher.started.get(0).get().isFinishing());
        // Each home feature button must be shown and wired to a click handler, not only present in
        // the layout.
        for (int id : new int[] {R.id.main_edit, R.id.main_collage, R.id.main_freestyle, R.id.main_stitch,
                R.id.main_multi_fit, R.id.main_template}) {
            View button = home.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
        }
        assertTrue(home.findViewById(R.id.toolbar).isShown());
    }
}
