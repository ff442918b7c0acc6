/*
 * Filters typing in the search box: it rejects illegal file-name characters and whitespace-only
 * text typed into an empty box, and shows a toast naming the rejected text.
 */
package com.prisario.photoeditor.gallery.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.prisario.photoeditor.gallery.util.FileNameUtils;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class SearchInputFilter implements InputFilter {
    final SearchActivity activity;

    SearchInputFilter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(final CharSequence source, int start, final int end, final Spanned dest, final int dstart, final int dend) {
        String illegalChar = FileNameUtils.findIllegalChar(source.toString());
        String currentText = activity.mSearchEdittext.getText() == null ? "" : activity.mSearchEdittext.getText().toString();
        // Returning "" inserts nothing, while the final null keeps the typed text unchanged, as
        // the InputFilter contract defines.
        if (TextUtils.isEmpty(currentText) && TextUtils.isEmpty(source.toString())) {
            return "";
        } else if ((illegalChar != null && !"".equals(illegalChar)) || (TextUtils.isEmpty(currentText) && TextUtils.isEmpty(source.toString().trim()))) {
            ToastUtil.show(activity, String.format(activity.getString(R.string.rename_input_fliter), TextUtils.isEmpty(illegalChar) ? source.toString() : illegalChar));
            return "";
        } else {
            return null;
        }
    }
}
