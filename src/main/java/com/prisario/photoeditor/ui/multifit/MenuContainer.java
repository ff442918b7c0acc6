/*
 * Shows one bottom menu at a time and slides it in and out by animating a container's bottom
 * margin. The menu goes into one of two frame layouts, a normal one or an overlay one, picked by
 * the menu's isOverlay flag. showMenu puts the menu's view into the matching container and sizes
 * it to the menu's height. animateIn and hideMenu then run one of two int animators, and
 * onAnimationUpdate writes every frame into that bottom margin. currentMenu is read by every
 * animator callback, so it stays set after hiding and is only replaced by showMenu.
 */
package com.prisario.photoeditor.ui.multifit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.SimpleAnimatorListener;

import photo.editor.photofilter.photocollage.R;

public class MenuContainer implements ValueAnimator.AnimatorUpdateListener {
    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    private BaseMenu currentMenu;
    private MultiFitActivity activity;
    private FrameLayout menuContainer;
    private FrameLayout.LayoutParams menuLayoutParams;
    private FrameLayout overlayContainer;
    private FrameLayout.LayoutParams overlayLayoutParams;

    public MenuContainer(MultiFitActivity activity) {
        this.activity = activity;
        menuContainer = activity.findViewById(R.id.menu_container);
        menuLayoutParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
        // Consumes every touch on the menu area so taps inside it don't fall through to views
        // underneath.
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        overlayContainer = activity.findViewById(R.id.menu_overlay_container);
        overlayLayoutParams = (FrameLayout.LayoutParams) overlayContainer.getLayoutParams();
        overlayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The value range is set just before each start, in animateIn, because it depends on the
        // current menu's height.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.setVisibility(View.VISIBLE);
                } else {
                    menuContainer.setVisibility(View.VISIBLE);
                }

            }
        });

        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        // The container is set GONE only when the animation ends, so the margin can slide the
        // panel off-screen first.
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void animateIn() {
        // Cancel comes first: a cancelled animator also fires onAnimationEnd, so the hide listener
        // sets the container GONE before the show listener's onAnimationStart makes it VISIBLE
        // again; the reverse order would leave the panel hidden.
        hideAnimator.cancel();
        // Always starts fully below the bottom edge: for a 300 px menu the margin goes from -300
        // to 0, even if an interrupted hide had only reached -120.
        showAnimator.setIntValues(-currentMenu.getHeight(), 0);
        showAnimator.start();
        // A menu that asks for it hides the action bar; any other menu brings it back.
        if (currentMenu.isHideActionBar()) {
            activity.hideActionBar();
        } else {
            activity.showActionBar();
        }
    }

    /**
     * currentMenu is kept after hiding so the hide animator's callbacks, isMenuShowing and
     * onBackPressed can still read it.
     */
    public void hideMenu() {
        if (currentMenu == null) {
            return;
        }
        currentMenu.hide();
        showAnimator.cancel();
        // Starts from the margin the panel has now, so a hide that interrupts a show part-way (say
        // at -120 of a 300 px menu) slides from -120 to -300 without jumping.
        hideAnimator.setIntValues((currentMenu.isOverlay() ? overlayLayoutParams : menuLayoutParams).bottomMargin, -currentMenu.getHeight());
        hideAnimator.start();
        // Restores the action bar only for a menu that hid it in animateIn.
        if (currentMenu.isHideActionBar()) {
            activity.showActionBar();
        }
    }

    /**
     * isShown also requires every ancestor to be visible, and the identity check stops a different
     * menu in the same container from counting.
     */
    public boolean isMenuShowing(BaseMenu menuPanel) {
        if (menuPanel == null) {
            return false;
        }
        if (menuPanel.isOverlay()) {
            return overlayContainer.isShown() && currentMenu == menuPanel;
        }
        return menuContainer.isShown() && currentMenu == menuPanel;
    }

    public boolean onBackPressed() {
        // If neither container is visible, the back press is left to the caller.
        if (menuContainer.getVisibility() != View.VISIBLE && overlayContainer.getVisibility() != View.VISIBLE) {
            return false;
        }
        // While a hide is in progress the press is swallowed so it cannot start a second hide.
        if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
            return true;
        }
        // The menu gets the press first; only if it declines is the whole menu hidden.
        if (currentMenu != null && currentMenu.onBackPressed()) {
            return true;
        }
        hideMenu();
        return true;
    }

    public void showMenu(BaseMenu menuPanel) {
        // show() is called on every request, even when the same menu is already up and the method
        // returns early below.
        menuPanel.show();
        if (currentMenu != menuPanel) {
            if (currentMenu != null) {
                if (isMenuShowing(currentMenu)) {
                    currentMenu.hide();

                }
                // Switching menus skips the hide animation: the old container is emptied,
                // collapsed to zero height and margin, and hidden at once.
                if (currentMenu.isOverlay()) {
                    overlayContainer.removeAllViews();
                    overlayLayoutParams.height = 0;
                    overlayLayoutParams.bottomMargin = 0;
                    overlayContainer.setLayoutParams(overlayLayoutParams);
                    overlayContainer.setVisibility(View.GONE);
                } else {
                    menuContainer.removeAllViews();
                    menuLayoutParams.height = 0;
                    menuLayoutParams.bottomMargin = 0;
                    menuContainer.setLayoutParams(menuLayoutParams);
                    menuContainer.setVisibility(View.GONE);
                }
            }

            currentMenu = menuPanel;
            // The height is fixed from getHeight() here; animateIn and hideMenu use the same value
            // as the off-screen margin.
            if (currentMenu.isOverlay()) {
                overlayContainer.addView(currentMenu.getView());
                overlayLayoutParams.height = currentMenu.getHeight();
                overlayContainer.setLayoutParams(overlayLayoutParams);
            } else {
                menuContainer.addView(currentMenu.getView());
                menuLayoutParams.height = currentMenu.getHeight();
                menuContainer.setLayoutParams(menuLayoutParams);
            }

        } else {
            // Same menu: do nothing if it is up and no hide has started; if a hide has started,
            // fall through and animate back in.
            if (isMenuShowing(menuPanel) && !hideAnimator.isStarted()) {
                return;
            }
        }
        animateIn();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is an Integer because both animators are int animators; the margin
        // only takes effect through setLayoutParams, which requests a new layout.
        if (currentMenu.isOverlay()) {
            overlayLayoutParams.bottomMargin = (int) animation.getAnimatedValue();
            overlayContainer.setLayoutParams(overlayLayoutParams);
        } else {
            menuLayoutParams.bottomMargin = (int) animation.getAnimatedValue();
            menuContainer.setLayoutParams(menuLayoutParams);
        }

    }
}
