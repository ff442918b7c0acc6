/*
 * Runs the shader read from R.raw.photo_edit_romance with a saturation uniform and a curve
 * texture. onInit looks up the satVal and curve uniform locations, and onPostInit queues a
 * RomanceCurveLoader through runOnDraw to fill textureIds. The bind and unbind hooks use texture
 * unit 3 for that texture only while its id is not -1.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class RomanceFilter extends Filter {

    private int curveLocation;
    private int satValLocation;
    private float satVal = 1.15f;

    /**
     * Slot 0 holds the curve texture id. A value of -1 means it is not loaded yet or was
     * destroyed, and in that state the bind hooks skip the texture.
     */
    int[] textureIds = {-1};

    public RomanceFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_romance));
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Every size change reapplies satVal, which is 1.15 until setIntensity sets another value.
        setFloat(satValLocation, satVal);
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        int intensity = value;
        // Maps intensity to 1 plus a hundredth of it: 0 gives 1.0, 15 gives the default 1.15, and
        // 30 gives 1.3.
        float v = 1.0f + intensity / 100.0f;
        satVal = v;
        setFloat(satValLocation,v);
    }

    @Override
    public final void onInit() {
        super.onInit();
        satValLocation = GLES20.glGetUniformLocation(programId, "satVal");
        curveLocation = GLES20.glGetUniformLocation(programId, "curve");
    }

    @Override
    public final void onPostInit() {
        super.onPostInit();
        runOnDraw(new RomanceCurveLoader(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        // Resetting the id to -1 stops later bind and unbind calls from touching the deleted
        // texture.
        textureIds[0] = -1;
    }

    @Override
    protected final void onBindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // Sampler value 3 points the curve uniform at GL_TEXTURE3, the unit just bound.
            GLES20.glUniform1i(curveLocation, 3);
        }
    }

    @Override
    protected final void onUnbindTextures() {
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes unit 0 the active unit again for whatever binds textures next.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_romance;
    }
}
