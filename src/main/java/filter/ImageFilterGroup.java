package filter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * A filter group whose members can be swapped in place by index.
 */
public class ImageFilterGroup extends GPUImageFilterGroup {

    public ImageFilterGroup(List<? extends GPUImageFilter> filters) {
        super(new ArrayList<GPUImageFilter>(filters));
    }

    /** Puts filter at index; the one it replaces is released on the GL thread. */
    public void replaceFilter(int index, GPUImageFilter filter) {
        final GPUImageFilter old = getFilters().set(index, filter);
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
