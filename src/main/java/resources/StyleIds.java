package resources;

import com.prisario.photoeditorpro.R;

/**
 * Styles named as the code reads them; each field points at the app R.
 */
public abstract class StyleIds {
    public static final int animStyleDraft = R.style.anim_style_draft;
    // GL tools and cutout
    public static final int animStylePopup = R.style.anim_style_popup;
}
