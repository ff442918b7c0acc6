/*
 * Forwards selection events from SearchActivity's search adapter to the activity. A size change
 * updates the count text, the select-all state and isAllFavorite, an item change redraws the check
 * marks, and entering or leaving select mode swaps the title view.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.group.SelectionListener;

import photo.editor.photofilter.photocollage.R;

final class SearchSelectListener implements SelectionListener {
    final SearchActivity activity;

    SearchSelectListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectSizeChanged(int selectedSize) {
        activity.mSelectCount.setText(activity.getString(R.string.share_selected_count, selectedSize));
        // Select-all shows as selected only when the count equals mSearchAdapter.countItems(),
        // which leaves out the section headers.
        activity.refreshAllSelectState(selectedSize == activity.mSearchAdapter.countItems());
        // Recomputed on every size change, so it tracks the current selection.
        activity.isAllFavorite = activity.mSearchAdapter.getSelectionManager().areAllCollected();
    }

    @Override
    public final void onSelectItemChange() {
        activity.mSearchAdapter.notifyCheckChanged();
    }

    @Override
    public final void onSelectStateChanged(boolean current) {
        // true means select mode was entered, so the flipper advances to the selection title;
        // false steps back to the normal one.
        if (current) {
            activity.mTitleViewFlipper.showNext();
        } else {
            activity.mTitleViewFlipper.showPrevious();
        }
        activity.resetTitleState();
    }
}
