package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;

/** Box blur; the strength sets the box size, up to 5 texels a step. */
public class BoxBlurFilter extends EffectFilter {

    public BoxBlurFilter(Context context, int thumb) {
        super(context, thumb, new GPUImageBoxBlurFilter());
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((GPUImageBoxBlurFilter) getFilters().get(0)).setBlurSize(strength * 5f);
    }
}
