package filter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The adjustments of one picture (an overlay sticker, a template photo) as one GPUImage filter: its
 * AdjustItems drawn one after another, each at the value its page sets.
 */
public class AdjustFilter extends GPUImageFilterGroup {
    private final List<AdjustItem> items;

    public AdjustFilter(List<AdjustItem> items) {
        super(new ArrayList<GPUImageFilter>(items));
        this.items = items;
    }

    public List<AdjustItem> getItems() {
        return items;
    }
}
