package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span in its own colour, without underline, that hands clicks to a listener.
 */
public class LinkSpan extends ClickableSpan {
    private final int mColor;
    private View.OnClickListener mOnClickListener;

    public LinkSpan(int color) {
        this.mColor = color;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
