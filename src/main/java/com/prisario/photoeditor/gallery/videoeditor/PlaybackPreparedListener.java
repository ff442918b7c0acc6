/*
 * Once the player is ready, starts playback at the left thumb's position and clears the play icon.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.media.MediaPlayer;

final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoCutActivity activity;
    PlaybackPreparedListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // The thumb index is a percent of the duration in milliseconds, e.g. 25 of 60000 gives
        // 15000.
        int startPosition = activity.mediaPlayer.getDuration() * activity.oldLeftThumbIndex / 100;
        activity.mediaPlayer.seekTo(startPosition);
        activity.mediaPlayer.start();
        activity.surfaceFrameLayout.setForeground(null);
    }
}
