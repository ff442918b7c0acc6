/*
 * Runs the shader read from R.raw.photo_edit_tile_mosaic and supplies its iResolution uniform on
 * every texture bind, not on size changes.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import java.nio.FloatBuffer;

import photo.editor.photofilter.photocollage.R;

public final class TileMosaicFilter extends Filter {

    private int iResolutionLocation;

    public TileMosaicFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_tile_mosaic));
    }

    @Override
    protected final void onInit() {
        super.onInit();
        iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    protected final void onBindTextures() {
        // Reads outputWidth and outputHeight at bind time, so the latest size is used without an
        // onOutputSizeChanged override. For example, 800 by 600 gives (800, 600, 1.0).
        FloatBuffer fb = FloatBuffer.wrap(
                new float[]{outputWidth, outputHeight, 1.0f});
        // glUniform3fv writes straight into the program currently in use, with count 1 for the
        // single vec3 in the buffer.
        GLES20.glUniform3fv(iResolutionLocation, 1, fb);
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_tile_mosaic;
    }
}
