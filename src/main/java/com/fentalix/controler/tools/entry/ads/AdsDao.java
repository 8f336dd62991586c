package com.fentalix.controler.tools.entry.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's record of entry names (ads.db): one table per owner, named by the caller, each row a
 * name. Values go in as parameters; the table name is quoted as an identifier.
 */
public final class AdsDao {

    private static SQLiteDatabase open(Context context, String table) {
        SQLiteDatabase db = context.openOrCreateDatabase("ads.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (name TEXT)");
        return db;
    }

    /** Adds a row with the name to the table. */
    public static void addEntry(String name, String table, Context context) {
        SQLiteDatabase db = open(context, table);
        db.execSQL("INSERT INTO \"" + table + "\" (name) VALUES (?)", new Object[] { name });
        db.close();
    }

    /** Deletes the table's rows that match the where clause and its arguments. */
    public static void deleteEntries(String table, String where, String[] args, Context context) {
        SQLiteDatabase db = open(context, table);
        db.delete("\"" + table + "\"", where, args);
        db.close();
    }
}
