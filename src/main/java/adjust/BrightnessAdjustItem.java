/*
 * Sets up GPUImage's brightness shader, which adds the uniform to each colour channel, as an
 * adjust item over -0.3 to 0.3.
 */
package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/** Brightness: adds -0.3 to 0.3 to each channel. */
public class BrightnessAdjustItem extends AdjustItem {

    public BrightnessAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, "brightness", -0.3f, 0.3f, true);
    }
}
