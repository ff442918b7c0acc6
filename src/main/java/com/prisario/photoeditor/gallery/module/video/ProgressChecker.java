/*
 * Runnable that polls a VideoPlayer's view every 250 ms, re-posting itself on the player's handler
 * until playback starts, then hides the progress indicator.
 */
package com.prisario.photoeditor.gallery.module.video;

import android.view.View;

final class ProgressChecker implements Runnable {
	final VideoPlayer player;

	ProgressChecker(VideoPlayer videoPlayer) {
		player = videoPlayer;
	}

	@Override
	public final void run() {
		// Once playing, the chain ends by not posting again; it also ends when the player clears
		// its handler's messages.
		if (player.videoView.isPlaying()) {
			player.progressIndicator.setVisibility(View.GONE);
			return;
		}
		player.handler.postDelayed(player.progressRunnable, 250);
	}
}
