/*
 * Reacts to range bar moves by pausing playback and working out which thumb moved: the right one
 * first, then the left one, otherwise only the center playhead. Thumb indexes are percents of the
 * player's duration. The last seen indexes live on the activity so the next call can compare
 * against them. Seeks run as SeekTask on the activity's executor.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.gallery.videoeditor.rangeview.RangeListener;

import photo.editor.photofilter.photocollage.R;

final class RangeChangeListener implements RangeListener {
    final VideoCutActivity activity;

    RangeChangeListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;

    }

    @Override
    public final void onRangeChanged(int leftIndex, int rightIndex, int centerIndex) {
        int newPosition;

        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.surfaceFrameLayout.setForeground(ContextCompat.getDrawable(activity, R.drawable.video_cut_ic_play));
            activity.mediaPlayer.pause();
        }

        if (rightIndex != activity.oldRightThumbIndex) {
            // When the right thumb is dragged onto or past the playhead, seeks one percent after
            // it, e.g. center 49 of 60000 ms gives 60000 * 50 / 100 = 30000.
            if (rightIndex <= centerIndex) {
                activity.oldCenterThumbIndex = centerIndex;
                if (activity.mediaPlayer != null ) {
                    newPosition = activity.mediaPlayer.getDuration() * (centerIndex + 1) / 100;
                    new SeekTask(activity.mediaPlayer, newPosition).executeOnExecutor(activity.executor);
                }
            }
            activity.isEnd = true;
            activity.oldRightThumbIndex = rightIndex;
        } else if (leftIndex != activity.oldLeftThumbIndex) {
            // A left thumb pushed onto or past the playhead seeks to the playhead's own percent,
            // without the extra one.
            if (leftIndex >= centerIndex) {
                activity.oldCenterThumbIndex = centerIndex;
                if (activity.mediaPlayer != null) {
                    newPosition = activity.mediaPlayer.getDuration() * centerIndex / 100;
                    new SeekTask(activity.mediaPlayer, newPosition).executeOnExecutor(activity.executor);
                }
            }
            activity.oldLeftThumbIndex = leftIndex;
            activity.start_time.setText(VideoUtils.formatTime(0));
        } else {
            // Only the playhead moved: seek, refresh progress and start time, then return so
            // setEndTime is skipped.
            if (activity.oldCenterThumbIndex != centerIndex) {
                activity.isEnd = false;
                activity.oldCenterThumbIndex = centerIndex;
                if (activity.oldRightThumbIndex == rightIndex && activity.oldLeftThumbIndex == leftIndex) {
                    if (activity.mediaPlayer != null) {
                        newPosition = activity.mediaPlayer.getDuration() * (centerIndex + 1) / 100;
                        new SeekTask(activity.mediaPlayer, newPosition).executeOnExecutor(activity.executor);
                        activity.progress = (float) activity.mediaPlayer.getCurrentPosition() / activity.mediaPlayer.getDuration() * 100F;
                    }
                    activity.setStartTime();
                }
            }
            return;
        }

        activity.setEndTime();
    }
}
