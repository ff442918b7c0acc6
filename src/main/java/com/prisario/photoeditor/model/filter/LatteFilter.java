/*
 * Shader filter using photo_edit_latte with an intensity uniform and one curve texture. onInit
 * finds the curve sampler, and onInitialized sets intensity to 0.15 and queues a LatteCurveLoader
 * through runOnDraw. Each draw binds textureIds[0] to unit 3 whenever it is not -1. onDestroy
 * deletes the texture and marks it -1 again.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class LatteFilter extends Filter {
    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Scales the integer to a fraction: for example 40 gives 0.4.
        setFloat(intensityLocation, value / 100.0f);
    }

    private int curveLocation;
    /**
     * Package-private slot, with -1 meaning no curve texture. Bind and unbind do nothing while it
     * is -1.
     */
    int[] textureIds = { -1 };

    @Override
    protected final void onInit() {
        super.onInit();
        curveLocation = GLES20.glGetUniformLocation(programId, "curve");
    }

    @Override
    protected final void onInitialized() {
        // 0.15 is what setIntensity(15) would set.
        setFloat(intensityLocation, 0.15f);
        runOnDraw(new LatteCurveLoader(this));
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
    }

    @Override
    protected final void onBindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // Points the curve sampler at unit 3, the unit just made active.
            GLES20.glUniform1i(curveLocation, 3);
        }
    }

    @Override
    protected final void onUnbindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes unit 0 active again after unbinding.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_latte;
    }

    public LatteFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readShader(
                context, R.raw.photo_edit_latte));
    }
}
