/*
 * Keeps a local SQLite list of task UUIDs in table TASK of SmartAlbum.db, schema version 1. Each
 * public method opens the database, does one insert, one full read or one full delete, and closes
 * it again. The sqLiteDatabase field only holds the open handle between those steps.
 */
package com.rentalio.smartalbum.domain.repository.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SmartAlbumDatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase sqLiteDatabase;

    public SmartAlbumDatabaseHelper(Context context) {
        super(context, "SmartAlbum.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table TASK ( " +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "UUID VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Any version change drops TASK and rebuilds it empty, so stored UUIDs do not survive an
        // upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TASK");
        onCreate(sqLiteDatabase);
    }

    public void insertTask(String taskUuid) {
        sqLiteDatabase = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        // UUID has no unique constraint, so inserting the same value twice stores two rows with
        // distinct IDs.
        contentValues.put("UUID", taskUuid);
        sqLiteDatabase.insert("TASK", null, contentValues);
        contentValues.clear();
        sqLiteDatabase.close();
    }
    public List<String> getTasksFromDb(){
        sqLiteDatabase = getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("TASK", null, null, null, null, null, null);
        List<String> taskList = new ArrayList<>();
        // An empty table makes moveToFirst return false, so an empty list is returned rather than
        // null.
        if (cursor.moveToFirst()) {
            do {
                taskList.add(cursor.getString(cursor.getColumnIndex("UUID")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return  taskList;
    }

    public void deleteAllTaskFromDb() {
        sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.delete("TASK", null, null);
        sqLiteDatabase.close();
    }
}
