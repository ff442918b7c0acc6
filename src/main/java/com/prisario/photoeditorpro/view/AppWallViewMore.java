/*
 * Shows an app wall entry whose badge displays the app count from the AppWallManager singleton,
 * and opens the app wall when tapped. The badge view is looked up after inflation, refreshed once
 * on attach, then kept current through the manager's data listener until detach.
 */
package com.prisario.photoeditorpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.wall.AppWallDataSource;

import resources.FeedbackAnimations;
import resources.FeedbackIds;

import com.prisario.appwall.AppWallManager;

public class AppWallViewMore extends RelativeLayout implements View.OnClickListener, AppWallDataSource.DataChangeListener {
    private TextView mAppNum;
    private final Animation mAnimation;
    private int mVisiblityState = GONE;

    public AppWallViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, FeedbackAnimations.ANIMATION_IN);
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Refreshes before registering so the badge is correct even if no change event follows
        // registration.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // Skips calls made before onFinishInflate has found the badge view.
        if (mAppNum == null) {
            return;
        }
        int num = AppWallManager.getInstance().getAppCount();
        // A count of zero or less hides the badge rather than showing "0".
        if (num > 0) {
            mAppNum.setText(String.valueOf(num));
            mAppNum.setVisibility(VISIBLE);
        } else {
            mAppNum.setVisibility(GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow so the singleton stops calling back
        // into a detached view.
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = findViewById(FeedbackIds.APP_WALL_COUNT);
    }
}
