package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/** Colour temperature: cool to warm, -0.3 to 0.3 (the white balance shader; its other uniform stays 0, neutral). */
public class ColorTemperatureAdjustItem extends AdjustItem {

    public ColorTemperatureAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER, "temperature", -0.3f, 0.3f, true);
    }
}
