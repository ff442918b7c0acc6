package filter;

import android.content.Context;

/** Lens (bokeh) blur: samples on a disc; the strength sets its radius, up to 3% of the image. */
public class LensBlurFilter extends EffectFilter {

    public LensBlurFilter(Context context, int thumb) {
        super(context, thumb, new SampleBlurFilter("step * (k / 12.0) * vec2(cos(k * 2.4), sin(k * 2.4))"));
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((SampleBlurFilter) getFilters().get(0)).setStep(strength * 0.03f);
    }
}
