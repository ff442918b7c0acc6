/*
 * Handles the range bar's pause request by showing the play icon over the video surface and
 * pausing through the activity, the same two steps used at playback completion.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.gallery.videoeditor.rangeview.RangeStartListener;

import photo.editor.photofilter.photocollage.R;

final class RangePlayStopListener implements RangeStartListener {
    final VideoCutActivity activity;

    RangePlayStopListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void onPauseRequested() {
        activity.surfaceFrameLayout.setForeground(ContextCompat.getDrawable(activity, R.drawable.video_cut_ic_play));
        activity.pauseVideo();
    }
}
