package com.prisario.photoeditor.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.thread.ThreadPool;

/**
 * One editor menu: a view inflated from getLayoutId that MenuManager puts in the screen's bottom
 * container (or, with isOverlay, its overlay container), getHeight pixels tall. show and hide are
 * called as it comes and goes; onBackPressed returns true when the menu handled back itself.
 */
public abstract class BaseMenu {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected AppCompatActivity activity;
    protected View view;

    public BaseMenu(AppCompatActivity activity) {
        this.activity = activity;
        view = activity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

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

    /**
     * Finds and sets up the menu's views; the menus that have any call it from their constructor.
     */
    public void initView() {
    }

    public void loadData() {
        loadData(null);
    }

    /**
     * Runs loadDataInBackgroundThread(key) on a background thread and passes its result to
     * onDataLoaded(key, data) on the main thread, unless the screen is gone by then.
     */
    public void loadData(final Object key) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object data = loadDataInBackgroundThread(key);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            onDataLoaded(key, data);
                        }
                    }
                });
            }
        });
    }

    protected Object loadDataInBackgroundThread(Object key) {
        return null;
    }

    protected void onDataLoaded(Object key, Object data) {
    }
}
