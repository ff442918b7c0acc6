/*
 * Black-and-white filter that hands the bw4 shader resource, context and strength to
 * RawShaderFilter and reports its name as BW4.
 */
package app.filter.gl;

import android.content.Context;

import app.filter.base.RawShaderFilter;
import app.resources.ResourceIds;

public class BlackWhiteEffect extends RawShaderFilter {

    public BlackWhiteEffect(Context context, int strength) {
        super(ResourceIds.bw4, context, strength);
    }

    @Override
    public String getName() {
        return "BW4";
    }
}
