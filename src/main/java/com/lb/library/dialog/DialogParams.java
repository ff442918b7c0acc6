package com.lb.library.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A material dialog's look with its colours, button backgrounds and text size, for the
 * permission dialogs that take a CommenMaterialDialog.Builder.
 */
public class DialogParams extends CommenMaterialDialog.Builder {
    public int titleColor;
    public int messageColor;
    public int positiveColor;
    public int negativeColor;
    public int neutralColor;
    public Drawable positiveBackground;
    public Drawable negativeBackground;
    public Drawable neutralBackground;
    public float textSize;

    public static DialogParams create(Context context) {
        DialogParams params = new DialogParams();
        CommenMaterialDialog.Builder defaults = CommenMaterialDialog.Builder.create(context);
        params.applyTheme(false);
        params.background = defaults.background;
        return params;
    }
}
