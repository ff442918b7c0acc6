/*
 * Shows a detail sheet for one ImageEntity received through the intent. Each known attribute
 * becomes one row, added in a fixed order. Rows come from the entity's own fields and from the
 * file's EXIF tags, and a row is skipped when its value is absent. A downward fling anywhere on
 * the screen, seen through dispatchTouchEvent, closes the screen with the same animation pair used
 * to open it.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.TimeUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.FileUtils;
import com.lb.library.ScreenMetrics;

import java.text.SimpleDateFormat;

import photo.editor.photofilter.photocollage.R;

public class DetailActivity extends BaseActivity implements View.OnClickListener {
    public GestureDetector mGestureDetector;
    private LinearLayout mDetailList;

    /**
     * The entity travels as the "preview_detail" parcelable extra, which onCreate reads back.
     */
    public static void openDetailActivity(BaseActivity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("preview_detail", imageEntity);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        overridePendingTransition(R.anim.details_in, R.anim.details_out);
        findViewById(R.id.back).setOnClickListener(this);
        Intent intent = getIntent();
        ImageEntity image = intent.getParcelableExtra("preview_detail");
        mDetailList = findViewById(R.id.detail_list);
        // mDetailList must be found before init, because setupItem appends every row to it.
        init(image);
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            // The fling distance threshold is 20% of the screen height. For example, a 2000 px
            // tall display gives 400 px.
            private final float THRESHOLD = ScreenMetrics.getDisplayMetrics(DetailActivity.this).heightPixels * 0.2f;

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Closes only on a mostly vertical downward fling: faster than 600 px/s downward,
                // at least the threshold in distance, and less than the threshold sideways.
                // Returning false leaves the gesture unconsumed.
                if (velocityY > 600 && e2.getRawY() - e1.getRawY() >= THRESHOLD
                        && Math.abs(e2.getRawX() - e1.getRawX()) < THRESHOLD) {
                    finish();
                }
                return false;
            }
        });
    }

    private void init(ImageEntity image) {
        // The formatted size is upper-cased, and its row is added after the optional location and
        // duration rows.
        String size = Formatter.formatFileSize(this, image.getSize()).toUpperCase();
        String path = image.getPath();
        LayoutInflater inflater = LayoutInflater.from(this);
        setupItem(inflater, R.string.details_name, FileUtils.getFileName(path));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", getResources().getConfiguration().locale);
        setupItem(inflater, R.string.details_time, format.format(image.getDateTaken()));

        // Location is skipped when empty or equal to the literal "unknow_address".
        if (!TextUtils.isEmpty(image.getFullAddress()) && !image.getFullAddress().equals("unknow_address")) {
            setupItem(inflater, R.string.details_locale, image.getFullAddress());
        }

        long duration = image.getDuration();
        // A zero duration means no duration row is added.
        if (duration != 0) {
            setupItem(inflater, R.string.detail_duration, TimeUtils.formatDuration(duration));
        }

        setupItem(inflater, R.string.details_size, size);
        androidx.exifinterface.media.ExifInterface exif = null;
        // Any failure opening the EXIF data leaves exif null, which skips the resolution row and
        // all camera rows below.
        try {
            exif = new androidx.exifinterface.media.ExifInterface(path);
        } catch (Exception ex) { // NOSONAR
        }
        if (exif != null) {
            String xRes = exif.getAttribute("XResolution");
            String yRes = exif.getAttribute("YResolution");
            String unit = exif.getAttribute("ResolutionUnit");
            if (xRes != null && yRes != null) {
                // Rational values keep only the numerator, so "72/1" becomes "72".
                if (xRes.contains("/")) {
                    xRes = xRes.substring(0, xRes.indexOf("/"));
                }
                if (yRes.contains("/")) {
                    yRes = yRes.substring(0, yRes.indexOf("/"));
                }

                // When the unit is "2", "ppi" is appended: equal values give "72ppi", and 72 vs 96
                // gives "72ppi * 96ppi". Any other unit gives "72" or "72 * 96".
                if (!"2".equals(unit)) {
                    if (!xRes.equals(yRes))
                        xRes = xRes.concat(" * ").concat(yRes);
                } else {
                    if (!xRes.equals(yRes))
                        xRes = xRes.concat("ppi").concat(" * ").concat(yRes);
                    xRes = xRes.concat("ppi");
                }


                setupItem(inflater, R.string.details_resolution, xRes);
            }
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // The decode fallback runs only for images whose stored width and height are both zero.
        // inJustDecodeBounds reads the dimensions without allocating pixels.
        if (width == 0 && height == 0 && image.isImage()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            width = options.outWidth;
            height = options.outHeight;
        }
        // Width and height rows appear only when both values are non-zero.
        if (width != 0 && height != 0) {
            setupItem(inflater, R.string.details_width, String.valueOf(width));
            setupItem(inflater, R.string.details_height, String.valueOf(height));
        }
        setupItem(inflater, R.string.details_path, path);
        if (exif != null) {
            // -1 acts as the "tag absent" default for the numeric EXIF reads.
            double focusLength = exif.getAttributeDouble("FocalLength", -1);
            if (focusLength != -1) {
                setupItem(inflater, R.string.details_focus, focusLength + "mm");
            }
            double aperture = exif.getAttributeDouble("ApertureValue", -1);
            if (aperture != -1) {
                setupItem(inflater, R.string.details_aperture, String.valueOf(aperture));
            }
            String focus = exif.getAttribute("PhotographicSensitivity");
            if (!TextUtils.isEmpty(focus)) {
                setupItem(inflater, R.string.details_iso, focus);
            }

            String wb = exif.getAttribute("WhiteBalance");
            if (!TextUtils.isEmpty(wb)) {
                // A white balance of "0" shows as auto, and any other value as manual.
                setupItem(inflater, R.string.details_white_balance, getString(wb.equals("0") ? R.string.details_wb_auto
                        : R.string.details_wb_manual));
            }
            String flash = exif.getAttribute("Flash");
            if (!TextUtils.isEmpty(flash)) {
                int ret = -1;
                // Flash values "1", "9" and "25" show as on, and every other value shows as off.
                switch (flash) {
                    case "1": // fall through
                    case "9": // fall through
                    case "25":
                        ret = 0;
                        break;
                }
                setupItem(inflater, R.string.details_flash, getString(ret == 0 ? R.string.on : R.string.off));
            }
            String exposure = exif.getAttribute("ExposureTime");
            if (!TextUtils.isEmpty(exposure)) {
                // The exposure is shown as a reciprocal, so "0.008" becomes 1/0.008 = 125 and
                // reads "1/125 s".
                setupItem(inflater, R.string.details_exposure, "1/" + Math.round(1f / Float.valueOf(exposure)) + " s");
            }
        }
    }

    private void setupItem(LayoutInflater inflater, int title, CharSequence value) {
        // Each row is inflated without a parent and appended, so rows appear in call order.
        View view = inflater.inflate(R.layout.photo_details_item, null);
        ((TextView) (view.findViewById(R.id.item_title))).setText(title);
        ((TextView) (view.findViewById(R.id.item_info))).setText(value);
        mDetailList.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the gesture detector first. Its result is ignored, so normal
        // dispatch to the views still happens.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Applying the transition here covers both the back button and the fling close.
        overridePendingTransition(R.anim.details_in, R.anim.details_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            AndroidUtil.end(this);
        }
    }
}
