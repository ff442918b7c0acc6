package app.ui;

import com.prisario.photoeditorpro.R;

/**
 * Styleable resource ids of the switch button, named as the code reads them; each field points at
 * the app R.
 */
public abstract class StyleableIds {
    public static final int[] switchButtonAttrs = R.styleable.SwitchButton;
    public static final int stateZero = R.styleable.SwitchButton_switchChecked;
    public static final int stateOne = R.styleable.SwitchButton_switchCheckedColor;
    public static final int stateTwo = R.styleable.SwitchButton_switchButtonColor;
    public static final int stateThree = R.styleable.SwitchButton_switchUncheckedColor;
}
