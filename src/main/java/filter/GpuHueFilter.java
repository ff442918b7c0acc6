package filter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/** Hue rotation: progress 0 to 100 turns the hue by 0 to 360 degrees. */
public class GpuHueFilter extends AdjustItem {

    public GpuHueFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER, "hueAdjust", 0f, (float) (2 * Math.PI), false);
    }
}
