/*
 * A popup with two pen-parameter icons, size as type 1 and opacity as type 0, each with a text
 * label. setText marks one icon as selected and gives its label the highlight colour, while the
 * other icon is unselected and its label turns black. Tapping either the confirm view or the
 * opacity button closes the popup. It opens shifted up from the anchor by a fixed 120dp.
 */
package com.prisario.photoeditor.popup;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtils;

import resources.ColorIds;
import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import resources.StyleIds;
import app.resources.ViewIds;

public class DoodleAdjustTypePopup extends BasePopup implements View.OnClickListener {

    private AdjustTypeListener onChangeListener;
    private PenParamsIconView iconSize;
    private PenParamsIconView iconOpacity;
    private TextView tvSize;
    private TextView tvOpacity;

    public DoodleAdjustTypePopup(BaseActivity baseActivity, AdjustTypeListener adjustTypeListener) {
        super(baseActivity, true);
    }

    @Override
    public int getAnimationStyle() {
        return StyleIds.animStylePopup;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return ContextCompat.getDrawable(mActivity, DrawableIds.popupBackground);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layoutDoodleAdjust;
    }

    @Override
    public boolean isFocusable() {
        return false;
    }

    @Override
    public boolean isOutsideTouchable() {
        return false;
    }

    @Override
    public void onBindView(View view) {
        iconSize = view.findViewById(ViewIds.idPenSizeIcon);
        iconOpacity = view.findViewById(ViewIds.idPenOpacityIcon);
        tvSize = view.findViewById(ViewIds.idSizeText);
        tvOpacity = view.findViewById(ViewIds.idOpacityText);
        // Both icon types are fixed at bind time, and only their selected state changes later,
        // through setText.
        iconSize.setType(1);
        iconOpacity.setType(0);
        view.findViewById(ViewIds.idConfirm).setOnClickListener(this);
        // Only these two views get the click listener, so other taps in the layout do nothing
        // here.
        view.findViewById(ViewIds.idOpacityButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm belongs to the size icon and the opacity button to the opacity icon. Each closes
        // the popup, whichever icon is selected.
        if (id == ViewIds.idConfirm) {
            dismiss();

        } else if (id != ViewIds.idOpacityButton) {
        } else {
            dismiss();
        }
    }

    public void setText(String label) {
        // The caller must pass the exact localized size label, and label must not be null. Any other
        // text, including the opacity label, selects opacity.
        boolean isSizeLabel = label.equals(((BaseActivity) mActivity).getString(StringIds.labelSize));
        // The highlight colour is resolved once and given to whichever label ends up selected.
        int color = ContextCompat.getColor(mActivity, ColorIds.highlightColor);
        if (isSizeLabel) {
            iconSize.setSelect(true);
            iconOpacity.setSelect(false);
            this.tvSize.setTextColor(color);
            // Black is used for the unselected label.
            this.tvOpacity.setTextColor(Color.BLACK);
            return;
        }
        // This is the opacity branch: the selection and colours are the mirror image of the size
        // branch above.
        iconSize.setSelect(false);
        iconOpacity.setSelect(true);
        tvSize.setTextColor(Color.BLACK);
        this.tvOpacity.setTextColor(color);
    }

    @Override
    public void showPopupWindow(View view) {
        // The x offset is 0, so the popup starts at the anchor's left edge. At density 2, 120dp is
        // 240px, so its top sits 240px above the anchor's bottom edge.
        mPopupWindow.showAsDropDown(view, 0, -DensityUtils.dp2px(mActivity, 120.0f));
    }

    public interface AdjustTypeListener {
    }
}
