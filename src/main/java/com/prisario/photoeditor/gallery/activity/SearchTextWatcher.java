/*
 * Reacts to every edit of the search field. Non-empty text swaps the history panel for the results
 * list and searches at once. Empty text clears the results and rebuilds the search history.
 */
package com.prisario.photoeditor.gallery.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > 0) {
            activity.mClearText.setVisibility(View.VISIBLE);
            activity.mSearchBtn.setVisibility(View.GONE);
            activity.mSearchImageRecyclerview.setVisibility(View.VISIBLE);
            activity.mSearchHistoryLayout.setVisibility(View.GONE);
            // Searches on every change to the text, not only on the keyboard's search action.
            activity.search();
        } else {
            // Groups are cleared before the history is rebuilt, so stale results are not left in
            // the adapter.
            activity.mSearchAdapter.clearGroups();
            activity.initSearchHistory();
            activity.mClearText.setVisibility(View.GONE);
            activity.mSearchBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
