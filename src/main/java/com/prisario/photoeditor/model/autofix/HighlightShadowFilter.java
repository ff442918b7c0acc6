/*
 * Maps progress straight onto the shadows uniform and pins highlights at 1 on every draw, so only
 * the shadows move.
 */
package com.prisario.photoeditor.model.autofix;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Lifts the shadows, GPUImage's shader: progress 0 leaves them, 100 lifts them fully; highlights
 * stay as they are.
 */
public final class HighlightShadowFilter extends ProgressFilter {
    private int highlightsLocation;

    public HighlightShadowFilter() {
        super(GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER, "shadows", 0);
    }

    @Override
    float value(int progress) {
        // AutoFixFilter's progress 30 gives shadows 0.3.
        return progress / 100f;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // super.onInit runs first so the shadows location is also found; highlights needs its own
        // lookup.
        highlightsLocation = GLES20.glGetUniformLocation(programId, "highlights");
    }

    @Override
    protected void onDraw() {
        super.onDraw();
        GLES20.glUniform1f(highlightsLocation, 1f);
    }
}
