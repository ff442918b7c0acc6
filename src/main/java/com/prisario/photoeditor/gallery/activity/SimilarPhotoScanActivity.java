/*
 * Scan screen that shows a radar animation and a counter while SimilarPhotoScanRunnable runs on
 * the pool executor. The static ImageHashUtil.cancelled flag is cleared before the work is queued
 * and set again in onDestroy. This ties the scan's lifetime to this screen.
 */
package com.prisario.photoeditor.gallery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.util.ImageHashUtil;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.RadarView;
import com.lb.library.AndroidUtil;

import photo.editor.photofilter.photocollage.R;

public class SimilarPhotoScanActivity extends BaseActivity {

    Runnable runnable = new SimilarPhotoScanRunnable(this);
    private RadarView similarphoto_radarview;
    TextView similarphoto_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scansimilarphoto);
        // Reset before the runnable is queued, because onDestroy of an earlier instance leaves it
        // true.
        ImageHashUtil.cancelled = false;
        similarphoto_message = findViewById(R.id.similarphoto_message);
        similarphoto_message.setText("0");

        similarphoto_radarview = findViewById(R.id.similarphoto_radarview);
        similarphoto_radarview.startScan();
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(SimilarPhotoScanActivity.this);
            }
        });
        setActionBarHeight();
        // Queued only after the views exist, since the runnable is built with this activity and
        // the counter view is assigned above.
        TaskExecutor.getPoolExecutor().execute(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set on destroy as the stop signal shared with the hashing code, then the radar animation
        // is stopped.
        ImageHashUtil.cancelled = true;
        similarphoto_radarview.stopScan();
    }
}
