/*
 * Shows one BaseMenu at a time at the bottom of CollageActivity. Each menu goes into either the
 * plain menu container or the overlay container, chosen by isOverlay(). It slides by animating the
 * container's bottomMargin between -height and 0. switchMenu installs the menu and sizes its
 * container before showMenu animates it in. hideMenu and onBackPressed slide it back out. Both
 * animators and their listeners read currentMenu, so they must not run before switchMenu has set
 * it.
 */
package com.prisario.photoeditor.ui.collage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.SimpleAnimatorListener;

import photo.editor.photofilter.photocollage.R;

public class MenuContainer implements ValueAnimator.AnimatorUpdateListener {
    private final CollageActivity activity;
    private FrameLayout.LayoutParams menuLayoutParams;
    private FrameLayout menuContainer;
    private FrameLayout.LayoutParams overlayLayoutParams;
    private FrameLayout overlayContainer;
    /**
     * The menu being shown or hidden. It decides which container and which layout params the
     * animators change.
     */
    private BaseMenu currentMenu;

    protected ValueAnimator showAnimator;
    protected ValueAnimator hideAnimator;

    public MenuContainer(CollageActivity activity) {
        this.activity = activity;
        menuContainer = activity.findViewById(R.id.menu_container);
        menuLayoutParams = (FrameLayout.LayoutParams) menuContainer.getLayoutParams();
        // Consume touches so they don't reach the views below the menu
        menuContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        overlayContainer = activity.findViewById(R.id.menu_overlay_container);
        overlayLayoutParams = (FrameLayout.LayoutParams) overlayContainer.getLayoutParams();
        // The overlay container swallows touches in the same way as the menu container.
        overlayContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Both animators drive bottomMargin through onAnimationUpdate. For a 300px menu, show runs
        // from -300 to 0 and hide runs from the current margin to -300.
        showAnimator = ObjectAnimator.ofInt();
        showAnimator.addUpdateListener(this);
        showAnimator.addListener(new SimpleAnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                (currentMenu.isOverlay() ? overlayContainer : menuContainer).setVisibility(View.VISIBLE);
            }
        });
        hideAnimator = ObjectAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                (currentMenu.isOverlay() ? overlayContainer : menuContainer).setVisibility(View.GONE);
            }
        });
    }

    private void showMenu() {
        // Cancelling runs the hide animator's end listener, which sets GONE. Cancelling before
        // starting the show animator means that GONE comes before the VISIBLE set on show start.
        hideAnimator.cancel();
        showAnimator.setIntValues(-currentMenu.getHeight(), 0);
        showAnimator.start();
        // The activity is told whether the menu is an overlay when the action bar is hidden for
        // it.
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
        // The slide starts from the current margin, so a half-shown menu retracts from where it
        // is. For example, a margin of -120 with a height of 300 animates from -120 to -300.
        hideAnimator.setIntValues((currentMenu.isOverlay() ? overlayLayoutParams : menuLayoutParams).bottomMargin, -currentMenu.getHeight());
        hideAnimator.start();
        // The action bar is restored only when this menu had hidden it.
        if (currentMenu.isHideActionBar()) {
            activity.showActionBar();
        }
    }

    /**
     * isShown() also requires every ancestor to be visible. The check also requires the panel to
     * be the current menu, compared by reference.
     */
    public boolean isMenuShown(BaseMenu panel) {
        if (panel == null) return false;
        if (panel.isOverlay()) {
            return overlayContainer.isShown() && currentMenu == panel;
        }
        return menuContainer.isShown() && currentMenu == panel;
    }

    /**
     * Returns true, consuming the back press, whenever either container is visible. While a hide
     * is in progress the press is simply swallowed. Otherwise the menu's own onBackPressed gets
     * the first chance, and only if it declines is the menu hidden.
     */
    public boolean onBackPressed() {
        if (menuContainer.getVisibility() == View.VISIBLE || overlayContainer.getVisibility() == View.VISIBLE) {
            if (hideAnimator.isStarted() || hideAnimator.isRunning()) return true;
            if (currentMenu != null && currentMenu.onBackPressed()) {
                return true;
            }
            hideMenu();
            return true;
        }
        return false;
    }

    public void switchMenu(BaseMenu menu) {
        // show() is called on each switch, even when the same menu is asked for again.
        menu.show();
        if (currentMenu != menu) {
            if (currentMenu != null) {
                if (isMenuShown(currentMenu)) {
                    currentMenu.hide();
                }
                // The old menu's container is emptied and reset to height 0 and margin 0, then set
                // to GONE, so only one menu's view is ever attached.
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

            currentMenu = menu;
            if (currentMenu.isOverlay()) {
                overlayContainer.addView(menu.getView());
                // The container takes the menu's height, which the show animation then uses as its
                // start offset.
                overlayLayoutParams.height = currentMenu.getHeight();
                overlayContainer.setLayoutParams(overlayLayoutParams);
            } else {
                menuContainer.addView(menu.getView());
                menuLayoutParams.height = currentMenu.getHeight();
                menuContainer.setLayoutParams(menuLayoutParams);
            }
        } else if (isMenuShown(menu) && !hideAnimator.isStarted()) {
            return;
        }
        showMenu();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (currentMenu.isOverlay()) {
            // The cast to Integer holds because both animators are built with ofInt.
            overlayLayoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            overlayContainer.setLayoutParams(overlayLayoutParams);
        } else {
            menuLayoutParams.bottomMargin = (Integer) animation.getAnimatedValue();
            menuContainer.setLayoutParams(menuLayoutParams);
        }
    }
}
