/*
 * Disables saving on every player error except what -38 with extra 0.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.media.MediaPlayer;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    final VideoCutActivity activity;
    PlaybackErrorListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;

    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (what != -38 || extra != 0)
            activity.saveBtn.setEnabled(false);
        // False marks the error unhandled, so MediaPlayer then calls its completion listener.
        return false;
    }
}
