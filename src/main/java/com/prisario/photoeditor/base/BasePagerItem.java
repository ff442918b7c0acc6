package com.prisario.photoeditor.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.thread.ThreadPool;

/**
 * One page of an editor's view pager. The subclass inflates mContentView; the pager adapter
 * attaches it to the pager when the page is built and detaches it when the page goes.
 */
public abstract class BasePagerItem {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePagerItem(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        parent.addView(mContentView);
    }

    public void detachFromParent() {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void refreshData() {
    }

    /**
     * Returns true when the page handled back itself.
     */
    public boolean onBackPressed() {
        return false;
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
                        if (!mActivity.isDestroyed()) {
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
