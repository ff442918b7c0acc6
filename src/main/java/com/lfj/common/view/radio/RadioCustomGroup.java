/*
 * Once inflation finishes, each RadioTextView child is checked only if it is the first and gets a
 * click handler calling check, which unchecks the rest; other children are skipped. The listener
 * hears only real changes: nothing at start, and nothing on tapping the button already checked.
 */
package com.lfj.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of {@link RadioTextView}s of which one is checked (the first at start). A tap checks the
 * tapped one and tells the listener its id.
 */
public class RadioCustomGroup extends LinearLayout {
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioCustomGroup group, int checkedId);
    }

    public RadioCustomGroup(Context context) {
        super(context);
    }

    public RadioCustomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stays true until the first RadioTextView is met, so other views placed before it
        // don't take the initial check.
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioTextView) {
                ((RadioTextView) child).setChecked(first);
                first = false;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        check(v);
                    }
                });
            }
        }
    }

    private void check(View checkedView) {
        if (((RadioTextView) checkedView).isChecked()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioTextView) {
                ((RadioTextView) child).setChecked(child == checkedView);
            }
        }
        if (listener != null) {
            // The id reported is the view's own id, View.NO_ID when the button was given none.
            listener.onCheckedChanged(this, checkedView.getId());
        }
    }
}
