package com.prisario.photoeditor.model.autofix;

/**
 * Filter whose strength is set by an integer progress; getMaxProgress() is its neutral progress, where
 * reset puts it: 50 for a two-sided filter (below 50 less, above more), 0 for a one-sided one.
 */
public abstract class AdjustableFilter extends StrengthFilter {

	public AdjustableFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	public abstract int getMaxProgress();

	public abstract int getProgress();

	public abstract boolean isZero();

	public abstract void setProgress(int progress);
}
