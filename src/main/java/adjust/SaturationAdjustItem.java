/*
 * Wraps GPUImage's saturation shader, which mixes from the pixel's luminance grey (0) through the
 * original (1) to beyond it (2).
 */
package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/** Saturation: grey at 0, double at 100. */
public class SaturationAdjustItem extends AdjustItem {

    public SaturationAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, "saturation", 0f, 2f, true);
    }
}
