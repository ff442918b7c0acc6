package adjust;

import filter.AdjustItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/** Tint: green to magenta, -1 to 1 (the white balance shader; its other uniform stays 0, neutral). */
public class TintAdjustItem extends AdjustItem {

    public TintAdjustItem() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER, "tint", -1f, 1f, true);
    }
}
