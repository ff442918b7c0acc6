package com.lfj.common.view.radio;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button of a {@link RadioCustomGroup}: the group checks the one tapped and unchecks the
 * others; a checked button shows as activated.
 */
public class RadioTextView extends AppCompatTextView {
    private boolean checked;

    public RadioTextView(Context context) {
        super(context);
    }

    public RadioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setActivated(checked);
    }
}
