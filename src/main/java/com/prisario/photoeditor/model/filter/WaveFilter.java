/*
 * Runs the shader read from R.raw.photo_edit_wave with one extra refraction texture. onInit
 * resolves the inputImageTexture2 sampler, and onPostInit queues a WaveTextureLoader through
 * runOnDraw that loads the texture using the stored context. The bind hooks put the texture on
 * unit 3 once its id is no longer -1, and onDestroy deletes it and resets the id.
 */
package com.prisario.photoeditor.model.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

public final class WaveFilter extends Filter {

    /**
     * Has one slot. A value of -1 means unloaded or destroyed, and the bind and unbind loops stop
     * there.
     */
    int[] textureIds = {-1};

    private int[] inputTextureLocations = {-1};

    /**
     * Kept for WaveTextureLoader, which loads the texture when it runs rather than in the
     * constructor.
     */
    final Context context;

    public WaveFilter(Context context) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                TextureLoader.readRawShader(context, R.raw.photo_edit_wave));
        this.context = context;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        for (int i = 0; i < inputTextureLocations.length; i++) {
            inputTextureLocations[i] = GLES20.glGetUniformLocation(getProgram(),
                    "inputImageTexture" + (i + 2));// 从2开始
        }
    }

    @Override
    protected final void onPostInit() {
        super.onPostInit();
        runOnDraw(new WaveTextureLoader(this));
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // A count of 1 covers the whole array, which has a single slot.
        GLES20.glDeleteTextures(1, textureIds, 0);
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
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);// glActiveTexture()指定当前活跃的纹理单元是哪一个纹理单元；
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(inputTextureLocations[i], 3 + i);// 传进整型数据(uniform)的固定函数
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
            // Restores unit 0 as the active unit after clearing unit 3 + i.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public final int getNameRes() {
        return R.string.filter_wave;
    }
}
