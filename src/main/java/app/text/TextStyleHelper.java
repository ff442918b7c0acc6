package app.text;

import android.graphics.Paint;
import android.widget.TextView;

import com.lb.library.FlagUtils;

public abstract class TextStyleHelper {

    public static void setStrikeThrough(TextView textView, boolean enabled) {
        applyPaintFlags(textView, Paint.STRIKE_THRU_TEXT_FLAG, enabled ? 1 : 2);
    }

    public static void setUnderline(TextView textView, boolean enabled) {
        applyPaintFlags(textView, Paint.UNDERLINE_TEXT_FLAG, enabled ? 1 : 2);
    }

    // Mode 1 adds the flag, mode 2 clears it
    public static void applyPaintFlags(TextView textView, int flags, int mode) {
        Paint paint = textView.getPaint();
        if (mode == 1) {
            flags = FlagUtils.addFlag(paint.getFlags(), flags);
        } else if (mode == 2) {
            flags = FlagUtils.clearFlag(paint.getFlags(), flags);
        }
        // With any other mode, flags is written as the whole flag set and replaces every existing
        // paint flag.
        paint.setFlags(flags);
    }
}
