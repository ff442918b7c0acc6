/*
 * Polls the player every 100 ms, storing the playback position as a percent of duration. While the
 * player is playing, it also updates the start-time label and the range bar. Reposting stops only
 * once mediaPlayer is null.
 */
package com.prisario.photoeditor.gallery.videoeditor;

final class PlaybackProgressUpdater implements Runnable {
    final VideoCutActivity activity;
    PlaybackProgressUpdater(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void run() {
        if (activity.mediaPlayer != null) {
            // E.g. position 15000 of 60000 ms gives 25.0.
            activity.progress = (float) activity.mediaPlayer.getCurrentPosition() / activity.mediaPlayer.getDuration() * 100.0F;
            if (activity.rangeBar != null && activity.mediaPlayer.isPlaying()) {
                activity.setStartTime();
                activity.rangeBar.setProgress(activity.progress);
            }
            activity.mediaProgressHandler.postDelayed(activity.mediaProgressRunnable, 100L);
        }
    }
}
