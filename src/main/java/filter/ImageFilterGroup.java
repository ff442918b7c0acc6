package filter;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * A filter group over the caller's list, whose members can be swapped in place by index (the
 * caller's list sees the swap).
 */
public class ImageFilterGroup extends GPUImageFilterGroup {

    @SuppressWarnings("unchecked")
    public ImageFilterGroup(List<? extends GPUImageFilter> filters) {
        super((List<GPUImageFilter>) filters);
    }

    /** Puts filter at index; the one it replaces is released on the GL thread. */
    public void replaceFilter(int index, GPUImageFilter filter) {
        final GPUImageFilter old = ((List<GPUImageFilter>) getFilters()).set(index, filter);
        updateMergedFilters();
        if (old != null && old != filter && old.isInitialized()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    old.destroy();
                }
            });
        }
        if (isInitialized()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    filter.ifNeedInit();
                    filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
                }
            });
        }
    }
}
