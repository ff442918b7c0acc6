package com.prisario.photoeditor.model.autofix;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Darkens the corners, GPUImage's vignette shader around the centre: progress 0 starts the shade
 * beyond the corners (no change), 100 starts it at 0.3 from the centre, black at 0.8.
 */
public final class VignetteFilter extends ProgressFilter {
    private int endLocation;
    private int centerLocation;
    private int colorLocation;

    public VignetteFilter() {
        super(GPUImageVignetteFilter.VIGNETTING_FRAGMENT_SHADER, "vignetteStart", 0);
    }

    @Override
    float value(int progress) {
        return 1f - 0.7f * progress / 100f;
    }

    @Override
    protected void onInit() {
        super.onInit();
        endLocation = GLES20.glGetUniformLocation(programId, "vignetteEnd");
        centerLocation = GLES20.glGetUniformLocation(programId, "vignetteCenter");
        colorLocation = GLES20.glGetUniformLocation(programId, "vignetteColor");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(endLocation, value(getProgress()) + 0.5f);
        GLES20.glUniform2f(centerLocation, 0.5f, 0.5f);
        GLES20.glUniform3f(colorLocation, 0f, 0f, 0f);
    }
}
