package app.filter.gl;

import android.content.Context;

import app.filter.base.RawShaderFilter;
import app.resources.ResourceIdsOne;

public class SteelEffect extends RawShaderFilter {


    public SteelEffect(Context context, int strength) {
        // Shader source is the raw resource steel; strength goes to the base filter.
        super(ResourceIdsOne.steel, context, strength);
    }

    @Override
    public String getName() {
        return "Steel";
    }
}
