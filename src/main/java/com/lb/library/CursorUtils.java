package com.lb.library;

import android.database.Cursor;

/**
 * Closes a query's cursor whatever state it is in.
 */
public final class CursorUtils {
    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
