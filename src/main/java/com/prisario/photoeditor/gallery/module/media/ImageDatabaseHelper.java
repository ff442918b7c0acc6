/*
 * Creates the app's local SQLite database "photoedit.db" at schema version 1 with two tables. The
 * image table has one row per media file, and the album table has one row per album folder.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, and IF NOT EXISTS keeps a
 * repeated create from failing.
 */
package com.prisario.photoeditor.gallery.module.media;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ImageDatabaseHelper extends SQLiteOpenHelper {

    public ImageDatabaseHelper(Context context) {
        super(context, "photoedit.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _data holds the file path and is UNIQUE NOT NULL, so the same path cannot be stored
        // twice. _time and last_modify have no default and must be supplied on every insert. A
        // zero collect, encrypt or delete time means not collected, not encrypted or not deleted,
        // matching ImageEntity's checks.
        String imageTable = "CREATE TABLE IF NOT EXISTS image (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  _data TEXT UNIQUE NOT NULL," +
                "  _size INTEGER DEFAULT 0," +
                "  _time INTEGER NOT NULL," +
                "  last_modify INTEGER NOT NULL," +
                "  longitude REAL DEFAULT 0," +
                "  latitude REAL DEFAULT 0," +
                "  address TEXT," +
                "  full_address TEXT," +
                "  media_type INTEGER DEFAULT 1," +
                "  bucket_id  INTEGER DEFAULT 0," +
                "  bucket_name TEXT," +
                "  orientation INTEGER DEFAULT 0," +
                "  collect_time INTEGER DEFAULT 0," +
                "  encrypt_time INTEGER DEFAULT 0," +
                "  delete_time INTEGER DEFAULT 0," +
                "  width INTEGER DEFAULT 0," +
                "  height INTEGER DEFAULT 0," +
                "  duration INTEGER DEFAULT 0" +
                ")";
        db.execSQL(imageTable);
        // album_path is unique, so each folder has at most one row. The default sort of 9999
        // matches GroupEntity's default, and type defaults to 1.
        String albumTable = "CREATE TABLE IF NOT EXISTS album (" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "  album_path TEXT UNIQUE NOT NULL," +
                "  album_name TEXT NOT NULL," +
                "  sort INTEGER DEFAULT 9999," +
                "  type INTEGER DEFAULT 1" +
                ")";
        db.execSQL(albumTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
