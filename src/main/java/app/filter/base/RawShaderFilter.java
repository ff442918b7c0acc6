package app.filter.base;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * A ShaderFilter whose fragment shader is a raw resource; the progress sets its intensity, 0 to 1.
 */
public abstract class RawShaderFilter extends ShaderFilter {

    public RawShaderFilter(int rawId, Context context, int strength) {
        super(NO_FILTER_VERTEX_SHADER, TextureLoader.readShader(context, rawId));
        this.strength = strength;
        this.progress = strength;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        setFloat(intensityLocation, progress / 100f);
    }
}
