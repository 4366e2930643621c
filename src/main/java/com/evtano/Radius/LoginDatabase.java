package com.evtano.Radius;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the logged-in user: a row holds the mobile number and password of a login,
 * and logout deletes it.
 */
public class LoginDatabase extends SQLiteOpenHelper
{

    public static final String TABLE_NAME = "login_table";
    public static final String DATABASE_NAME = "login.db";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "MOBILE";
    public static final String COL_3 = "PASSWORD";

    public LoginDatabase(Context context) {
        super(context , DATABASE_NAME , null , 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "MOBILE TEXT," +
                "PASSWORD TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME );
        onCreate(db);
    }

    public boolean insertData(String mobile, String password)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,mobile);
        contentValues.put(COL_3,password);
        long result = db.insert(TABLE_NAME,null ,contentValues);
        return result != -1;
    }

    /**
     * The caller receives an open cursor over every row; an empty one means nobody is logged in.
     */
    public Cursor getalldata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_NAME,null);
    }

    public void deletedata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME);
    }
}
