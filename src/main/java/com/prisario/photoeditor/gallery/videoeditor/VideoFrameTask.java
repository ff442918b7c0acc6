/*
 * Builds a row of video thumbnails for the range bar off the main thread. extractFrames samples
 * frames evenly over the duration, scaled to the bar's height. saveThumbnailStrip joins them left
 * to right, writes the result as a JPEG under external storage and frees the bitmaps.
 * doInBackground decodes that file and hands it to the callback unless the activity is gone or
 * finishing. The activity is held weakly so a running task does not keep it alive.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;

import com.prisario.photoeditor.gallery.videoeditor.rangeview.RangeBar;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class VideoFrameTask extends AsyncTask {
    private final WeakReference<VideoCutActivity> activityRef;
    private final int viewHeight;
    private final int viewWidth;
    private VideoSize videoSize;
    private VideoInfo videoInfo;
    private ThumbnailCallback callback;

    /**
     * Construct this only after the range bar is laid out, since its width and height are read
     * here and never refreshed.
     */
    public VideoFrameTask(VideoCutActivity activity, RangeBar rangeBar, VideoSize videoSize, VideoInfo videoInfo, ThumbnailCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.viewHeight = rangeBar.getHeight();
        this.viewWidth = rangeBar.getWidth();
        this.videoSize = videoSize;
        this.videoInfo = videoInfo;
        this.callback = callback;
    }


    private String saveThumbnailStrip() {
        List<Bitmap> frames = extractFrames();
        if (frames.isEmpty()) {
            return null;
        }

        Bitmap strip = frames.get(0);
        Bitmap frame;
        for (int i = 1; i < frames.size(); i++) {
            frame = frames.get(i);
            // Each pass copies the strip so far into a bitmap widened by the next frame and draws
            // that frame at the old right edge.
            Bitmap dst = Bitmap.createBitmap(strip.getWidth() + frame.getWidth(), strip.getHeight(), strip.getConfig());
            Canvas canvas = new Canvas(dst);
            canvas.drawBitmap(strip, new Matrix(), null);
            canvas.drawBitmap(frame, strip.getWidth(), 0, null);
            strip = dst;
        }

        String path = Environment.getExternalStorageDirectory() + "/changle";
        FileOutputStream fos = null;
        try {
            // If writing fails the path is still returned; decoding it then yields null and
            // doInBackground makes no callback.
            fos = new FileOutputStream(path);
            strip.compress(Bitmap.CompressFormat.JPEG, 25, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            strip.recycle();
            for (Bitmap bmp : frames) {
                bmp.recycle();
            }
        }
        return path;
    }

    private List<Bitmap> extractFrames() {
        List<Bitmap> bitmaps = new ArrayList<>();
        String path = videoInfo.getPath();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int videoLength;
        try {
            retriever.setDataSource(path);
            videoLength = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            if (videoLength == 0) {
                releaseRetriever(retriever);
                return bitmaps;
            }
        } catch (Exception e) {
            releaseRetriever(retriever);
            return bitmaps;
        }

        int height = videoSize.height;
        int width = videoSize.width;
        if (height == 0 || width == 0) {
            releaseRetriever(retriever);
            return bitmaps;
        }

        // Example: with a 1000x80 bar and a 1920x1080 video, scale is 0.074 and each frame is
        // about 142 wide, so 1000 / 142 = 7. A 70000 ms video is then sampled every 10000 ms from
        // 0 to 70000, eight frames.
        float scale = (float) viewHeight / height;
        int frames = viewWidth / (int) (width * scale);
        int interval = videoLength / frames;
        int frameCount = videoLength;
        Bitmap bitmap;

        for (int i = 0; i <= frameCount; i += interval) {
            // getFrameAtTime takes microseconds; OPTION_CLOSEST_SYNC returns the nearest sync
            // frame, and null results are skipped.
            bitmap = retriever.getFrameAtTime(i * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                bitmaps.add(result);
                // The unscaled source is recycled at once so that only the scaled copies stay in
                // memory.
                bitmap.recycle();
            }
        }
        releaseRetriever(retriever);
        return bitmaps;
    }

    /**
     * Release errors are only logged so they never replace the result being returned.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        String filePath = saveThumbnailStrip();
        Bitmap bitmap;
        if ((bitmap = BitmapFactory.decodeFile(filePath)) != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            VideoCutActivity activity = activityRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    // Runs on the background thread, so the callback must move any view work to
                    // the main thread itself.
                    callback.onThumbnailReady(drawable);
                }
            }
        }
        return null;
    }
}
