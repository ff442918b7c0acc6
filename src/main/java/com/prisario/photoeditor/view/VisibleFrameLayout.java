/*
 * Passes each visibility change the framework reports for this frame or an ancestor to one
 * listener. It sends only the new visibility, not which view changed.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A frame that reports when it (or a parent) is shown or hidden.
 */
public class VisibleFrameLayout extends FrameLayout {
    /**
     * Null until set; changes reported before then reach no one.
     */
    private VisibilityChangedListener listener;

    public VisibleFrameLayout(Context context) {
        super(context);
    }

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The framework's own handling runs before the listener is told.
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
