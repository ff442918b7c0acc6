package com.lb.library;

import android.widget.EditText;

/**
 * Reading the content of edit fields.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * The field's text as a string, without leading and trailing blanks when trim is set.
     */
    public static String getText(EditText editText, boolean trim) {
        String text = editText.getText().toString();
        return trim ? text.trim() : text;
    }
}
