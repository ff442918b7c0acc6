/*
 * Styles itself in code once the base constructor returns: white bold 10sp text, small padding and
 * a rounded background in the badge colour. Calls made after super override whatever the layout
 * attributes set for these.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;
import app.resources.StringIds;

/**
 * Small "NEW" badge laid over a recently uploaded resource group.
 */
public class NewTagView extends AppCompatTextView {

    public NewTagView(Context context) {
        this(context, null);
    }

    public NewTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(StringIds.tag_new);
        setTextColor(Color.WHITE);
        // Sp units make the text follow the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        // 6dp at each side and 1dp above and below, turned into pixels for this screen's density.
        int horizontal = DensityUtils.dp2px(context, 6);
        int vertical = DensityUtils.dp2px(context, 1);
        setPadding(horizontal, vertical, horizontal, vertical);
        // Each badge builds its own drawable, so changing one badge's background leaves the others
        // unchanged.
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(context, ColorIds.new_tag_background));
        background.setCornerRadius(DensityUtils.dp2px(context, 8));
        setBackground(background);
    }
}
