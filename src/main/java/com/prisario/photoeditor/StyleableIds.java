package com.prisario.photoeditor;

import com.prisario.photoeditorpro.R;

/**
 * Styleable resource ids, named as the code reads them; each field points at the app R.
 */
public abstract class StyleableIds {
    public static final int[] BUTTON_PROGRESS_VIEW = R.styleable.ButtonProgressView;
    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;
    public static final int[] fastBarRecyclerViewAttrs = R.styleable.FastBarRecyclerView;
    public static final int[] squareLayoutAttrs = R.styleable.SquareLayout;
    public static final int[] CornerFrameLayout = R.styleable.CornerFrameLayout;
    public static final int[] styleableCursorSeekBar = R.styleable.CursorSeekBar;
    public static final int cursorSeekBarBoundGradientAttr = R.styleable.CursorSeekBar_boundGradient;
}
