/*
 * Passes GPUImage's sharpen vertex shader rather than the plain one, because that shader reads the
 * width and height factor uniforms set here before every draw.
 */
package com.prisario.photoeditor.model.autofix;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpens, GPUImage's shader: progress 0 leaves the picture, 100 is sharpness 2.
 */
public final class SharpenFilter extends ProgressFilter {
    private int widthFactorLocation;
    private int heightFactorLocation;

    public SharpenFilter() {
        super(GPUImageSharpenFilter.SHARPEN_VERTEX_SHADER, GPUImageSharpenFilter.SHARPEN_FRAGMENT_SHADER, "sharpness", 0);
    }

    @Override
    float value(int progress) {
        // AutoFixFilter's progress 15 gives sharpness 0.3.
        return progress / 50f;
    }

    @Override
    protected void onInit() {
        super.onInit();
        widthFactorLocation = GLES20.glGetUniformLocation(programId, "imageWidthFactor");
        heightFactorLocation = GLES20.glGetUniformLocation(programId, "imageHeightFactor");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        // One pixel's size in texture coordinates, e.g. 1/1080 for a 1080-pixel-wide output; the
        // floor of 1 avoids dividing by zero before a size arrives.
        GLES20.glUniform1f(widthFactorLocation, 1f / Math.max(outputWidth, 1));
        GLES20.glUniform1f(heightFactorLocation, 1f / Math.max(outputHeight, 1));
    }
}
