/*
 * Shader filter that combines the photo with two lookup images, n1977map and n1977blowout, which
 * N1977MapLoader loads into textureIds[0] and textureIds[1]. onInit finds their samplers, and
 * onInitialized queues the loader with runOnDraw. Every draw binds each loaded slot to its own
 * texture unit and unbinds it afterwards. Slots hold -1 when empty, and onDestroy deletes each
 * loaded texture and marks its slot empty.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class N1977Filter extends Filter {
    @Override
    public final void setIntensity(int value) {
        super.setIntensity(value);
        // Maps value onto a narrow range starting at 0.8: 0 gives 0.8, 50 gives 0.9 and 100 gives
        // 1.0.
        setFloat(intensityLocation, (value / 500.0f) + 0.8f);
    }

    /**
     * Two slots, each -1 when empty. They are package-private because N1977MapLoader writes them.
     */
    int[] textureIds;
    Context context;
    private int[] inputTextureLocations;

    @Override
    protected final void onInit() {
        super.onInit();
        for (int i = 0; i < inputTextureLocations.length; i++) {
            // Slot 0 uses inputImageTexture2 and slot 1 uses inputImageTexture3.
            inputTextureLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
        }
    }

    @Override
    protected final void onInitialized() {
        super.onInitialized();
        runOnDraw(new N1977MapLoader(this));
    }

    @Override
    protected final void onBindTextures() {
        // Extra lookup textures use texture units 3 and up
        for (int i = 0; i < textureIds.length; i++) {
            // An empty slot 0 also skips slot 1. The loader fills both slots in a single run.
            if (textureIds[i] == -1) {
                break;
            }
            // Slot 0 goes to unit 3 and slot 1 to unit 4.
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
            // Unit 0 is made active again after each slot.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                // Offset i deletes only this slot's texture. Marking the slot -1 keeps a second
                // onDestroy from deleting it again.
                GLES20.glDeleteTextures(1, textureIds, i);
                textureIds[i] = -1;
            }
        }
    }

    @Override
    public final int getNameResId() {
        return R.string.filter_n1977;
    }

    public N1977Filter(android.content.Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", TextureLoader
                .readShader(context, R.raw.photo_edit_n1977));
        textureIds = new int[] { -1, -1 };
        inputTextureLocations = new int[] { -1, -1 };
        this.context = context;
    }
}
