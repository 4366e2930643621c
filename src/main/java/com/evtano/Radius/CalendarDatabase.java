/*
 * Stores calendar events in a local SQLite table, one row per event with a text date, day, month
 * and message, plus a second table of update dates. Each query method opens the database through
 * the helper and returns a raw Cursor, which the caller must move and close. The insert methods
 * report success as a boolean, based on SQLite's -1 failure row id. Calender.java clears and
 * refills the event table from a web feed. It then reads the distinct months for its spinner and
 * the rows of one month for its list.
 */
package com.evtano.Radius;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CalendarDatabase extends SQLiteOpenHelper
{

    public static final String TABLE_NAME = "calendar_table";
    public static final String DATABASE_NAME = "stlawrence.db";
    public static final String COL_1 = "ID";
    public static final String COL_2 = "DATE";
    public static final String COL_3 = "DAY";
    public static final String COL_4 = "MONTH";
    public static final String COL_5 = "MESSAGE";

    public CalendarDatabase(Context context) {
        // Schema version 1; raising this number makes onUpgrade run against an existing database
        // file, and the null factory gives the default Cursor type.
        super(context , DATABASE_NAME , null , 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME +" (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "DATE TEXT," +
                "DAY TEXT," +
                "MONTH TEXT," +
                "MESSAGE TEXT)");
        // Both tables are created in the same step, so code that reads updatedate_table can rely
        // on it existing whenever the event table does.
        db.execSQL("create table updatedate_table (ID INTEGER PRIMARY KEY AUTOINCREMENT,UPDATEDDATE TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row instead of migrating it; Calender refills the event
        // table from the feed only when it finds the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME );
        db.execSQL("DROP TABLE IF EXISTS updatedate_table" );
        onCreate(db);

    }

    public boolean insertData( String date,String day,String month,String message)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,date);
        contentValues.put(COL_3,day);
        contentValues.put(COL_4,month);
        contentValues.put(COL_5,message);
        // insert returns the new row id, or -1 when SQLite rejects the row, and -1 is mapped to
        // false.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    public Cursor getalldata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME,null);
        return res;
    }
    public void deletedata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_NAME);
    }
    public Cursor getmonth(String month)
    {
        SQLiteDatabase db= this.getWritableDatabase();
        // The month is bound as a parameter, so it must equal the stored MONTH text exactly, such
        // as a spinner entry read back from spinnermonth.
        Cursor res = db.rawQuery("select * from "+ TABLE_NAME+" where `"+COL_4+"` = ?" , new String[]{String.valueOf(month)});
        return res;

    }
    public Cursor spinnermonth()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        // Yields one row per distinct MONTH value, with no ORDER BY. Calender selects the entry
        // that ends in the current month's abbreviation, wherever it stands.
        Cursor res = db.rawQuery("SELECT distinct  month FROM "+TABLE_NAME,null);
        return res;
    }

  public boolean insertUpdatedateData( String date)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("UPDATEDDATE",date);

        long result = db.insert(" updatedate_table",null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    public Cursor getupdatedate()
    {
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor res = db.rawQuery("select * from updatedate_table ",null);

        return res;
    }

    public void deleteupdatedatedata()
    {
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from updatedate_table");
    }

}
