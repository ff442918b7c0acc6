/*
 * Runs the shader read from R.raw.photo_edit_skinwhiten with per-pixel texel offsets, a
 * non-positive intensity and a curve texture. onInit resolves the three uniform locations, and
 * onOutputSizeChanged writes the offsets. onPostInit zeroes the intensity and queues a
 * SkinWhitenCurveLoader through runOnDraw to fill textureIds. The bind hooks add that texture on
 * unit 3 after the base class's own binding, and skip it while the id is -1.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class SkinWhitenFilter extends Filter {

    private int texelHeightOffsetLocation;
    private int texelWidthOffsetLocation;
    private int curveLocation;

    /**
     * Slot 0 holds the curve texture id, which is -1 while unloaded and after onDestroy.
     */
    int[] textureIds = {-1};

    public SkinWhitenFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_skinwhiten));
    }

    @Override
    public final void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // setFloat defers the write until this filter's program is in use, so the size may change
        // at any time.
        setFloat(texelWidthOffsetLocation, 1.0f / width);
        // For an output 720 pixels high this writes about 0.00139.
        setFloat(texelHeightOffsetLocation, 1.0f / height);
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Negates and scales the value: 0 gives 0.0, 100 gives -0.2, and 250 gives -0.5.
        setFloat(intensityLocation,-value / 500.0f);
    }

    @Override
    public final void onInit() {
        super.onInit();
        curveLocation = GLES20.glGetUniformLocation(programId,"curve");
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(programId,"texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(programId,"texelHeightOffset");
    }

    @Override
    public final void onPostInit() {
        // Starts from intensity 0, so both the base class and the shader hold 0.0 until
        // setIntensity is called again.
        setIntensity(0);
        runOnDraw(new SkinWhitenCurveLoader(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = -1;
    }

    @Override
    protected final void onBindTextures() {
        super.onBindTextures();
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            // Sampler value 3 matches the GL_TEXTURE3 unit bound just above.
            GLES20.glUniform1i(curveLocation, 3);
        }
    }

    @Override
    protected final void onUnbindTextures() {
        super.onUnbindTextures();
        if (textureIds[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_skinwhiten;
    }
}
