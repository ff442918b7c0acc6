/*
 * Builds a DialogParams preset from an activity's resources. It sets a rounded background, one
 * shared colour for the title and message, one accent colour and click selector for all three
 * buttons, and a small font size. It also turns cancelling off.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.Activity;

import com.lb.library.dialog.DialogParams;

import photo.editor.photofilter.photocollage.R;

public final class DialogStyler {
    public static DialogParams styleDialog(Activity activity) {
        DialogParams builder = DialogParams.create(activity);
        // A packed colour int, reused for the message text on the next line.
        builder.titleColor = -13421773;
        builder.messageColor = builder.titleColor;
        builder.background = activity.getResources().getDrawable(R.drawable.dialog_fillet_bg);
        builder.positiveColor = activity.getResources().getColor(R.color.this_blue);
        // Negative and neutral buttons copy the positive colour, so all three match.
        builder.negativeColor = builder.positiveColor;
        builder.neutralColor = builder.positiveColor;
        builder.positiveBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.negativeBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.neutralBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.textSize = activity.getResources().getDimension(R.dimen.font_size_small);
        builder.cancelable = false;
        return builder;
    }
}
