/*
 * Shows one MenuPanel at a time at the bottom of the freestyle screen, in an overlay container or
 * a regular one chosen by the panel's isOverlay. Panels slide by animating the container's bottom
 * margin between minus the menu height and 0. setCurrentMenu moves the panel's view into its
 * container and sizes it before showMenu runs; hideMenu reverses from the current margin. Both
 * animators share onAnimationUpdate, and visibility flips at show start and hide end, so
 * currentMenu must be set before any animation runs. Back presses go to the panel first and
 * otherwise close it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.ui.base.MenuPanel;
import com.lb.library.SimpleAnimatorListener;

import photo.editor.photofilter.photocollage.R;

public class MenuContainer implements ValueAnimator.AnimatorUpdateListener {
    private FreestyleActivity activity;
    private FrameLayout menuContainer;
    private FrameLayout.LayoutParams menuParams;
    private FrameLayout overlayContainer;
    private FrameLayout.LayoutParams overlayParams;
    /**
     * Both animators are created without values; each start sets its from and to margins first.
     */
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    private MenuPanel currentMenu;

    public MenuContainer(FreestyleActivity activity) {
        this.activity = activity;
        menuContainer = activity.findViewById(R.id.menu_container);
        menuParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
        // Consuming every touch keeps taps on the menu from reaching views behind it.
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        overlayContainer = activity.findViewById(R.id.menu_overlay_container);
        overlayParams = (FrameLayout.LayoutParams) overlayContainer.getLayoutParams();
        overlayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Reads currentMenu when the animation starts, so a panel swapped during an
                // animation gets its own container shown.
                if (currentMenu.isOverlay()) {
                    overlayContainer.setVisibility(View.VISIBLE);
                } else {
                    menuContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showMenu() {
        // Cancelling a running hide fires its end listener, which sets the container GONE; the
        // show start listener then makes it VISIBLE again, so this order matters.
        hideAnimator.cancel();
        // For a 300 px menu the margin runs from -300, fully below the edge, up to 0.
        showAnimator.setIntValues(-currentMenu.getMenuHeight(), 0);
        showAnimator.start();
        if (currentMenu.isHideActionBar()) {
            activity.hideActionBar(currentMenu.isOverlay());
        } else {
            activity.showActionBar();
        }
    }

    public void hideMenu() {
        if (currentMenu == null) {
            return;
        }
        currentMenu.hide();
        showAnimator.cancel();
        // Starting from the current margin lets a hide reverse a half-finished show, e.g. from
        // -120 down to -300.
        hideAnimator.setIntValues((currentMenu.isOverlay() ? overlayParams : menuParams).bottomMargin, -currentMenu.getMenuHeight());
        hideAnimator.start();

        // Shows the action bar again only for panels that hid it.
        if (currentMenu.isHideActionBar()) {
            activity.showActionBar();
        }
    }

    public boolean isShowing(MenuPanel menu) {
        if (menu == null) {
            return false;
        }
        if (menu.isOverlay()) {
            // True only if the container is on screen and this exact panel is the current one.
            return overlayContainer.isShown() && currentMenu == menu;
        } else {
            return menuContainer.isShown() && currentMenu == menu;
        }

    }

    public boolean handleBackPress() {
        // With neither container visible the press is left to the activity.
        if (menuContainer.getVisibility() != View.VISIBLE && overlayContainer.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            // Presses during a hide are swallowed so the hide is not started again.
            if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
                return true;
            }
            if (currentMenu != null) {
                if (currentMenu.onBackPressed()) {
                    return true;
                }
            }
            hideMenu();
        }
        return true;
    }

    public void setCurrentMenu(MenuPanel menu) {
        // show() is called on every call, even when the same panel is already current.
        menu.show();
        if (this.currentMenu != menu) {
            // The outgoing panel's container is emptied, collapsed to zero height and margin, and
            // hidden before the new panel is added.
            if (this.currentMenu != null) {
                if (isShowing(this.currentMenu)) {
                    this.currentMenu.hide();
                }
                if (this.currentMenu.isOverlay()) {
                    overlayContainer.removeAllViews();
                    overlayParams.height = 0;
                    overlayParams.bottomMargin = 0;
                    overlayContainer.setLayoutParams(overlayParams);
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.removeAllViews();
                    menuParams.height = 0;
                    menuParams.bottomMargin = 0;
                    menuContainer.setLayoutParams(menuParams);
                    menuContainer.setVisibility(View.GONE);
                }
            }
            this.currentMenu = menu;
            if (this.currentMenu.isOverlay()) {
                overlayContainer.addView(this.currentMenu.getMenuView());
                overlayParams.height = this.currentMenu.getMenuHeight();
                overlayContainer.setLayoutParams(overlayParams);
            } else {
                menuContainer.addView(this.currentMenu.getMenuView());
                menuParams.height = this.currentMenu.getMenuHeight();
                menuContainer.setLayoutParams(menuParams);
            }
        } else {
            // Re-selecting the current panel does nothing while it is shown and not hiding;
            // otherwise, such as mid-hide, the show runs again.
            if (isShowing(menu) && !hideAnimator.isStarted()) {
                return;
            }
        }
        showMenu();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame writes the animated margin into the container of whichever panel is current
        // at that moment.
        if (currentMenu.isOverlay()) {
            overlayParams.bottomMargin = (int) animation.getAnimatedValue();
            overlayContainer.setLayoutParams(overlayParams);
        } else {
            menuParams.bottomMargin = (int) animation.getAnimatedValue();
            menuContainer.setLayoutParams(menuParams);
        }
    }
}
