package com.prisario.photoeditor.model.autofix;

import com.prisario.photoeditor.model.autofix.filter.Filter;

/**
 * Filter whose strength is set by an integer progress, capped by getMaxProgress().
 */
public abstract class AdjustableFilter extends Filter {

	public AdjustableFilter(String str, String str2) {
		super(str, str2);
	}

	public abstract int getMaxProgress();

	public abstract int getProgress();

	public abstract boolean isZero();

	public abstract void setProgress(int i);
}
