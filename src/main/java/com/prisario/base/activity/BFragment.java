package com.prisario.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lb.library.thread.ThreadPool;

/**
 * Base fragment: inflates getViewLayoutId, hands the view to onBindView, and offers loadData
 * for work that must run off the main thread. T is the activity type the fragment lives in.
 */
public abstract class BFragment<T extends Activity> extends Fragment {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The hosting activity, set in onAttach.
     */
    protected T mActivity;

    /**
     * The view made from getViewLayoutId; null outside onCreateView to onDestroyView.
     */
    protected View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (T) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getViewLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBindView(view, getLayoutInflater(), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    /**
     * Back from inside the fragment: handed to the activity, which closes the fragment.
     */
    public void onBackPressed() {
        mActivity.onBackPressed();
    }

    /**
     * Layout of the fragment's view.
     */
    protected abstract int getViewLayoutId();

    /**
     * Sets up the views once the fragment's view has been created.
     */
    protected abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * Runs loadDataInBackgroundThread on a background thread and passes its result to
     * onDataLoaded on the main thread. A result arriving after the view is gone is dropped.
     */
    public void loadData() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(null);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootView != null) {
                            onDataLoaded(null, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Background part of loadData; data is the key the load was started with (null from
     * loadData()). Must not touch views.
     */
    protected Object loadDataInBackgroundThread(Object data) {
        return null;
    }

    /**
     * Main-thread part of loadData, given the key and what loadDataInBackgroundThread returned.
     */
    protected void onDataLoaded(Object data, Object result) {
    }
}
