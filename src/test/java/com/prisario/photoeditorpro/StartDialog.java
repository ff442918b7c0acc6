package com.prisario.photoeditorpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.prisario.photoeditorpro.activity.MainActivity;
import com.prisario.privacy.PrivacyPolicyDialog;
import com.prisario.update.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start (as StartApp, not part of the test suite) up to one of the home screen's
 * dialogs, drawn over the dimmed home screen into a PNG whose path it prints (-Dshot=path, default
 * target/screens/DIALOG.png). -Ddialog= picks it: privacy (the consent of the first start, the
 * default); exit, rate and update come after agreeing to it: Back pressed (exit), "rate" tapped in
 * the drawer (rate), or the update check finding the newer version of the stand-in server, which
 * is started here and the check pointed at it (update).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartDialog {

    @Test
    public void start() throws Exception {
        String dialog = System.getProperty("dialog", "privacy");
        try (StubServer server = new StubServer()) {
            if (dialog.equals("update")) {
                UpdateManager.getInstance().setUpdateUrl(server.url() + "update/version.json");
            }
            AppLauncher.grantManifestPermissions();
            MainActivity home = new AppLauncher().launchUntil(MainActivity.class, Duration.ofSeconds(10));
            if (!dialog.equals("privacy")) {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    if (shown instanceof PrivacyPolicyDialog) {
                        shown.findViewById(R.id.privacy_agree_button).performClick();
                    }
                }
                if (dialog.equals("exit")) {
                    home.onBackPressed();
                } else if (dialog.equals("rate")) {
                    home.findViewById(R.id.drawer_rate_dialog).performClick();
                } else if (dialog.equals("update")) {
                    for (Thread thread : Thread.getAllStackTraces().keySet()) {
                        if ("update-check".equals(thread.getName())) {
                            thread.join(10000);
                        }
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            File png = shot(home, ShadowDialog.getLatestDialog(),
                    new File(System.getProperty("shot", "target/screens/" + dialog + ".png")));
            System.out.println("SCREEN " + png);
        }
    }

    /** Draws the activity, dimmed, and the dialog's window on it where its gravity puts it. */
    private static File shot(MainActivity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        View window = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        canvas.drawColor(Color.argb(128, 0, 0, 0));
        boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                bottom ? screen.getHeight() - window.getHeight() : (screen.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
