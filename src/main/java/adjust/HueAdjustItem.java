package adjust;

import filter.GpuHueFilter;

/** Hue: turns the hue by 0 to 360 degrees. */
public class HueAdjustItem extends GpuHueFilter {
}
