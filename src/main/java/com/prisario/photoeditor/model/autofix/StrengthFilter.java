/*
 * Base for filters driven by an integer progress. Subclasses turn the progress into shader
 * uniforms, report it back, and say through isZero whether the effect is off.
 */
package com.prisario.photoeditor.model.autofix;

import com.prisario.photoeditor.model.autofix.filter.Filter;

public abstract class StrengthFilter extends Filter {

    public StrengthFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public abstract int getProgress();

    public abstract boolean isZero();

    public abstract void setProgress(int progress);
}
