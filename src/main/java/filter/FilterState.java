package filter;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import adjust.BrightnessAdjustItem;
import adjust.ColorTemperatureAdjustItem;
import adjust.ContrastAdjustItem;
import adjust.ExposureAdjustItem;
import adjust.FadeAdjustItem;
import adjust.GrainAdjustItem;
import adjust.HighlightShadowAdjustItem;
import adjust.HueAdjustItem;
import adjust.OverlayAdjustItem;
import adjust.SaturationAdjustItem;
import adjust.SharpenAdjustItem;
import adjust.TintAdjustItem;
import adjust.VignetteAdjustItem;
import app.gl.AdjustUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The GL filters of a photo, or of a whole editor view for its photos without their own: the
 * filter menu's filter, adjustments and glitch (each null while none is chosen).
 */
public class FilterState {
    private AdjustItem sortFilter;
    private AdjustItem glitchFilter;
    private List<AdjustItem> adjustFilters;

    public AdjustItem getSortFilter() {
        return sortFilter;
    }

    public void setSortFilter(AdjustItem sortFilter) {
        this.sortFilter = sortFilter;
    }

    public AdjustItem getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(AdjustItem glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    /**
     * The adjustments, or null while there are none.
     */
    public List<AdjustItem> getAdjustFilters() {
        return adjustFilters;
    }

    public void setAdjustFilters(List<AdjustItem> adjustFilters) {
        this.adjustFilters = adjustFilters;
    }

    /**
     * A new set of the adjustments (brightness to overlay, in the filter tool's order), each at its
     * default.
     */
    public static List<AdjustItem> newAdjustFilters(Context context) {
        List<AdjustItem> list = new ArrayList<>();
        list.add(new BrightnessAdjustItem());
        list.add(new ContrastAdjustItem());
        list.add(new SaturationAdjustItem());
        list.add(new ExposureAdjustItem());
        list.add(new HighlightShadowAdjustItem());
        list.add(new SharpenAdjustItem());
        list.add(new ColorTemperatureAdjustItem());
        list.add(new TintAdjustItem());
        list.add(new HueAdjustItem());
        list.add(new VignetteAdjustItem(context));
        list.add(new FadeAdjustItem());
        list.add(new GrainAdjustItem(context));
        list.add(new OverlayAdjustItem(context));
        return list;
    }

    /**
     * The filters a photo is drawn through: the adjustments away from their default, the filter,
     * the glitch; each kind the photo's own (own), else the view's (fallback). The photo's
     * adjustments count once one is away from its default: the list made when it is selected does
     * not hide the view's.
     */
    public static List<GPUImageFilter> filtersOf(FilterState own, FilterState fallback) {
        List<GPUImageFilter> filters = new ArrayList<>();
        List<AdjustItem> adjustments = isChanged(own.adjustFilters) ? own.adjustFilters : fallback.adjustFilters;
        if (adjustments != null) {
            for (AdjustItem adjust : adjustments) {
                if (!AdjustUtils.isDefault(adjust)) {
                    filters.add(adjust);
                }
            }
        }
        AdjustItem sort = own.sortFilter != null ? own.sortFilter : fallback.sortFilter;
        AdjustItem glitch = own.glitchFilter != null ? own.glitchFilter : fallback.glitchFilter;
        if (sort != null) {
            filters.add(sort);
        }
        if (glitch != null) {
            filters.add(glitch);
        }
        return filters;
    }

    private static boolean isChanged(List<AdjustItem> adjustments) {
        if (adjustments != null) {
            for (AdjustItem adjust : adjustments) {
                if (!AdjustUtils.isDefault(adjust)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * source drawn through filters with GPUImage (source itself when there are none). GL work:
     * call it off the main thread.
     */
    public static Bitmap render(Context context, Bitmap source, List<GPUImageFilter> filters) {
        if (source == null || filters.isEmpty()) {
            return source;
        }
        synchronized (FilterState.class) {
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setFilter(new ImageFilterGroup(filters));
            return gpuImage.getBitmapWithFilterApplied(source);
        }
    }
}
