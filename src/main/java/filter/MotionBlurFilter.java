package filter;

import android.content.Context;

/** Horizontal motion blur: samples along a line; the strength sets its length, up to 6% of the width. */
public class MotionBlurFilter extends EffectFilter {

    public MotionBlurFilter(Context context, int thumb) {
        super(context, thumb, new SampleBlurFilter("vec2((k - 6.0) * step, 0.0)"));
    }

    @Override
    protected void onProgressChanged(float strength) {
        ((SampleBlurFilter) getFilters().get(0)).setStep(strength * 0.005f);
    }
}
