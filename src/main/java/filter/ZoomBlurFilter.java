package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter;

/** Radial zoom blur from the centre; the strength sets the blur size, up to 3. */
public class ZoomBlurFilter extends EffectFilter {

    public ZoomBlurFilter(Context context, int thumb) {
        super(context, thumb, new GPUImageZoomBlurFilter());
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((GPUImageZoomBlurFilter) getFilters().get(0)).setBlurSize(strength * 3f);
    }
}
