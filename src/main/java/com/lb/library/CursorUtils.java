package com.lb.library;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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

    /** Closes the cursor and then the database it came from; either may be null. */
    public static void close(Cursor cursor, SQLiteDatabase database) {
        close(cursor);
        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
