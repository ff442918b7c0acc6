/*
 * Shader filter that draws with a pass-through vertex shader and the fragment shader in raw
 * resource photo_edit_freud, then sets its strength uniform once the program exists.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class FreudFilter extends Filter {
    @Override
    protected final void onInitialized() {
        super.onInitialized();
        // Fixed at 1.0. The class overrides no intensity setter, so this is the only value it
        // gives strength.
        setFloat(strengthLocation, 1.0f);
    }

    /**
     * Filled by onInit and read by onInitialized, which relies on onInit having run first.
     */
    private int strengthLocation;

    @Override
    protected final void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_freud;
    }

    public FreudFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readShader(
                context, R.raw.photo_edit_freud));
    }
}
