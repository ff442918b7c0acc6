package res;

import com.prisario.photoeditorpro.R;

/**
 * Drawables of the text panel's font and preset lists, read through the app R.
 */
public abstract class DrawableIds {
    public static final int textConfigCheckedForeground = R.drawable.text_checked_foreground;
    public static final int fontCheckedForeground = R.drawable.text_checked_foreground;
}
