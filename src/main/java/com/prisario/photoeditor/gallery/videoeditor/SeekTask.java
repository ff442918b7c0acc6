/*
 * Background task that seeks a MediaPlayer to a fixed position in milliseconds, holding the
 * player's monitor while seeking so other code locking the same player waits.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.media.MediaPlayer;
import android.os.AsyncTask;

public final class SeekTask extends AsyncTask {

    private final MediaPlayer player;
    private int position;

    public SeekTask(MediaPlayer player, int position) {
        this.player = player;
        this.position = position;
    }

    private Void seekPlayer() {
        synchronized (this.player) {
            if (this.player != null) {
                this.player.seekTo(this.position);
            }
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.seekPlayer();
    }
}
