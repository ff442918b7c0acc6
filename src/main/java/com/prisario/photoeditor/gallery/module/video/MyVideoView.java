/*
 * VideoView subclass whose pause defers straight to the superclass; it also stores a PlayListener
 * set through setPlayListener.
 */
package com.prisario.photoeditor.gallery.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MyVideoView extends VideoView {
	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context) {
		super(context);
	}

	private PlayListener playListener;

	@Override
	public void pause() {
		super.pause();
	}

	public void setPlayListener(PlayListener listener) {
		this.playListener = listener;
	}
}
