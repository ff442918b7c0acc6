package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/** Gaussian blur; the strength sets the blur size, up to 5 texels a step. */
public class GaussianBlurFilter extends EffectFilter {

    public GaussianBlurFilter(Context context, int thumb) {
        super(context, thumb, new GPUImageGaussianBlurFilter());
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((GPUImageGaussianBlurFilter) getFilters().get(0)).setBlurSize(strength * 5f);
    }
}
