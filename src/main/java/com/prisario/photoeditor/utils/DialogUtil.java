package com.prisario.photoeditor.utils;

import android.content.Context;
import android.widget.Toast;

import photo.editor.photofilter.photocollage.R;

/**
 * Short notices of the editors.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * A picture takes at most 25 stickers: said when one more is asked for.
     */
    public static void showLimitTip(Context context) {
        Toast.makeText(context, R.string.sticker_limit_tip, Toast.LENGTH_SHORT).show();
    }
}
