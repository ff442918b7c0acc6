/*
 * Wires a MyVideoView and a progress indicator from a root view to a URI, using its own media
 * callbacks to track whether the media is prepared. For http or rtsp sources the indicator stays
 * visible while ProgressChecker polls on the shared handler until playback starts; other sources
 * hide it at once. onPrepared marks the player prepared and starts playback, onCompletion clears
 * the flag, and onError stops polling and hides the indicator. savePositionAndStop must run before
 * restorePlayback, which reloads the URI and seeks to the saved position.
 */
package com.prisario.photoeditor.gallery.module.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import photo.editor.photofilter.photocollage.R;

public class VideoPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	Handler handler = new Handler();
	private boolean prepared = false;

	private final Uri videoUri;
	final MyVideoView videoView;
	final View progressIndicator;
	/**
	 * -1 means no position has been saved, so restorePlayback does nothing until
	 * savePositionAndStop has run.
	 */
	private int savedPosition = -1;
	private MyController controller;
	Runnable progressRunnable = new ProgressChecker(this);

	protected VideoPlayer(View rootView, Context context, Uri uri) {
		videoView = rootView.findViewById(R.id.surface_view);
		progressIndicator = rootView.findViewById(R.id.progress_indicator);
		videoUri = uri;
		// With a null URI the constructor stops here: no listeners or controller are set,
		// getController returns null and the indicator keeps its initial visibility.
		if (videoUri == null) {
			return;
		}
		String scheme = videoUri.getScheme();
		if ("http".equalsIgnoreCase(scheme) || "rtsp".equalsIgnoreCase(scheme)) {
			handler.postDelayed(progressRunnable, 250);
		} else {
			progressIndicator.setVisibility(View.GONE);
		}
		videoView.setOnErrorListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnPreparedListener(this);
		videoView.setVideoURI(videoUri);
		controller = new MyController(context);
		videoView.setMediaController(controller);
		videoView.requestFocus();
		// Sends a broadcast with the extra command set to "pause" on the music service command
		// action.
		Intent it = new Intent("com.android.music.musicservicecommand");
		it.putExtra("command", "pause");
		context.sendBroadcast(it);
		if (prepared) {
			videoView.start();
		}

	}

	public void resetPrepared() {
		prepared = false;
	}

	public final MyController getController() {
		return controller;
	}

	public final void savePositionAndStop() {
		// Clearing the handler first ends the ProgressChecker chain, so it no longer touches the
		// view after playback stops.
		handler.removeCallbacksAndMessages(null);
		savedPosition = videoView.getCurrentPosition();
		videoView.stopPlayback();
	}

	public final void restorePlayback() {
		if (savedPosition >= 0) {
			// Setting the URI again starts a fresh prepare, and its onPrepared call starts
			// playback when prepared is false here.
			videoView.setVideoURI(videoUri);
			videoView.seekTo(savedPosition);
			if (prepared) {
				videoView.start();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		resetPrepared();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what,
			int extra) {
		handler.removeCallbacksAndMessages(null);
		progressIndicator.setVisibility(View.GONE);
		// Returning false leaves the error unhandled, so VideoView goes on with its default error
		// handling.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		prepared = true;
		videoView.start();
	}
}
