package app.editor.config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lb.library.LogUtils;
import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.MosaicActivity;

import java.io.File;

/**
 * Starts photo actions (the camera app, the app's crop screen) and remembers the last one, so the
 * screen that gets the result can read where the photo was written.
 */
public final class PhotoActionLauncher {

    private static PhotoActionLauncher current;

    /**
     * Path of the file the action writes its photo to.
     */
    private final String data;

    private PhotoActionLauncher(String data) {
        this.data = data;
    }

    /**
     * The action started last, or null before any was started in this process.
     */
    public static PhotoActionLauncher getCurrent() {
        return current;
    }

    public String getData() {
        return data;
    }

    /**
     * Opens the camera app for a result with requestCode. The photo goes to a new JPEG in the
     * app's picture folder, shared with the camera app through the app's FileProvider. When no
     * camera app is installed nothing starts.
     */
    public static void capture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".authorities.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
            current = new PhotoActionLauncher(file.getAbsolutePath());
        } catch (ActivityNotFoundException e) {
            LogUtils.error("PhotoActionLauncher", e);
        }
    }
    /**
     * Opens the crop screen (CropImageActivity) on the photo at path for a result with
     * requestCode; the cropped JPEG goes to a new file in the app's picture folder, read back
     * through getCurrent().getData() (or the result's "key_crop_path"), and the result's
     * "key_crop_config" is how it was cut. config is the one the photo was cropped with last (null
     * the first time): the screen opens at it.
     */
    public static void startCrop(Activity activity, int requestCode, String path, CropConfig config) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP", Uri.fromFile(new File(path)), activity, CropImageActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("key_crop_config", config);
        activity.startActivityForResult(intent, requestCode);
        current = new PhotoActionLauncher(file.getAbsolutePath());
    }

    /**
     * Opens the mosaic screen on the photo at path for a result with requestCode; it returns the
     * painted photo's path under MosaicActivity.MOSAIC_PATH.
     */
    public static void startWithPath(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, MosaicActivity.class);
        intent.putExtra(MosaicActivity.MOSAIC_PATH, path);
        activity.startActivityForResult(intent, requestCode);
    }
}
