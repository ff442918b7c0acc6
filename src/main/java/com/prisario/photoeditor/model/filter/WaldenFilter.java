/*
 * Runs the shader read from R.raw.photo_edit_walden with two extra textures loaded from raw
 * resources. onInit resolves the inputImageTexture2 and inputImageTexture3 sampler locations.
 * onPostInit queues a WaldenMapLoader through runOnDraw, which fills textureIds using the stored
 * context. The bind hooks then attach slot i to texture unit 3 + i.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class WaldenFilter extends Filter {

    Context context;

    /**
     * Holds two texture ids, with -1 meaning unloaded. The bind loops stop at the first -1, so
     * slot 1 is used only when slot 0 is loaded.
     */
    int[] textureIds = {-1, -1};

    private int[] inputTextureLocations = {-1, -1};


    public WaldenFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_walden));
        this.context = context;
    }

    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Divides the value by 50: 0 gives 0.0, 50 gives 1.0, and 100 gives 2.0.
        setFloat(intensityLocation, value / 50.0f);
    }

    @Override
    public final void onInit() {
        super.onInit();
        for (int i = 0; i < inputTextureLocations.length; i++) {
            inputTextureLocations[i] = GLES20
                    .glGetUniformLocation(programId, "inputImageTexture" + (i + 2));
        }
    }

    @Override
    public final void onPostInit() {
        super.onPostInit();
        runOnDraw(new WaldenMapLoader(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    protected final void onBindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(
                    GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Sampler value 3 + i matches the unit made active for this slot: 3 for slot 0 and 4
            // for slot 1.
            GLES20.glUniform1i(inputTextureLocations[i], 3 + i);
        }
    }

    @Override
    protected final void onUnbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_walden;
    }
}
