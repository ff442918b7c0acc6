/*
 * Slides a BaseMenu up from the bottom of TemplateActivity by animating the container's bottom
 * margin from minus the menu height to 0, and back down to hide it. setMenu installs the menu view
 * and sets the container height before the show animation, while hideMenu and handleBackPress
 * drive the hide. The action bar follows each menu's isHideActionBar flag.
 */
package com.prisario.photoeditor.ui.template;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.SimpleAnimatorListener;

import photo.editor.photofilter.photocollage.R;

public class MenuContainer implements ValueAnimator.AnimatorUpdateListener {

	private TemplateActivity activity;
	private BaseMenu menu;
	private FrameLayout container;
	protected ValueAnimator showAnimator;
	protected ValueAnimator hideAnimator;
	/**
	 * Taken from the container the first time a menu is set and reused for every later menu and
	 * every animation frame.
	 */
	private FrameLayout.LayoutParams layoutParams;

	public MenuContainer(TemplateActivity activity) {
		this.activity = activity;
		container = activity.findViewById(R.id.menu_container);
		// consume touches so they don't reach views below the menu
		container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		showAnimator = ObjectAnimator.ofInt();
		showAnimator.addUpdateListener(this);
		showAnimator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				container.setVisibility(View.VISIBLE);
			}
		});
		hideAnimator = ObjectAnimator.ofInt();
		hideAnimator.addUpdateListener(this);
		hideAnimator.addListener(new SimpleAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				container.setVisibility(View.GONE);
			}
		});
	}

	private void showMenu() {
		// Order matters: the cancelled hide fires its end listener (GONE) before the show's start
		// listener makes the container VISIBLE again.
		hideAnimator.cancel();
		showAnimator.setIntValues(-menu.getHeight(), 0);
		showAnimator.start();
		if (menu.isHideActionBar()) {
			activity.hideActionBar();
		} else {
			activity.showActionBar();
		}
	}

	public void hideMenu() {
		if (menu == null) {
			return;
		}
		menu.hide();
		showAnimator.cancel();
		// Heading for -height from wherever the margin is now lets a hide cut into a half-finished
		// show without a jump.
		hideAnimator.setIntValues(layoutParams.bottomMargin, -menu.getHeight());
		hideAnimator.start();
		if (menu.isHideActionBar()) {
			activity.showActionBar();
		}
	}

	public boolean isMenuShowing(BaseMenu menu) {
		// isShown is false if the container or any ancestor is not visible, so this turns false
		// once a hide has ended and set GONE.
		return container.isShown() && this.menu == menu;
	}

	public boolean handleBackPress() {
		if (container.getVisibility() == View.VISIBLE) {
			// No second hide is triggered while one is in progress, yet the press is still
			// consumed by the return below.
			if (!hideAnimator.isStarted() && !hideAnimator.isRunning()) {
				if (menu != null && menu.onBackPressed()) {
					return true;
				}
				hideMenu();
			}
			return true;
		}
		return false;
	}

	public void setMenu(BaseMenu menu) {
		menu.show();
		// A new menu replaces the old view and resizes the container. Reselecting a showing menu
		// stops after menu.show(), unless it is sliding out.
		if (this.menu != menu) {
			if (this.menu != null) {
				this.menu.hide();
			}
			this.menu = menu;
			container.removeAllViews();
			container.addView(menu.getView());
			if (layoutParams == null) {
				layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
			}
			layoutParams.height = this.menu.getHeight();
			container.setLayoutParams(layoutParams);
		} else if (isMenuShowing(menu) && !hideAnimator.isStarted()) {
			return;
		}

		showMenu();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		layoutParams.bottomMargin = (int) animation.getAnimatedValue();
		container.setLayoutParams(layoutParams);
	}
}
