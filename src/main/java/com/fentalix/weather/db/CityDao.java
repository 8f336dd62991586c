/*
 * SQLiteOpenHelper for the city database. Opening a new file runs onCreate, which fills the table
 * from city.txt. Both queries open the database, read one result and close the helper again, so
 * every call reopens the file.
 */
package com.fentalix.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 城市数据库：city 表（code, name）在首次打开时由随应用发布的 assets/city.txt（每行 "编码,名称"）建立。
 */
public class CityDao extends SQLiteOpenHelper {

    private final Context context;

    public CityDao(Context context, String name) {
        // Version 1 with an empty onUpgrade, so onCreate is the only place the table is built and
        // filled.
        super(context, name, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (code TEXT PRIMARY KEY, name TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines with exactly two comma-separated parts are stored; a line with no
                // comma or with a comma inside the name is skipped.
                String[] parts = line.split(",");
                if (parts.length == 2) {
                    // The two parts are bound as code and name; a repeated code breaks the primary
                    // key and makes execSQL throw.
                    db.execSQL("INSERT INTO city (code, name) VALUES (?, ?)", parts);
                }
            }
            reader.close();
        } catch (IOException e) {
            // Rows inserted before an IOException stay in the table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 城市编码是否在数据库中
     */
    public final boolean containsCity(String code) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT 1 FROM city WHERE code = ?", new String[] { code });
        boolean found = cursor.moveToFirst();
        cursor.close();
        // Closing after each query means the next call reopens the database.
        close();
        return found;
    }

    /**
     * 默认城市：数据库的第一个城市编码
     */
    public final String getDefaultCode() {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT code FROM city ORDER BY rowid LIMIT 1", null);
        String code = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        close();
        return code;
    }
}
