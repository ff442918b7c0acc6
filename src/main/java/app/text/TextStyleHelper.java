package app.text;

import android.graphics.Paint;
import android.widget.TextView;

import com.lb.library.FlagUtils;

public abstract class TextStyleHelper {

    /**
     * 16 is Paint.STRIKE_THRU_TEXT_FLAG; 8 below is UNDERLINE_TEXT_FLAG.
     */
    public static void setStrikeThrough(TextView textView, boolean z) {
        applyPaintFlags(textView, 16, z ? 1 : 2);
    }

    public static void setUnderline(TextView textView, boolean z) {
        applyPaintFlags(textView, 8, z ? 1 : 2);
    }

    // Mode 1 adds the flag, mode 2 clears it
    public static void applyPaintFlags(TextView textView, int i, int i2) {
        Paint paint = textView.getPaint();
        if (i2 == 1) {
            i = FlagUtils.addFlag(paint.getFlags(), i);
        } else if (i2 == 2) {
            i = FlagUtils.clearFlag(paint.getFlags(), i);
        }
        // With any other mode, i is written as the whole flag set and replaces every existing
        // paint flag.
        paint.setFlags(i);
    }
}
