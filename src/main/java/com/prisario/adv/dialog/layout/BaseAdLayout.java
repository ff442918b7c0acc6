package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * What an exit dialog shows in its container: a gift, an ad, or both. The view is built on the
 * first request and handed out again on later ones (the dialog asks again on every orientation
 * change, after taking it out of the container); subclasses fit it to the simple (landscape) or
 * full form in getContentView.
 */
public abstract class BaseAdLayout {
    protected final Context mContext;
    private View mContentView;

    public BaseAdLayout(Context context) {
        this.mContext = context;
    }

    public abstract View onCreateView(LayoutInflater inflater, boolean simple);

    public View getContentView(boolean simple) {
        if (mContentView == null) {
            mContentView = onCreateView(LayoutInflater.from(mContext), simple);
        }
        return mContentView;
    }
}
