package com.prisario.photoeditor.model.autofix;

import android.opengl.GLES20;

import com.prisario.photoeditor.model.autofix.filter.Filter;

/**
 * An adjustment of one shader uniform by a progress of 0 to 100: the uniform takes value(progress)
 * at each draw. neutral is the progress that leaves the picture as it is.
 */
abstract class ProgressFilter extends AdjustableFilter {
    private final String uniform;
    private final int neutral;
    private int location;
    private int progress;

    ProgressFilter(String vertexShader, String fragmentShader, String uniform, int neutral) {
        super(vertexShader, fragmentShader);
        this.uniform = uniform;
        this.neutral = neutral;
        this.progress = neutral;
    }

    ProgressFilter(String fragmentShader, String uniform, int neutral) {
        this(Filter.NO_FILTER_VERTEX_SHADER, fragmentShader, uniform, neutral);
    }

    abstract float value(int progress);

    @Override
    protected void onInit() {
        location = GLES20.glGetUniformLocation(programId, uniform);
    }

    @Override
    protected void onDraw() {
        GLES20.glUniform1f(location, value(progress));
    }

    @Override
    public int getMaxProgress() {
        return neutral;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isZero() {
        return progress == neutral;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
