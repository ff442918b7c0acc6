/*
 * Starts the activities that images are handed to: the system picker, the camera, and the app's
 * own select, edit, share, crop and mosaic screens. Each passes its input as Intent data or an
 * extra and, except for share, waits for a result under a request code. captureImage records its
 * output file in lastCapturePath so the code handling the camera result can find the image.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CropImageActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.activity.ShareActivity;

import java.io.File;

public final class IntentLauncher {
    /**
     * Set by captureImage before the camera starts; it keeps the last path even if that capture is
     * cancelled.
     */
    public static String lastCapturePath;

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 6);
    }

    public static void captureImage(AppCompatActivity activity) {
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // When no app can handle the capture, the method does nothing and lastCapturePath is left
        // unchanged.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = new File(GalleryQuery.buildPhotoEditPath("/Camera"), "Camera" + System.currentTimeMillis() + ".tmp");
            File parent = photoFile.getParentFile();
            // The camera app writes to this file, so its folder must exist first.
            if (!parent.exists()) {
                parent.mkdirs();
            }
            lastCapturePath = photoFile.getAbsolutePath();
            Uri photoURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".authorities.fileprovider", photoFile);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }
            // The "output" extra tells the camera app where to write the full-size image.
            captureIntent.putExtra("output", photoURI);
            activity.startActivityForResult(captureIntent, 1);
        }
    }

    public static void selectPicture(Activity activity, int requestCode) {
        Intent selectIntent = new Intent(activity, PictureSelectActivity.class);
        selectIntent.setAction("PICTURE_SELECT_ACTIVITY_SELECT_ONE");
        activity.startActivityForResult(selectIntent, requestCode);
    }

    public static void editPhoto(Activity activity, Uri uri) {
        Intent editIntent = new Intent(activity, PhotoEditorActivity.class);
        editIntent.setData(uri);
        activity.startActivityForResult(editIntent, 2);
    }

    public static void shareImage(Activity activity, String path) {
        Intent editIntent = new Intent(activity, ShareActivity.class);
        editIntent.putExtra("path", path);
        activity.startActivity(editIntent);
    }

    public static void cropImage(Activity activity, String path, int requestCode) {
        Intent cropIntent = new Intent(activity, CropImageActivity.class);
        // The key name is shared with CropImageActivity.
        cropIntent.putExtra("CROP_PATH", path);
        activity.startActivityForResult(cropIntent, requestCode);
    }

    public static void mosaicImage(Activity activity, String path, int requestCode) {
        Intent cropIntent = new Intent(activity, MosaicActivity.class);
        cropIntent.putExtra("MOSAIC_PATH", path);
        activity.startActivityForResult(cropIntent, requestCode);
    }
}
