/*
 * A layout that opens the app wall when tapped and shows AppWallManager's app count in its count
 * child. It listens for AppWallManager data changes only while attached to a window. Each time the
 * window becomes visible again it replays a scale animation, at most once per 500 ms.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.model.DataListener;

import photo.editor.photofilter.photocollage.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, DataListener {
    private AppWallCountView mAppNum;
    private final Animation mAnimation;
    private long mAnimationStartTime;
    /**
     * Starts as GONE, so the first change to VISIBLE counts as a change and plays the animation.
     */
    private int mVisiblityState = GONE;

    public AppWallView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    protected void onAttachedToWindow() {
        // Refreshes the count before registering, because changes made while detached were not
        // delivered; onDetachedFromWindow removes the listener again.
        onDataChanged();
        AppWallManager.getInstance().addDataListener(this);
        super.onAttachedToWindow();
    }

    public void onClick(View view) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    public void onDataChanged() {
        // The count view is only looked up in onFinishInflate, so calls made before inflation do
        // nothing.
        if (mAppNum != null) {
            mAppNum.setText(String.valueOf(AppWallManager.getInstance().getAppCount()));
        }
    }

    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataListener(this);
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = findViewById(R.id.main_gift_count);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        long elapsedRealtime;
        if (mVisiblityState != visibility) {
            mVisiblityState = visibility;
            // Replay the scale animation when shown again, at most every 500 ms
            if (mVisiblityState == VISIBLE && (!mAnimation.hasStarted() || mAnimation.hasEnded())) {
                elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - mAnimationStartTime > 500) {
                    mAnimationStartTime = elapsedRealtime;
                    startAnimation(mAnimation);
                }
            }
        }
    }
}
