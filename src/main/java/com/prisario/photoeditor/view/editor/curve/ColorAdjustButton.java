/*
 * Keeps a checked flag and the view's selected state in step, so the button's look follows
 * selection while callers read the flag back through isChecked.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A channel button of the curve panel: checked shows it selected. */
public class ColorAdjustButton extends AppCompatImageView {

    private boolean checked;

    public ColorAdjustButton(Context context) {
        super(context);
    }

    public ColorAdjustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
