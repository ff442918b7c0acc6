/*
 * Wraps GPUImage's exposure shader, which multiplies the colours by 2 raised to the uniform: -1
 * halves them, +1 doubles them.
 */
package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/** Exposure: -1 to +1 stop. */
public class ExposureAdjustItem extends AdjustItem {

    public ExposureAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, "exposure", -1f, 1f, true);
    }
}
