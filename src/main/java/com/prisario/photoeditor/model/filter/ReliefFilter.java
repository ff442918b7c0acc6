/*
 * Shader filter using photo_edit_relief, whose fragment shader receives an iResolution uniform.
 * onInit looks up its location, and each draw refreshes it from the current width and height.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class ReliefFilter extends Filter {
    private int resolutionLocation;

    @Override
    protected final void onInit() {
        super.onInit();
        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    protected final void onBindTextures() {
        // Sent on every draw rather than once, so a size change takes effect on the next frame.
        // The third component is fixed, so for example an 800 by 600 image gives (800, 600, 1).
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[] { width, height, 1.0f }));
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_relief;
    }

    public ReliefFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readShader(context,
                R.raw.photo_edit_relief));
    }
}
