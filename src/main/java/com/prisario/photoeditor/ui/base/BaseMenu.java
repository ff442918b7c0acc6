package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One editor menu: a view inflated from getLayoutId that MenuManager puts in the screen's bottom
 * container (or, with isOverlay, its overlay container), getHeight pixels tall. show and hide are
 * called as it comes and goes; onBackPressed returns true when the menu handled back itself.
 */
public abstract class BaseMenu {
    protected AppCompatActivity activity;
    protected View view;

    public BaseMenu(AppCompatActivity activity) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    public abstract int getLayoutId();

    public abstract int getHeight();

    public View getView() {
        return view;
    }

    public void show() {
    }

    public void hide() {
    }

    /**
     * Shown in the overlay container, over the bottom bar, rather than in the bottom container.
     */
    public boolean isOverlay() {
        return false;
    }

    /**
     * Slides in and out rather than appearing at once.
     */
    public boolean isAnimation() {
        return true;
    }

    /**
     * The action bar slides out while this menu shows.
     */
    public boolean isHideActionBar() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }
}
