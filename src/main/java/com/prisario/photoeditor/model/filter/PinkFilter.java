/*
 * Shader filter using photo_edit_pink_filter with one intensity uniform. The uniform is set from
 * the intensity value and reset on every size change.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class PinkFilter extends Filter {

    @Override
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // Every size change puts intensity back at 0.25, the value setIntensity(100) would give.
        setFloat(intensityLocation, 0.25f);
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Divides by 400, so 100 gives 0.25 and 40 gives 0.1.
        setFloat(intensityLocation, value / 400.0f);
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_pink;
    }

    public PinkFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader
                .readShader(context, R.raw.photo_edit_pink_filter));
    }
}
