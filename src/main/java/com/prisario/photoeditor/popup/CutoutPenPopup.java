/*
 * A small non-focusable popup that shows one pen-parameter icon with a text label and, when its
 * confirm view is tapped, passes the icon's current type to the listener given at construction and
 * then closes. onBindView finds the views and starts at type 1, and setType can change the icon
 * and label afterwards. showPopupWindow measures the content so it can place the popup relative to
 * the anchor.
 */
package com.prisario.photoeditor.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.base.popup.BasePopup;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.PenParamsIconView;
import com.lb.library.DensityUtils;

import resources.DrawableIds;
import app.resources.LayoutIds;
import resources.StringIds;
import resources.StyleIds;
import app.resources.ViewIds;

public class CutoutPenPopup extends BasePopup implements View.OnClickListener {

    private PenParamsIconView iconSize;
    private TextView tvSize;
    /**
     * Called only from the confirm click, with no null check, so a listener must be passed to the
     * constructor.
     */
    private PenTypeListener onChangeListener;

    public CutoutPenPopup(BaseActivity baseActivity, PenTypeListener listener) {
        super(baseActivity, true);
        this.onChangeListener = listener;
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
        return LayoutIds.layoutCutoutPen;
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
        tvSize = view.findViewById(ViewIds.idSizeText);

        view.findViewById(ViewIds.idConfirm).setOnClickListener(this);
        // This runs after the views are found because setType writes to iconSize and tvSize, which
        // are still null before onBindView.
        setType(1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.idConfirm) {
            // The type is read from the icon before dismiss, so it is whatever setType last set.
            onChangeListener.onTypeSelected(iconSize.getType());
            dismiss();
        }
    }

    /**
     * Type 1 shows the size label and any other value shows the opacity label, and the icon gets
     * the same type.
     */
    public void setType(int type) {
        iconSize.setType(type);
        (type == 1 ? tvSize : tvSize).setText(((BaseActivity) mActivity).getText(type == 1 ? StringIds.labelSize : StringIds.labelOpacity));
    }

    @Override
    public void showPopupWindow(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Measuring with 0, which is an unspecified MeasureSpec, gives the content its wanted size
        // so the width and height below are known before the first layout.
        mContentView.measure(0, 0);
        int xOffset = -mContentView.getMeasuredWidth() / 2;
        int dpToPx = DensityUtils.dp2px(mActivity, 16.0f);
        // The popup's centre sits 16dp right of the anchor's left edge, and it is lifted by its
        // own height plus 48dp. For example, at density 2 a 200px-wide content gives x = -100 + 32
        // = -68.
        mPopupWindow.showAsDropDown(view, xOffset + dpToPx, (-mContentView.getMeasuredHeight()) - DensityUtils.dp2px(mActivity, 48.0f));
    }

    public interface PenTypeListener {
        void onTypeSelected(int type);
    }
}
