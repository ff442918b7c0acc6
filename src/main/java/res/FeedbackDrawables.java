package res;

import com.prisario.photoeditorpro.R;

/**
 * Drawables of the feedback screen, read through the app R.
 */
public abstract class FeedbackDrawables {
    public static final int backIcon = R.drawable.back_icon;
}
