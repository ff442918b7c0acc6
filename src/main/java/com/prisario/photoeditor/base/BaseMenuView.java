package com.prisario.photoeditor.base;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.thread.ThreadPool;

/**
 * Base of the editors' slide-up panels (sticker and text): the host screen, and a data load that
 * runs loadDataInBackgroundThread off the main thread and hands its result to onDataLoaded.
 */
public abstract class BaseMenuView {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected AppCompatActivity mActivity;

    public BaseMenuView(AppCompatActivity activity) {
        mActivity = activity;
    }

    public void loadData() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object data = loadDataInBackgroundThread(null);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isDestroyed()) {
                            onDataLoaded(null, data);
                        }
                    }
                });
            }
        });
    }

    public Object loadDataInBackgroundThread(Object param) {
        return null;
    }

    public void onDataLoaded(Object param, Object data) {
    }
}
