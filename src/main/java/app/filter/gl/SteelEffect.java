/*
 * Steel-look filter that hands the steel shader resource, context and strength to RawShaderFilter
 * and reports its name as Steel.
 */
package app.filter.gl;

import android.content.Context;

import app.filter.base.RawShaderFilter;
import app.resources.ResourceIds;

public class SteelEffect extends RawShaderFilter {


    public SteelEffect(Context context, int strength) {
        super(ResourceIds.steel, context, strength);
    }

    @Override
    public String getName() {
        return "Steel";
    }
}
