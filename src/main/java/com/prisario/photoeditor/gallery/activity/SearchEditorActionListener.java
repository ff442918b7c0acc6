/*
 * Starts a SearchActivity search when the keyboard's search action is pressed.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
        }
        // Returning false leaves every action unconsumed, search included, so the editor still
        // applies its default handling.
        return false;
    }
}
