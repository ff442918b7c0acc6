package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.utils.GalleryQuery;
import com.lb.library.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops a photo for another app that sends the "com.android.camera.action.CROP" request. The
 * photo is the intent data. The extras "aspectX" and "aspectY" give the shape to keep (the
 * largest centred area of that shape; the whole photo without them), "outputX" and "outputY" an
 * optional final size, and "output" the Uri the JPEG is written to. Without "output" the cropped
 * photo comes back as a bitmap in the "data" extra, at most RETURN_DATA_MAX_SIZE pixels on a
 * side. Other apps start it directly, so it runs without the launch screen. The older editors
 * send the photo's path under CROP_PATH instead: the JPEG goes to OUTPUT_DIR and its path comes
 * back under CROP_PATH, its size under CROP_BITMAP_SIZE.
 */
public class CropImageActivity extends BaseActivity {

    private static final String TAG = "CropImageActivity";
    private static final int DECODE_MAX_SIZE = 2048;
    private static final int RETURN_DATA_MAX_SIZE = 512;
    public static final String CROP_PATH = "CROP_PATH";
    public static final String OUTPUT_DIR = GalleryQuery.buildPhotoEditPath("/Crop");

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        String cropPath = getIntent().getStringExtra(CROP_PATH);
        if (cropPath != null) {
            new File(OUTPUT_DIR).mkdirs();
            getIntent().setData(Uri.fromFile(new File(cropPath))).putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(OUTPUT_DIR, "CROP_" + System.currentTimeMillis() + ".jpg")));
        }
        if (getIntent().getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        loadData(getIntent());
    }

    /**
     * Decodes, crops and stores the photo; returns the result intent, or null when the photo
     * cannot be read or written.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object key) {
        Intent request = (Intent) key;
        Bitmap source = decode(request.getData());
        if (source == null) {
            return null;
        }
        Bitmap cropped = crop(source, request.getIntExtra("aspectX", 0), request.getIntExtra("aspectY", 0));
        int outputX = request.getIntExtra("outputX", 0);
        int outputY = request.getIntExtra("outputY", 0);
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output != null) {
            try (OutputStream stream = getContentResolver().openOutputStream(output)) {
                if (stream == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                    return null;
                }
            } catch (IOException | SecurityException e) {
                LogUtils.error(TAG, e);
                return null;
            }
            result.setData(output);
            if (request.hasExtra(CROP_PATH)) {
                result.putExtra(CROP_PATH, output.getPath());
                result.putExtra("CROP_BITMAP_SIZE", new Rect(0, 0, cropped.getWidth(), cropped.getHeight()));
            }
        } else {
            result.putExtra("data", scaleDown(cropped, RETURN_DATA_MAX_SIZE));
        }
        return result;
    }

    @Override
    protected void onDataLoaded(Object key, Object data) {
        if (data == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, (Intent) data);
        }
        finish();
    }

    /**
     * Reads the photo at no more than about DECODE_MAX_SIZE pixels on its longer side.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= DECODE_MAX_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            LogUtils.error(TAG, e);
            return null;
        }
    }

    /**
     * The largest centred part of source with the shape aspectX:aspectY; source itself when
     * either value is missing.
     */
    private static Bitmap crop(Bitmap source, int aspectX, int aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    private static Bitmap scaleDown(Bitmap bitmap, int maxSize) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
