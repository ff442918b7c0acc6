/*
 * Input filter for EditTextDialog that rejects inserted text containing any character
 * FileNameUtils reports as illegal, and shows a toast naming that character.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.prisario.photoeditor.gallery.util.FileNameUtils;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class NameInputFilter implements InputFilter {
    final EditTextDialog dialog;

    NameInputFilter(EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String findIllegalChar = FileNameUtils.findIllegalChar(source.toString());
        // Null or empty means nothing illegal; returning null keeps the insertion unchanged.
        if (findIllegalChar == null || "".equals(findIllegalChar)) {
            return null;
        }
        ToastUtil.show(this.dialog.context, String.format(this.dialog.context.getString(R.string.rename_input_fliter), findIllegalChar));
        // The empty string drops the whole insertion, so a paste with one bad character inserts
        // nothing.
        return "";
    }
}
