package com.evtano.Radius;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the schools the user has added: one row per school, with its name, logo, base
 * URL and status. The school whose status is "active" is the one the screens show.
 */
public class SchoolInfoDatabase extends SQLiteOpenHelper
{

    public static final String TABLE_NAME = "schoolinfo_table";
    public static final String DATABASE_NAME = "schoolinfo.db";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "NAME";
    public static final String COL_3 = "LOGO";
    public static final String COL_4 = "URL";
    public static final String COL_5 = "STATUS";

    public SchoolInfoDatabase(Context context) {
        super(context , DATABASE_NAME , null , 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order is relied on by index elsewhere: 0 ID, 1 NAME, 2 LOGO, 3 URL, 4 STATUS.
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NAME TEXT," +
                "LOGO TEXT," +
                "URL TEXT," +
                "STATUS TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME );
        onCreate(db);
    }

    /**
     * Adds a school as "inactive"; updatedata makes it the active one.
     */
    public boolean insertData(String name, String logo, String url)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,name);
        contentValues.put(COL_3,logo);
        contentValues.put(COL_4,url);
        contentValues.put(COL_5,"inactive");
        long result = db.insert(TABLE_NAME,null ,contentValues);
        return result != -1;
    }

    /**
     * The caller receives an open cursor over every row, in the order they were added.
     */
    public Cursor getalldata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        return db.rawQuery("select * from "+TABLE_NAME,null);
    }

    /**
     * Makes the named school the only "active" one. The screens pass the name as they show it,
     * with "/" turned into "'" and trimmed, so that form matches too.
     */
    public void updatedata(String name)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues inactive = new ContentValues();
        inactive.put(COL_5,"inactive");
        db.update(TABLE_NAME, inactive, null, null);
        ContentValues active = new ContentValues();
        active.put(COL_5,"active");
        db.update(TABLE_NAME, active, COL_2 + " = ? or trim(replace(" + COL_2 + ", '/', '''')) = ?",
                new String[]{name, name});
    }
}
