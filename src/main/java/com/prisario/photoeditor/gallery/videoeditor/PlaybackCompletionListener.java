/*
 * At the end of playback, shows the play icon over the video surface, pauses through the activity
 * if the player still reports playing, and moves the range bar's progress marker to its maximum.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.media.MediaPlayer;
import androidx.core.content.ContextCompat;

import photo.editor.photofilter.photocollage.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoCutActivity activity;
    PlaybackCompletionListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.surfaceFrameLayout.setForeground(ContextCompat.getDrawable(activity, R.drawable.video_cut_ic_play));
        if (activity.mediaPlayer.isPlaying()) {
            activity.pauseVideo();
        }
        activity.rangeBar.setProgressMax();
    }
}
