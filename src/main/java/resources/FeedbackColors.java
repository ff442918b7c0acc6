package resources;

import com.prisario.photoeditorpro.R;

/**
 * Colours of the purchase screens, read through the app R.
 */
public final class FeedbackColors {
    public static final int SUBSCRIBE_BACKGROUND = R.color.subscribe_background;

    private FeedbackColors() {
    }
}
