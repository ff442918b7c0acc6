package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app wall entry of the home screen's side drawer. Besides switching on its timer, it moves
 * on to the next gift each time the drawer is opened again, so every visit shows another app.
 */
public class AppWallSidebarAnimLayout extends AppWallAnimLayout {
    private int mOpenCount;

    public AppWallSidebarAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called when the drawer opens. The first opening shows the current gift; later ones switch at
     * once.
     */
    public void incrementOpenCount() {
        mOpenCount++;
        if (mOpenCount > 1 && mScheduledTask.isEnabled()) {
            mScheduledTask.startDelayed(0L);
        }
    }
}
