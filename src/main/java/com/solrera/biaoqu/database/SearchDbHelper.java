/*
 * Creates the SQLite database biaoqu.db at version 1, with a search table holding an
 * auto-increment id, a name and a tag.
 */
package com.solrera.biaoqu.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {

    public SearchDbHelper(Context context) {
        //数据库名称
        super(context, "biaoqu.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ "search" +"(_id integer primary key autoincrement, name varchar(20), tag varchar(20))");
    }

    /**
     * Empty, so raising the version number leaves the existing schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
