package o6;

import com.prisario.photoeditorpro.R;

/**
 * String resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class LibraryStrings {
    public static final int noImagePicker = R.string.no_image_picker;
}
