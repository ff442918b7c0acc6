/*
 * Reads a video's width, height and rotation, and formats a count of seconds as hours, minutes and
 * seconds.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.IOException;

public final class VideoUtils {
    /**
     * Shared across calls and created on first use; each getVideoSize call points it at a new
     * file.
     */
    public static MediaMetadataRetriever retriever;

    /**
     * 读取视频的宽高和旋转角度
     */
    public static VideoSize getVideoSize(VideoInfo videoInfo) {
        if (videoInfo != null) {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
            }
            retriever.setDataSource(videoInfo.getPath());
            String rotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int rotation = 0;
            // Missing or empty rotation metadata counts as 0.
            if (rotate != null && !rotate.equals("")) {
                rotation = Integer.parseInt(rotate);
            }
            // Width and height come from a temporary player prepared synchronously and released in
            // finally on every path.
            MediaPlayer mediaPlayer = new MediaPlayer();
            int videoWidth = 0;
            int videoHeight = 0;
            try {
                mediaPlayer.setDataSource(videoInfo.getPath());
                mediaPlayer.prepare();
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                mediaPlayer.stop();
            } catch (IOException e) {
                e.printStackTrace();
                // VideoCutActivity reads a throw here as a size it could not read.
                throw new IllegalStateException(e);
            } finally {
                mediaPlayer.release();
            }

            return new VideoSize(videoWidth, videoHeight, rotation);
        }

        // A null VideoInfo yields zero width, height and rotation.
        return new VideoSize(0, 0, 0);
    }

    //时间转换为**:**:**
    public static String formatTime(int second) {
        // E.g. 3725 seconds gives minute 62, then hour 1, minute 2 and second 5, so 01:02:05. Zero
        // or less gives all zeros, and 100 hours or more clamps to 99:59:59.
        if (second <= 0) {
            return "00:00:00";
        }
        int minute = second / 60;
        int hour = minute / 60;
        if (hour > 99) {
            return "99:59:59";
        }
        minute = minute % 60;
        second = second - hour * 3600 - minute * 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    private static String padTwoDigits(int val) {
        // Pads only 0 to 9; larger values print as they are.
        return (val < 10 && val >= 0) ? "0" + val : String.valueOf(val);
    }
}
