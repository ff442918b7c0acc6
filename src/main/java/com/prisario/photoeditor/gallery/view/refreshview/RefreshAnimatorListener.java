/*
 * Steps the pull-to-refresh header toward a target margin and height on every animation frame. The
 * header's takeBackState chooses which target applies. After each step it re-applies the layout
 * params and redraws.
 */
package com.prisario.photoeditor.gallery.view.refreshview;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

final class RefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	final RefreshBaseView owner;

	RefreshAnimatorListener(RefreshBaseView refreshBaseView) {
		owner = refreshBaseView;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) owner.refreshView.getLayoutParams();
		switch (owner.takeBackState) {
		case -3: // 取消刷新时的状态还原
			// Each frame adds the animated fraction of the remaining gap, not of the starting gap.
			// For example, topMargin -100 heading for 0 becomes -50 at value 0.5, then -10 at
			// value 0.8.
			lp.topMargin += (int) (value * (owner.refreshTargetTop - lp.topMargin));
			lp.height += (int) (value * ((-owner.refreshTargetTop) - lp.height));
			break;
		case -2: // 放开刷新后的状态
			lp.topMargin += (int) (value * (owner.refreshTargetTop - lp.topMargin));
			// Because -refreshTargetTop is used as a height, refreshTargetTop is expected to be
			// zero or negative.
			lp.height = -owner.refreshTargetTop;
			break;
		case -1: // 开始刷新
			lp.height += (int) (value * ((-owner.refreshTargetTop) - lp.height));
			lp.topMargin += (int) (value * ((0) - lp.topMargin));
			break;
		}

		if (owner.onRefreshMoveEvent != null) {
			OnRefreshMoveListener moveListener = owner.onRefreshMoveEvent;
			int topMargin = lp.topMargin;
		}
		// The params are set again so the new margin and height take effect. Both the header and
		// its owner are invalidated to repaint.
		owner.refreshView.setLayoutParams(lp);
		owner.refreshView.invalidate();
		owner.invalidate();

		// 假如下拉刷新控件完全隐藏，则还原原始状态
		if (lp.height == -owner.refreshTargetTop && lp.topMargin == owner.refreshTargetTop) {
			owner.resetRefreshView();
		} else
			owner.lastTop = -owner.refreshTargetTop;
	}
}
