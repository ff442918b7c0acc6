package resources;

import com.prisario.photoeditorpro.R;

/**
 * Animations of the home screen's app wall entry, read through the app R.
 */
public final class FeedbackAnimations {
    public static final int ANIMATION_IN = R.anim.app_wall_more_in;

    private FeedbackAnimations() {
    }
}
