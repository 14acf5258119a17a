/*
 * Stores and reads search history in the search table through one lazily created instance. Each
 * method opens the database from SearchDbHelper, runs one insert, query or delete, and closes it
 * in finally. Errors are logged under the tag db and are not rethrown.
 */
package com.solrera.biaoqu.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solrera.biaoqu.base.BaseApplication;
import com.solrera.biaoqu.entity.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private SearchDbHelper helper;
    private SQLiteDatabase database;

    private static final String TABLE_NAME = "search";

    /**
     * Double-checked locking; because the instance field is volatile, other threads cannot see a
     * half-built object.
     */
    public static SearchHistoryDao getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryDao.class) {
                if (instance == null) {
                    instance = new SearchHistoryDao();
                }
            }
        }
        return instance;
    }

    private SearchHistoryDao() {
        // Uses the application context, so BaseApplication.onCreate must have run first.
        helper = new SearchDbHelper(BaseApplication.getAppContext());
    }

    public void insert(SearchItem searchItem) {
        try {
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", searchItem.getName());
            values.put("tag", searchItem.getTag());
            // Rows are not deduplicated, so the same name can be stored many times.
            database.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("db", e.getMessage());
        } finally {
            if (database != null)
                database.close();
        }
    }

    public List<SearchItem> queryRecent() {
        List<SearchItem> items = new ArrayList<>();
        try {
            database = helper.getWritableDatabase();
            String[] projection={
                    "name",
                    "tag"
            };
            // Orders by _id descending with a limit of 3: with ids 1 to 5 stored, rows 5, 4 and 3
            // come back, newest first.
            Cursor cursor=database.query(TABLE_NAME,projection,null,null,null,null,"_id desc","3");
            while(cursor.moveToNext()){
                String name=cursor.getString(cursor.getColumnIndex("name"));
                String tag= cursor.getString(cursor.getColumnIndex("tag"));
                items.add(new SearchItem(name,tag));
            }
            cursor.close();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("db", e.getMessage());
        } finally {
            if (database != null)
                database.close();
        }
        // On failure the list holds whatever rows were read before the error, possibly none.
        return items;
    }

    public void delete(SearchItem searchItem){
        // Matches by name only, so every row with that name is removed, whatever its tag.
        String whereClause = "name=?";
        String[] whereArgs = {searchItem.getName()};
        try {
            database = helper.getWritableDatabase();
            database.delete(TABLE_NAME, whereClause, whereArgs);
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("db", e.getMessage());
        } finally {
            if (database != null)
                database.close();
        }
    }

    private static volatile SearchHistoryDao instance;
}
