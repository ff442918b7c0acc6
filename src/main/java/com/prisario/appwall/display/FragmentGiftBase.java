/*
 * Base fragment for the gift pages: it keeps the host activity, inflates the layout named by
 * getViewLayoutId, hands it to onBindView, and tracks whether the view exists. mDestroyed is false
 * only between onCreateView and onDestroyView, so subclasses check isDestroyed before touching
 * views from callbacks that may arrive later. getContext is overridden to return the stored
 * activity.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentGiftBase extends Fragment {

    protected View mRootView;

    /**
     * Starts true, so isDestroyed reports true before any view is created.
     */
    private boolean mDestroyed = true;

    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException when the host is not a FragmentActivity.
        mActivity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    public abstract void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState);

    public abstract int getViewLayoutId();

    public View createRootView(LayoutInflater inflater) {
        return inflater.inflate(getViewLayoutId(), null);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mActivity == null) {
            // Falls back to getActivity when the field is still null at this point.
            mActivity = getActivity();
        }
        mRootView = createRootView(inflater);
        mDestroyed = false;
        onBindView(mRootView, inflater, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    @Override
    public void onDestroyView() {
        mDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        // Returns the stored activity, not the framework context, so it stays null until one of
        // the hooks above has set it.
        return mActivity;
    }

}
