/*
 * Input filter for album names that rejects inserted text containing any character FileNameUtils
 * reports as illegal, and shows a toast naming that character.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.prisario.photoeditor.gallery.util.FileNameUtils;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class AlbumNameFilter implements InputFilter {
    final NewAlbumDialog dialog;

    AlbumNameFilter(NewAlbumDialog newAlbumDialog) {
        this.dialog = newAlbumDialog;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String findIllegalChar = FileNameUtils.findIllegalChar(source.toString());
        // A null or empty result means nothing illegal was found; returning null keeps the
        // insertion as typed.
        if (findIllegalChar == null || "".equals(findIllegalChar)) {
            return null;
        }
        ToastUtil.show(dialog.context, String.format(dialog.context.getString(R.string.rename_input_fliter), findIllegalChar));
        // An empty string drops the whole insertion, so a pasted string with one bad character
        // inserts nothing at all.
        return "";
    }
}
