/*
 * Shader filter using the raw fragment shader photo_edit_hudson, whose intensity uniform starts at
 * 0.3 and then follows the intensity setting.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class HudsonFilter extends Filter {
    @Override
    protected final void onInitialized() {
        // 0.3 is what setIntensity(30) would produce, since that maps value to value / 100.
        setFloat(intensityLocation, 0.3f);
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Scales the integer to a fraction: for example 75 gives 0.75.
        setFloat(intensityLocation, value / 100.0f);
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_hudson;
    }

    public HudsonFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader
                .readShader(context, R.raw.photo_edit_hudson));
    }
}
