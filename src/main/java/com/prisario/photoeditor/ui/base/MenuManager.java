/*
 * Shows and hides one menu at a time in one of two FrameLayout hosts, an overlay container or a
 * bottom container, chosen by the menu's isOverlay(). Animated menus slide using a value animated
 * between minus their height and 0, which onAnimationUpdate passes to the host's setLayoutParams;
 * other menus are placed at 0 and shown at once. Each host's public show flag records whether it
 * is showing, and isCurrentMenuShown, handleBackPressed and setCurrentMenu all read it. The
 * listener hears every show and hide.
 */
package com.prisario.photoeditor.ui.base;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import android.animation.AnimatorListenerAdapter;

import app.resources.ViewIds;

public class MenuManager implements ValueAnimator.AnimatorUpdateListener {
    public AppCompatActivity activity;
    public MenuStateListener menuCallback;
    /**
     * Null until setCurrentMenu first runs. The animator callbacks read it when they fire, so they
     * act on whichever menu is current at that moment.
     */
    public BaseMenu currentMenu;
    public ValueAnimator hideAnimator;
    public MenuContainer bottomContainer;
    public MenuContainer overlayContainer;
    public ValueAnimator showAnimator;

    public MenuManager(AppCompatActivity activity, MenuStateListener menuCallback) {
        this.activity = activity;
        this.menuCallback = menuCallback;
        FrameLayout bottomContainerView = activity.findViewById(ViewIds.idBottomContainer);
        // Either host stays null when its view is absent from the activity's layout.
        if (bottomContainerView != null)
            bottomContainer = new MenuContainer(bottomContainerView);
        FrameLayout overlayContainerView = activity.findViewById(ViewIds.idOverlayContainer);
        if (overlayContainerView != null)
            overlayContainer = new MenuContainer(overlayContainerView);

        // Created with no values, because showCurrentMenu and hideCurrentMenu set the range before
        // each start.
        showAnimator = ValueAnimator.ofInt();
        showAnimator.addUpdateListener(this);

        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The host is made visible when the slide begins, so the menu is seen from the
                // first frame.
                if (getCurrentMenu(MenuManager.this).isOverlay()) {
                    getOverlayContainer(MenuManager.this).show();
                    getOverlayContainer(MenuManager.this).show = true;
                } else {
                    getBottomContainer(MenuManager.this).show();
                    getBottomContainer(MenuManager.this).show = true;
                }
            }
        });

        hideAnimator = ValueAnimator.ofInt();
        hideAnimator.addUpdateListener(this);
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The show flag is cleared as the slide-out starts, so the menu counts as hidden
                // during it. The host view itself is hidden only in onAnimationEnd.
                if (getCurrentMenu(MenuManager.this).isOverlay()) {
                    getOverlayContainer(MenuManager.this).show = false;
                } else {
                    getBottomContainer(MenuManager.this).show = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getCurrentMenu(MenuManager.this).isOverlay()) {
                    getOverlayContainer(MenuManager.this).hide();
                } else {
                    getBottomContainer(MenuManager.this).hide();
                }
            }
        });

    }

    /**
     * These static accessors are used by the animator listeners in the constructor to read this
     * manager's fields.
     */
    public static MenuContainer getBottomContainer(MenuManager menuManager) {
        return menuManager.bottomContainer;
    }

    public static MenuContainer getOverlayContainer(MenuManager menuManager) {
        return menuManager.overlayContainer;
    }

    public static BaseMenu getCurrentMenu(MenuManager menuManager) {
        return menuManager.currentMenu;
    }

    /**
     * Each frame passes the animated offset, for example a value between -300 and 0 for a 300px
     * menu, to the current menu's host.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        (currentMenu.isOverlay() ? overlayContainer : bottomContainer).setLayoutParams((Integer) animation.getAnimatedValue());
    }

    /**
     * This does nothing when the current menu is not showing. For animated menus, the menu's
     * hide() and the listener's onMenuHide run right away, while the slide-out is still in
     * progress.
     */
    public void hideCurrentMenu() {
        if (!isCurrentMenuShown()) {
            return;
        }
        // Animated menus slide out, and their host is hidden by hideAnimator's end callback. Other
        // menus hide their host and clear its flag at once.
        if (currentMenu.isAnimation()) {
            // For a 300px menu the value runs from 0 to -300, or from where a running slide-in
            // got to, which stops.
            int from = showAnimator.isRunning() ? (Integer) showAnimator.getAnimatedValue() : 0;
            showAnimator.cancel();
            hideAnimator.setIntValues(from, -this.currentMenu.getHeight());
            hideAnimator.start();
        } else {
            (this.currentMenu.isOverlay() ? overlayContainer : bottomContainer).hide();
            (this.currentMenu.isOverlay() ? overlayContainer : bottomContainer).show = false;
        }
        this.currentMenu.hide();
        this.menuCallback.onMenuHide(currentMenu);
    }

    public boolean isBottomContainerShown() {
        return bottomContainer != null && bottomContainer.show;
    }

    public boolean isCurrentMenuShown() {
        if (currentMenu == null) {
            return false;
        }
        return (currentMenu.isOverlay() ? overlayContainer : bottomContainer).show;
    }

    public boolean isMenuShown(BaseMenu menu) {
        return currentMenu == menu && isCurrentMenuShown();
    }

    /**
     * Returns true when the back press was used here. A press during a slide-out is absorbed. A
     * showing menu first gets its own onBackPressed, and if that returns false, the menu is
     * hidden.
     */
    public boolean handleBackPressed() {
        if (currentMenu == null) {
            return false;
        }
        // Checking isStarted as well as isRunning also covers a hide that has been started but has
        // not yet begun to run.
        if (hideAnimator.isStarted() || hideAnimator.isRunning()) {
            return true;
        }
        if (currentMenu.isOverlay() && overlayContainer.show) {
            if (currentMenu.onBackPressed()) {
                return true;
            }
            hideCurrentMenu();
            return true;
        } else if (currentMenu.isOverlay() || !bottomContainer.show) {
            return false;
        } else {
            if (currentMenu.onBackPressed()) {
                return true;
            }
            hideCurrentMenu();
            return true;
        }
    }

    public final void showCurrentMenu() {
        BaseMenu baseMenu = this.currentMenu;
        if (baseMenu == null) {
            return;
        }
        // If a slide-out is under way, cancelling it runs its end callback, which hides the host
        // before the steps below show it again.
        hideAnimator.cancel();
        if (baseMenu.isAnimation()) {
            // For a 300px menu this slides from -300 to 0.
            showAnimator.setIntValues(-this.currentMenu.getHeight(), 0);
            showAnimator.start();
        } else {
            (currentMenu.isOverlay() ? overlayContainer : bottomContainer).setLayoutParams(0);
            (currentMenu.isOverlay() ? overlayContainer : bottomContainer).show();
            (currentMenu.isOverlay() ? overlayContainer : bottomContainer).show = true;
        }
        menuCallback.onMenuShow(currentMenu);
    }

    /**
     * The menu must not be null, since its isOverlay and getView are called. When the menu
     * changes, the old one is hidden, its view is removed and its host is hidden before the new
     * view is added and shown. Passing the same menu only shows it again if it is hidden.
     */
    public void setCurrentMenu(BaseMenu menu) {
        if (currentMenu != menu) {
            if (isCurrentMenuShown()) {
                currentMenu.hide();
            }
            if (currentMenu != null) {
                if (currentMenu.isOverlay()) {
                    overlayContainer.removeView();
                    overlayContainer.hide();
                    overlayContainer.show = false;
                } else {
                    bottomContainer.removeView();
                    bottomContainer.hide();
                    bottomContainer.show = false;
                }
            }
            currentMenu = menu;
            (menu.isOverlay() ? overlayContainer : bottomContainer).addView(menu.getView(), menu.getHeight());

            showCurrentMenu();
        } else if (!isCurrentMenuShown()) {
            showCurrentMenu();
        }
        // This runs on every call, including when the same menu was already showing.
        currentMenu.show();
    }
}
