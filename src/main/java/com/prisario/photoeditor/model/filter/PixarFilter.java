package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

/**
 * Shader filter using photo_edit_pixar plus one curve image, pixar_curves, which PixarCurveLoader
 * writes into textureIds[0]. onInit resolves the sampler location, and onInitialized queues the
 * loader through runOnDraw. Each draw binds the loaded texture on unit 3 and releases it
 * afterwards. A slot of -1 marks no texture, so draws before the load, or after onDestroy, skip
 * the curve.
 */
public final class PixarFilter extends Filter {
    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Scales the integer to a fraction: for example 60 gives 0.6.
        setFloat(intensityLocation, value / 100.0f);
    }

    /**
     * Curve texture names, -1 when empty, written by PixarCurveLoader.
     */
    int[] textureIds;
    /**
     * PixarCurveLoader reads raw resources through this context.
     */
    Context context;
    private int[] inputTextureLocations;

    @Override
    public final void onInit() {
        super.onInit();
        for (int i = 0; i < inputTextureLocations.length; i++) {
            // Slot 0 binds to the sampler inputImageTexture2.
            inputTextureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Queued rather than run here, so textureIds[0] stays -1 until the runnable executes.
        runOnDraw(new PixarCurveLoader(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Deletes slot 0, then the loop marks every slot -1 so later draws skip them.
        GLES20.glDeleteTextures(1, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    protected final void onBindTextures() {
        // Extra lookup textures use texture units 3 and up
        for (int i = 0; i < textureIds.length; i++) {
            // Stops at the first empty slot, so slots must be filled in order.
            if (textureIds[i] == -1) {
                break;
            }
            int textureUnit = i + 3;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(inputTextureLocations[i], textureUnit);
        }
    }

    @Override
    protected final void onUnbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i + 3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is left active after each slot.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_pixar;
    }

    public PixarFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader.readShader(context,
                R.raw.photo_edit_pixar));
        textureIds = new int[] { -1 };
        inputTextureLocations = new int[] { -1 };
        this.context = context;
    }
}
