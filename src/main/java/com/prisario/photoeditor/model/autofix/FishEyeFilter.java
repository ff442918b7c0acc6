/*
 * Drives the bulge shader's scale from progress through ProgressFilter, while its fixed uniforms
 * are looked up once the program is built and set again before every draw.
 */
package com.prisario.photoeditor.model.autofix;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;

/**
 * Fish-eye, GPUImage's bulge shader around the centre with radius 0.75: progress 0 leaves the
 * picture, 100 is bulge scale 0.5.
 */
public final class FishEyeFilter extends ProgressFilter {
    private int radiusLocation;
    private int centerLocation;
    private int aspectRatioLocation;

    public FishEyeFilter() {
        super(GPUImageBulgeDistortionFilter.BULGE_FRAGMENT_SHADER, "scale", 0);
    }

    @Override
    float value(int progress) {
        // Progress 50 gives scale 0.25; progress 0 gives scale 0, the neutral setting.
        return progress / 200f;
    }

    @Override
    protected void onInit() {
        super.onInit();
        radiusLocation = GLES20.glGetUniformLocation(programId, "radius");
        centerLocation = GLES20.glGetUniformLocation(programId, "center");
        aspectRatioLocation = GLES20.glGetUniformLocation(programId, "aspectRatio");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(radiusLocation, 0.75f);
        GLES20.glUniform2f(centerLocation, 0.5f, 0.5f);
        // Height over width, with the width floored at 1 so a draw before any output size is known
        // never divides by zero.
        GLES20.glUniform1f(aspectRatioLocation, (float) outputHeight / Math.max(outputWidth, 1));
    }
}
