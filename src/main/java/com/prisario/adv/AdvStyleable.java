/*
 * Gives the app wall views the app's styleable for AppWallAnimLayout: the attribute array and the
 * index of each attribute in it.
 */
package com.prisario.adv;

import com.prisario.photoeditorpro.R;

/** Attributes of the app wall views. */
public final class AdvStyleable {
    /**
     * The same array as R.styleable.AppWallAnimLayout, passed to obtainStyledAttributes; the index
     * fields below are only valid in a TypedArray obtained with this array.
     */
    public static final int[] AppWallAnimLayout = R.styleable.AppWallAnimLayout;
    /**
     * Each index is a position in that array, for use with the TypedArray getters.
     */
    public static final int AppWallAnimLayout_itemLayout = R.styleable.AppWallAnimLayout_itemLayout;
    public static final int AppWallAnimLayout_imageMode = R.styleable.AppWallAnimLayout_imageMode;
    public static final int AppWallAnimLayout_defaultIcon = R.styleable.AppWallAnimLayout_defaultIcon;
    public static final int AppWallAnimLayout_defaultName = R.styleable.AppWallAnimLayout_defaultName;
    public static final int AppWallAnimLayout_defaultDetails = R.styleable.AppWallAnimLayout_defaultDetails;
    public static final int AppWallAnimLayout_switchEnabled = R.styleable.AppWallAnimLayout_switchEnabled;
    public static final int AppWallAnimLayout_switchMode = R.styleable.AppWallAnimLayout_switchMode;
    public static final int AppWallAnimLayout_switchInterval = R.styleable.AppWallAnimLayout_switchInterval;
    public static final int AppWallAnimLayout_animStyle = R.styleable.AppWallAnimLayout_animStyle;
    public static final int AppWallAnimLayout_switchValue = R.styleable.AppWallAnimLayout_switchValue;
}
