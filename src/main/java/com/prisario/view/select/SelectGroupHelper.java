package com.prisario.view.select;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a set of views behave like radio buttons: at most one is chosen, a tap on an enabled
 * item chooses it, and a selector shows each item's state.
 */
public class SelectGroupHelper implements View.OnClickListener {
    private final CustomSelector selector;
    private final List<View> items = new ArrayList<>();
    private OnSelectItemListener listener;
    private int selectedPosition = -1;

    public SelectGroupHelper(CustomSelector selector) {
        this.selector = selector;
    }

    /**
     * Takes the views with these ids under parent as the items, in this order (ids not found are
     * left out); none is chosen.
     */
    public void bindItems(View parent, int... ids) {
        items.clear();
        selectedPosition = -1;
        for (int id : ids) {
            View item = parent.findViewById(id);
            if (item != null) {
                items.add(item);
                item.setOnClickListener(this);
                selector.setSelected(item, false);
            }
        }
    }

    public List<View> getItems() {
        return items;
    }

    public void setOnSelectItemListener(OnSelectItemListener listener) {
        this.listener = listener;
    }

    /**
     * -1 while none is chosen.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Chooses the item at position (-1 for none), as a tap would, the listener included.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < items.size()
                && listener != null && !listener.onSelectItem(items.get(position), position)) {
            return;
        }
        select(position);
    }

    @Override
    public void onClick(View v) {
        setSelectedPosition(items.indexOf(v));
    }

    private void select(int position) {
        selectedPosition = position >= 0 && position < items.size() ? position : -1;
        for (int i = 0; i < items.size(); i++) {
            selector.setSelected(items.get(i), i == selectedPosition);
        }
    }
}
