/*
 * Checks the home screen's own flows: privacy consent, the exit prompt, rating, the update check
 * and the feature ad, each started from the launcher. Dialogs are read from Robolectric's
 * ShadowDialog record of shown dialogs. Within one test, ShadowDialog.reset clears that record
 * before a second launch, so the test can see what a restart shows and whether a choice made on
 * the first start persisted. shown picks the last shown dialog of a type. click taps a view and
 * lets 100 ms of main-looper time pass. The @After puts back the two global settings the tests
 * change.
 */
package com.prisario.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prisario.adv.dialog.ExitAppDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.privacy.PrivacyPolicyDialog;
import com.prisario.update.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import ads.AdManager;

/**
 * The home screen's own flows: privacy consent, the exit prompt, rating, the update check and the
 * feature ad, each started from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    @After
    public void restoreSettings() {
        // UpdateManager and AdManager are singletons, so the update URL and ad test mode would
        // otherwise carry into later tests.
        UpdateManager.getInstance().setUpdateUrl(null);
        AdManager.getInstance().setTestMode(false);
    }

    private static MainActivity launchHome() throws Exception {
        AppLauncher.grantManifestPermissions();
        // Grants the manifest's permissions before launching, so the launch is not blocked on a
        // permission request.
        return new AppLauncher().launchUntil(MainActivity.class, Duration.ofSeconds(10));
    }

    /** Launches the app and agrees to the privacy policy, as the user does on the first start. */
    private static MainActivity launchHomeAgreed() throws Exception {
        MainActivity home = launchHome();
        // If no privacy dialog was shown, shown returns null and the click throws.
        click(shown(PrivacyPolicyDialog.class), R.id.privacy_agree_button);
        return home;
    }

    /** The last dialog of that type shown since the last reset, or null. */
    private static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // Keeps overwriting found, so the last matching dialog in the record wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Runs main-looper tasks due within the next 100 ms, so a dismiss or finish posted by the
        // click has happened before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void privacyDialogShowsOnFirstStartUntilAgreed() throws Exception {
        MainActivity home = launchHome();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyPolicyDialog);
        assertTrue(privacy.isShowing());
        click(privacy, R.id.privacy_agree_button);
        assertFalse(privacy.isShowing());
        assertFalse(home.isFinishing());

        // Clears the dialog record, so only dialogs from the second launch count.
        ShadowDialog.reset();
        launchHome();
        // Having agreed once, a new start shows no privacy dialog.
        assertNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    public void disagreeingClosesHomeAndAsksAgainNextStart() throws Exception {
        MainActivity home = launchHome();
        click(ShadowDialog.getLatestDialog(), R.id.privacy_disagree_button);
        // Disagreeing finishes home, and because nothing was agreed, the next start asks again.
        assertTrue(home.isFinishing());

        ShadowDialog.reset();
        launchHome();
        assertNotNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    public void backShowsExitPromptConfirmEndsCancelStays() throws Exception {
        MainActivity home = launchHomeAgreed();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog);
        assertTrue(exit.isShowing());
        // Cancel closes the prompt and leaves home running; Back then opens a new prompt, and
        // Confirm finishes home.
        click(exit, R.id.cancel_button);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof ExitAppDialog);
        click(second, R.id.confirm_button);
        assertFalse(second.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerRatesThroughDialogAndStorePage() throws Exception {
        MainActivity home = launchHomeAgreed();
        home.findViewById(R.id.drawer_rate_dialog).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        assertTrue(rate.isShowing());
        rate.dismiss();

        Application app = RuntimeEnvironment.getApplication();
        // The empty loop drains every intent recorded so far, so the next read returns only what
        // the store tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what the start itself opened
        }
        home.findViewById(R.id.drawer_rate_app).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is ACTION_VIEW on a market URI built from the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void updatePromptOnlyForNewerServedVersion() throws Exception {
        try (StubServer server = new StubServer()) {
            // Points the update check at the local server's version file. The first launch is
            // expected to prompt for version 1.1.
            UpdateManager.getInstance().setUpdateUrl(server.url() + "update/version.json");
            launchHomeAgreed();
            AlertDialog prompt = waitForUpdateCheck();
            assertNotNull(prompt);
            assertTrue(prompt.isShowing());
            TextView title = prompt.findViewById(androidx.appcompat.R.id.alertTitle);
            assertEquals("New version 1.1 available", title.getText().toString());

            // The same version installed as served: the check runs, nothing is prompted.
            Application app = RuntimeEnvironment.getApplication();
            // Sets the installed long version code to 2, which the test treats as the version the
            // server serves. The check then still makes exactly one request but shows no dialog.
            PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            installed.setLongVersionCode(2);
            ShadowDialog.reset();
            int before = server.requests;
            launchHome();
            assertNull(waitForUpdateCheck());
            assertEquals(before + 1, server.requests);
        }
    }

    /** Waits for the background update check to end, then for its answer on the main thread. */
    private static AlertDialog waitForUpdateCheck() throws Exception {
        // Joins each live thread named update-check for up to 10 s; if none is running, nothing
        // waits. The idle afterwards runs the result it posted to the main thread.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("update-check".equals(thread.getName())) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shown(AlertDialog.class);
    }

    @Test
    public void featureStepGoesOnWhenNoAdIsAvailable() throws Exception {
        MainActivity home = launchHomeAgreed();
        // In test mode the feature group has an ad unit, so the due (fifth) use asks the ad SDK
        // for an ad, which the stand-in answers with none.
        AdManager.getInstance().setTestMode(true);
        // A one-element array, because the lambda can only capture an effectively final variable.
        int[] runs = new int[1];
        // Each of the five calls, including the fifth, must run the continuation exactly once by
        // the time the looper is idle.
        for (int i = 1; i <= 5; i++) {
            AdManager.showFeatureAd(home, true, () -> runs[0]++);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, runs[0]);
        }
    }
}
