package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import app.resources.ColorIds;

/**
 * Vertical index of the collage layout shop: one entry per photo count, 1 to 18. Tapping an entry
 * selects it and tells the listener; the layout grid moves the selection as it scrolls.
 */
public class LayoutSideBar extends ScrollView implements View.OnClickListener {

    /**
     * Same as the largest number of photos a layout takes.
     */
    private static final int GROUP_COUNT = 18;

    private final LinearLayout container;
    private OnSelectListener listener;
    private int selectIndex;

    public LayoutSideBar(Context context) {
        this(context, null);
    }

    public LayoutSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int height = DensityUtils.dp2px(context, 44);
        for (int i = 0; i < GROUP_COUNT; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setText(String.valueOf(i + 1));
            item.setTextSize(15);
            item.setTag(i);
            item.setOnClickListener(this);
            container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        refreshItems();
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the entry of the given group and scrolls it into view; the listener is not called.
     */
    public void setSelectIndex(int index) {
        selectIndex = index;
        refreshItems();
        View item = container.getChildAt(index);
        if (item != null) {
            smoothScrollTo(0, item.getTop() - (getHeight() - item.getHeight()) / 2);
        }
    }

    private void refreshItems() {
        int normal = ContextCompat.getColor(getContext(), ColorIds.tab_text_normal);
        int selected = ContextCompat.getColor(getContext(), ColorIds.tab_text_selected);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView item = (TextView) container.getChildAt(i);
            item.setSelected(i == selectIndex);
            item.setTextColor(i == selectIndex ? selected : normal);
        }
    }

    @Override
    public void onClick(View v) {
        selectIndex = (Integer) v.getTag();
        refreshItems();
        if (listener != null) {
            listener.onIndexSelected(selectIndex);
        }
    }

    public interface OnSelectListener {
        void onIndexSelected(int index);
    }
}
