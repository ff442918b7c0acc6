package adjust;

import filter.GpuCurveFilter;

/** Tone curves as an adjust item. */
public class CurveAdjustItem extends GpuCurveFilter {
}
