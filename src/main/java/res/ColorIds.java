package res;

import com.prisario.photoeditorpro.R;

/**
 * Colours of the download preview overlay, read through the app R.
 */
public abstract class ColorIds {
    public static final int downloadMask = R.color.download_mask;
    public static final int downloadProgress = R.color.download_progress;
}
