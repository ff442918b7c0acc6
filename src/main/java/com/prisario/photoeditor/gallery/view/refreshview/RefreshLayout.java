/*
 * Pull-to-refresh container whose header shows photo and video counts. Drag moves go to
 * doMovement, which sets the header margin and switches state. Releasing goes to doMoveUp, which
 * either springs back or starts refreshing.
 */
package com.prisario.photoeditor.gallery.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import photo.editor.photofilter.photocollage.R;

public class RefreshLayout extends RefreshBaseView {
	private TextView mTitleText;

	public RefreshLayout(Context context) {
		super(context);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void doMovement(LinearLayout.LayoutParams lp, int tempMargin) {
		lp.topMargin = tempMargin;

		// A negative margin moves to state 0, any other margin to state 1. Each call is skipped
		// when that state is already set.
		if (tempMargin < 0) {
			if (refreshState != 0)
				pullDownToRefresh();
		} else if (refreshState != 1)
			pullUpToRefresh();
	}

	@Override
	protected void doMoveUp(LinearLayout.LayoutParams lp) {
		// In state 0 the header springs back with code -3. Otherwise it runs code -1 and enters
		// refreshing. Both codes are ones RefreshAnimatorListener switches on.
		if (refreshState == 0) {
			animRefreshView(500, -3);
		} else {

			animRefreshView(300, -1);

			refreshing();
			if (refreshListener != null)
				setRefreshState(2);
		}
	}

	@Override
	protected View getRefreshHeaderView() {
		// This caches mTitleText, so refreshData must not be called before this method has run.
		View header = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_refresh_header, null);
		mTitleText = header.findViewById(R.id.header_size);
		return header;
	}

	public void refreshData(final int photoSize, final int videoSize) {
		// Counts above 1 choose the plural string, while 0 and 1 take the singular. For example, 3
		// photos and 1 video choose photos_video_size.
		if (photoSize > 1) {
			if (videoSize > 1) {
				// 显示多张多个
				mTitleText.setText(
						String.format(mContext.getString(R.string.photos_videos_size), photoSize, videoSize));
			} else {
				// 显示多张单个
				mTitleText.setText(
						String.format(mContext.getString(R.string.photos_video_size), photoSize, videoSize));
			}
		} else {
			if (videoSize > 1) {
				// 显示单张多个
				mTitleText.setText(
						String.format(mContext.getString(R.string.photo_videos_size), photoSize, videoSize));
			} else {
				// 显示单张单个
				mTitleText.setText(
						String.format(mContext.getString(R.string.photo_video_size), photoSize, videoSize));
			}
		}
	}

}
