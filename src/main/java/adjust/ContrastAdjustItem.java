/*
 * Wraps GPUImage's contrast shader, which scales each channel's distance from 0.5 by the uniform,
 * so 0.5 halves that distance.
 */
package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/** Contrast: 0.5 to 1.5 around mid-grey. */
public class ContrastAdjustItem extends AdjustItem {

    public ContrastAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, "contrast", 0.5f, 1.5f, true);
    }
}
