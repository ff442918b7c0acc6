package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EditFrameLayout extends FrameLayout {
    private OnViewSizeChangeListener onViewSizeChangeListener;

    /**
     * Told the new size of the layout whenever it changes.
     */
    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    public EditFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        onViewSizeChangeListener = listener;
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size change notifies the listener. The first layout has oldw and oldh of 0,
        // so it notifies whenever the new size is non-zero.
        if (w != oldw || h != oldh) {
            if (onViewSizeChangeListener != null) {
                onViewSizeChangeListener.onViewSizeChanged(w, h);
            }
        }
    }
}
