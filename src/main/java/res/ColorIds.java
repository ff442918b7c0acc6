package res;

import com.prisario.photoeditorpro.R;

/**
 * Colours of the download preview overlay, read through the app R.
 */
public abstract class ColorIds {
    public static final int downloadMask = R.color.download_mask;
    public static final int downloadProgress = R.color.download_progress;
    // the text panel's font and preset lists
    public static final int checkedColor = R.color.text_panel_checked;
    public static final int uncheckedColor = R.color.text_panel_unchecked;
    public static final int backgroundColor = R.color.text_panel_background;
    public static final int accentColor = R.color.colorAccent;
}
