package filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/** Mosaic: square cells of one colour; the strength sets the cell size, 1 to 41 pixels. */
public class MosaicBlurFilter extends EffectFilter {

    public MosaicBlurFilter(Context context, int thumb) {
        super(context, thumb, new GPUImagePixelationFilter());
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((GPUImagePixelationFilter) getFilters().get(0)).setPixel(1f + strength * 40f);
    }
}
