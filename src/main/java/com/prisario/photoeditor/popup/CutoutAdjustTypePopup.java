/*
 * Small popup with two choices, size and degree. setText marks one of them as selected. Tapping
 * the choice that is already selected just closes the popup. Tapping the other choice calls
 * OnChangeListener.onChanged() and then closes it. The listener gets no argument, so the caller
 * decides what the switch means.
 */
package com.prisario.photoeditor.popup;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePopup;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class CutoutAdjustTypePopup extends BasePopup implements View.OnClickListener {

    private TextView tvSize, tvDegree;
    private PenParamsIconView iconSize, iconDegree;
    /**
     * Called only when the tapped choice was not the selected one.
     */
    private OnChangeListener onChangeListener;

    public CutoutAdjustTypePopup(BaseActivity activity, OnChangeListener listener) {
        super(activity);
        onChangeListener = listener;
        setAnimationStyle(R.style.Animation_Bottom_In);
        setBackground();
        iconSize = (PenParamsIconView) rootView.findViewById(R.id.icon_size);
        iconDegree = (PenParamsIconView) rootView.findViewById(R.id.icon_degree);
        tvSize = (TextView) rootView.findViewById(R.id.tv_size);
        tvDegree = (TextView) rootView.findViewById(R.id.tv_degree);
        iconSize.setType(1);
        iconDegree.setType(2);
        rootView.findViewById(R.id.btn_size).setOnClickListener(this);
        rootView.findViewById(R.id.btn_degree).setOnClickListener(this);
    }

    /**
     * Builds the background in code: white, with 5dp rounded corners, set on the popup's root
     * view.
     */
    private void setBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
        rootView.setBackground(drawable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_cutout_pen_adjust_type;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons return without closing the popup or
        // calling the listener.
        int id = v.getId();
        if (id == R.id.btn_size) {
            if (iconSize.isSelect()) {
                dismiss();
                return;
            }
        } else if (id == R.id.btn_degree) {
            if (iconDegree.isSelect()) {
                dismiss();
                return;
            }
        } else {
            return;
        }
        // Reached only when the tapped button's icon was not selected. The listener runs before
        // dismiss().
        onChangeListener.onChanged();
        dismiss();
    }

    /**
     * Compares the text with the localized p_size string. Any other text, degree or otherwise,
     * selects degree. text must not be null, because equals is called on it. The selected label
     * uses colorPrimary and the other label is black.
     */
    public void setText(String text) {
        if (text.equals(activity.getString(R.string.p_size))) {
            iconSize.setSelect(true);
            iconDegree.setSelect(false);
            tvSize.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            tvDegree.setTextColor(Color.BLACK);
        } else {
            iconSize.setSelect(false);
            iconDegree.setSelect(true);
            tvSize.setTextColor(Color.BLACK);
            tvDegree.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    @Override
    public void show(View v) {
        // Drops the popup down from the anchor view, then moves it 140dp upward from the anchor's
        // bottom edge.
        showAsDropDown(v, 0, -DensityUtils.dp2px(activity, 140));
    }

    public interface OnChangeListener {
        void onChanged();
    }
}
