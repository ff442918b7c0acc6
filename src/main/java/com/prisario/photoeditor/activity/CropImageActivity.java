package com.prisario.photoeditor.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lfj.crop.CropConfig;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.myview.crop.CropCompleteListener;
import com.prisario.photoeditor.myview.crop.CropImageView;
import com.prisario.photoeditor.myview.crop.CropResult;
import com.prisario.photoeditor.utils.GalleryQuery;
import com.lb.library.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import photo.editor.photofilter.photocollage.R;

/**
 * The crop screen: the photo under a crop window (fragment/CropFragment over
 * myview/crop/CropImageView: free or fixed ratio, the window moved and resized by touch, rotate,
 * flip). The app's editors start it through PhotoActionLauncher.startCrop, other apps with the
 * "com.android.camera.action.CROP" request: the photo is the intent data, "aspectX" and "aspectY"
 * a ratio to start at, "key_crop_config" (com.lfj.crop.CropConfig) the crop to open at, "outputX"
 * and "outputY" an optional final size, "output" the Uri the JPEG is written to. Without
 * "output" the cropped photo comes back as a bitmap in the "data" extra, at most
 * RETURN_DATA_MAX_SIZE pixels on a side. Other apps start it directly, so it runs without the
 * launch screen. The older editors send the photo's path under CROP_PATH instead: the JPEG goes to
 * OUTPUT_DIR. OK returns the output Uri; to a file Uri (the app's own callers) also its path
 * ("key_crop_path" and CROP_PATH), its size (CROP_BITMAP_SIZE) and the CropConfig that reopens
 * this crop ("key_crop_config"). Cancel returns nothing.
 */
public class CropImageActivity extends BaseActivity implements CropCompleteListener {

    private static final String TAG = "CropImageActivity";
    private static final int DECODE_MAX_SIZE = 2048;
    private static final int RETURN_DATA_MAX_SIZE = 512;
    public static final String CROP_PATH = "CROP_PATH";
    public static final String OUTPUT_DIR = GalleryQuery.buildPhotoEditPath("/Crop");
    /**
     * The photo's pixels per pixel of the picture shown.
     */
    private int sampleSize = 1;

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
     * For the request: the photo decoded. For a cut (the picture and its config): stores it and
     * returns the result intent. Null when the photo cannot be read or written.
     */
    @Override
    protected Object loadDataInBackgroundThread(Object key) {
        if (key instanceof Intent) {
            return decode(((Intent) key).getData());
        }
        @SuppressWarnings("unchecked")
        Pair<Bitmap, CropConfig> cut = (Pair<Bitmap, CropConfig>) key;
        Intent request = getIntent();
        Bitmap cropped = cut.first;
        if (cropped == null) {
            return null;
        }
        int outputX = request.getIntExtra("outputX", 0);
        int outputY = request.getIntExtra("outputY", 0);
        if (outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        if (output != null) {
            if (!isAllowedOutput(output)) {
                return null;
            }
            try (OutputStream stream = getContentResolver().openOutputStream(output)) {
                if (stream == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                    return null;
                }
            } catch (IOException | SecurityException e) {
                LogUtils.error(TAG, e);
                return null;
            }
            result.setData(output);
            if (ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
                result.putExtra("key_crop_path", output.getPath());
                result.putExtra("key_crop_config", cut.second);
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
        if (key instanceof Intent && data != null) {
            show((Bitmap) data);
            return;
        }
        if (data == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, (Intent) data);
        }
        finish();
    }

    /**
     * Shows the crop screen on the photo, at the request's crop or ratio.
     */
    private void show(Bitmap photo) {
        CropFragment fragment = new CropFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CropImageView cropView = fragment.requireView().findViewById(R.id.crop_image_view);
        cropView.setOnCropImageCompleteListener(this);
        cropView.setImageBitmap(photo);
        CropConfig config = getIntent().getParcelableExtra("key_crop_config");
        int aspectX = config != null ? config.getAspectX() : getIntent().getIntExtra("aspectX", 0);
        int aspectY = config != null ? config.getAspectY() : getIntent().getIntExtra("aspectY", 0);
        if (aspectX > 0 && aspectY > 0) {
            selectRatio(fragment.requireView(), cropView, aspectX, aspectY);
        }
        if (config != null) {
            if (config.isFlipped()) {
                cropView.flipImageHorizontally();
            }
            cropView.rotateImage(config.getRotation());
            RectF window = new RectF(config.getCropRect());
            window.set(window.left / sampleSize, window.top / sampleSize, window.right / sampleSize, window.bottom / sampleSize);
            cropView.setCropRect(window);
        }
    }

    /**
     * Taps the ratio button labelled aspectX:aspectY; without one, fixes that ratio on the view.
     */
    private static void selectRatio(View root, CropImageView cropView, int aspectX, int aspectY) {
        ViewGroup row = root.findViewById(R.id.image_button_layouts);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView name = row.getChildAt(i).findViewById(R.id.btn_name);
            if (name.getText().toString().equals(aspectX + ":" + aspectY)) {
                row.getChildAt(i).performClick();
                return;
            }
        }
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(aspectX, aspectY);
    }

    /**
     * OK: the cut picture is stored with the config that reopens it (the window in the photo's
     * pixels).
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropResult result) {
        RectF window = view.getCropRect();
        window.set(window.left * sampleSize, window.top * sampleSize, window.right * sampleSize, window.bottom * sampleSize);
        boolean fixed = view.isFixAspectRatio();
        CropConfig config = new CropConfig(window, fixed ? view.getAspectRatio().first : 0,
                fixed ? view.getAspectRatio().second : 0, view.getRotatedDegrees(), view.isFlipped());
        loadData(new Pair<>(result.getBitmap(), config));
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
            int size = 1;
            while (Math.max(options.outWidth, options.outHeight) / (size * 2) >= DECODE_MAX_SIZE) {
                size *= 2;
            }
            sampleSize = size;
            options = new BitmapFactory.Options();
            options.inSampleSize = size;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            LogUtils.error(TAG, e);
            return null;
        }
    }

    /**
     * The app's own callers may name any output; other apps none in the app's data folder and no
     * content Uri of the app's own providers.
     */
    private boolean isAllowedOutput(Uri output) {
        if (getPackageName().equals(getCallingPackage())) {
            return true;
        }
        if (ContentResolver.SCHEME_FILE.equals(output.getScheme())) {
            try {
                return output.getPath() != null && !new File(output.getPath()).getCanonicalPath()
                        .startsWith(new File(getApplicationInfo().dataDir).getCanonicalPath() + File.separator);
            } catch (IOException e) {
                return false;
            }
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(output.getScheme()) || output.getAuthority() == null) {
            return true;
        }
        ProviderInfo provider = getPackageManager().resolveContentProvider(output.getAuthority(), 0);
        return provider == null || !getPackageName().equals(provider.packageName);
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
