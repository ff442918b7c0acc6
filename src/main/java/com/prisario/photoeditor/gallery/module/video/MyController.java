/*
 * MediaController that forwards its no-argument show and its hide to an optional
 * HideOrShowListener, each after the superclass has acted, and pads its control layout once an
 * anchor view is set.
 */
package com.prisario.photoeditor.gallery.module.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.lb.library.DensityUtils;

public class MyController extends MediaController {
	public MyController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyController(Context context) {
		super(context);
	}

	public MyController(Context context, boolean useFastForward) {
		super(context, useFastForward);
	}

	private HideOrShowListener mHideOrShowListener;

	@Override
	public void hide() {
		super.hide();
		if (mHideOrShowListener != null) {
			mHideOrShowListener.hide();
		}
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		// The superclass builds the control layout in setAnchorView, so child 0 exists only after
		// the super call; a 6 dp inset is applied left, right and bottom, and any failure, such as
		// a missing or non-ViewGroup child, is only logged.
		try {
			int padding = DensityUtils.dp2px(getContext(), 6.0f);
			ViewGroup viewGroup = (ViewGroup) this.getChildAt(0);
			viewGroup.setPadding(padding, 0, padding, padding);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHideOrShowListener(HideOrShowListener hideOrShowListener) {
		mHideOrShowListener = hideOrShowListener;
	}

	@Override
	public void show() {
		super.show();
		if (mHideOrShowListener != null) {
			mHideOrShowListener.show();
		}
	}
}
