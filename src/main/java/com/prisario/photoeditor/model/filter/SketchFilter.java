/*
 * Runs the shader read from R.raw.photo_edit_sketch. It feeds the shader the size of one output
 * pixel in texture coordinates, plus a strength value in the intensity uniform that starts at 25
 * after initialization.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class SketchFilter extends Filter {

    private int singleStepOffsetLocation;

    public SketchFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_sketch));
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One step is the reciprocal of each dimension: a 1080 by 1920 output gives about 0.000926
        // and 0.000521.
        setFloatVec2(singleStepOffsetLocation,
                new float[]{1.0f / width, 1.0f / height});
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Maps the value to 15 plus a fifth of it: 0 gives 15, 50 gives 25 (the value onPostInit
        // writes), and 100 gives 35.
        setFloat(intensityLocation,15.0f + value /5.0f);
    }

    @Override
    protected final void onInit() {
        super.onInit();
        singleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
    }

    @Override
    protected final void onPostInit() {
        setFloat(intensityLocation,25.0f);
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_sketch;
    }
}
