package resources;

import com.prisario.photoeditorpro.R;

/**
 * The HomeImageButton styleable and the index of its android:src attribute, read through the
 * app R.
 */
public abstract class FeedbackStyleable {
    public static final int[] HOME_IMAGE_BUTTON = R.styleable.HomeImageButton;
    public static final int HOME_IMAGE_BUTTON_SRC = R.styleable.HomeImageButton_android_src;
}
