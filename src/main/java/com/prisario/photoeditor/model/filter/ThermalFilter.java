/*
 * Runs the shader read from R.raw.photo_edit_thermal and passes the output dimensions to its
 * iResolution uniform whenever the output size changes.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class ThermalFilter extends Filter {

    private int iResolutionLocation;

    public ThermalFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_thermal));
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // These are whole pixel counts, not reciprocals. A 1080 by 1920 output gives (1080, 1920,
        // 1.0), with 1.0 as a fixed third component.
        setFloatVec3(iResolutionLocation,
                new float[]{width, height, 1.0f});
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // Looked up once per program; onOutputSizeChanged writes to this location.
        iResolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_thermal;
    }
}
