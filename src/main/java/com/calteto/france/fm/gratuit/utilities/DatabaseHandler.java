/*
 * SQLite helper for a single favorites table keyed by station id, created at schema version 1.
 * addFavorite writes one Radio's four fields and replaces any existing row with the same id.
 */
package com.calteto.france.fm.gratuit.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.calteto.france.fm.gratuit.models.Radio;

public final class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, which is what makes the replace in addFavorite overwrite a row
        // instead of duplicating it.
        db.execSQL("CREATE TABLE favorites (id TEXT PRIMARY KEY, name TEXT, logo TEXT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(Radio radio) {
        ContentValues values = new ContentValues();
        values.put("id", radio.id);
        values.put("name", radio.name);
        values.put("logo", radio.logo);
        values.put("url", radio.url);
        // Adding the same station twice leaves one row holding the latest name, logo and url.
        getWritableDatabase().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
