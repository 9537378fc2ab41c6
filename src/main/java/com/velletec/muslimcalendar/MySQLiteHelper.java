/*
 * Creates and versions the SQLite database "images.db". It holds tables for month images, prayer
 * times per date key, locations, events, Hijri month names, three Hijri month-length tables and a
 * crop-month row. The framework calls onCreate when the database file is first opened. onCreate
 * builds the nine tables and seeds hijrimonths with twelve named rows and cropmonth with one row.
 * onUpgrade drops every table and then calls onCreate, so any version increase discards all stored
 * rows.
 */
package com.velletec.muslimcalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

/**
 * Public so other code can build queries on the images table without repeating the literal table
 * and column names.
 */
public static final String TABLE_IMAGES = "images";
public static final String COLUMN_ID = "_id";
public static final String COLUMN_MONTH = "month";
public static final String COLUMN_BACKGROUND = "background";
public static final String COLUMN_CELL_IMAGES = "cell_images";
public static final String COLUMN_YEAR = "year";

private static final String DATABASE_NAME = "images.db";
/**
 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade deletes all
 * existing data.
 */
private static final int DATABASE_VERSION = 1;

// Database creation sql statement
private static final String DATABASE_CREATE1 = "create table "
	+ TABLE_IMAGES + "(" 
	+ COLUMN_ID + " integer primary key autoincrement, "
	+ COLUMN_MONTH + " integer, "
	+ COLUMN_YEAR + " integer, "
	+ COLUMN_BACKGROUND + " blob, " + COLUMN_CELL_IMAGES + " text not null); ";
/**
 * tanggal is the primary key, so each tanggal value can appear only once; inserting a duplicate
 * tanggal fails.
 */
private static final String DATABASE_CREATE2 = "create table prayertimes (tanggal text primary key, Fajr text, Sunrise text, locId integer, Zuhr text, Asr text, Maghrib text, Isha text, alarm integer, alarm2 integer); ";
private static final String DATABASE_CREATE3 = "create table locations (id integer primary key autoincrement, longitude real, latitude real, cityname text, timezone text, timezoneid text, defaultx integer); ";
private static final String DATABASE_CREATE4 = "create table fbevents (id integer primary key autoincrement, eid real, update_time real, start_time text, end_time text, creator real, description text, name text, location text, privacy text, timezone text, host text); ";
/**
 * Unlike the other statements this is a mutable instance field: onCreate runs it as the create
 * statement, then reuses the field for each insert into hijrimonths.
 */
private String DATABASE_CREATE5 = "create table hijrimonths (id integer primary key, months text); ";
private String DATABASE_CREATE6 = "create table hijrimonthdays (nyear integer, nmonth integer, ndays integer); ";
/**
 * Rows inserted without ndays or addhijri get 0 for those columns.
 */
private String DATABASE_CREATE7 = "create table hijrimonthdays2 (nyear integer, nmonth integer, ndays integer DEFAULT 0, timest real, addhijri integer DEFAULT 0); ";
private String DATABASE_CREATE8 = "create table hijrimonthdays3 (ndate text, nmax integer, nvalue integer DEFAULT 0, ndate2 text, addhijri integer DEFAULT 0); ";
/**
 * Like DATABASE_CREATE5, onCreate reassigns this field after running it, here to hold the seed
 * insert for cropmonth.
 */
private String DATABASE_CREATE9 = "create table cropmonth (nyear integer, nmonth integer); ";

public MySQLiteHelper(Context context) {
  // Passes a null cursor factory, so the default cursors are used. The database is created or
  // upgraded only when it is first opened, not here.
  super(context, DATABASE_NAME, null, DATABASE_VERSION);
}

@Override
public void onCreate(SQLiteDatabase database) {
  database.execSQL(DATABASE_CREATE1);
  database.execSQL(DATABASE_CREATE2);
  database.execSQL(DATABASE_CREATE3);
  database.execSQL(DATABASE_CREATE4);
  // hijrimonths must exist before the twelve inserts below; ids 1 to 12 give the month order
  // Muharram to Zul-hijjah.
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(1,'Muharram'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(2,'Safar'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(3,'Rabi Al-awwal'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(4,'Rabi Al-thani'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(5,'Jumada Al-awwal'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(6,'Jumada Al-thani'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(7,'Rajab'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(8,'Shaban'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(9,'Ramadan'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(10,'Shawwal'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(11,'Zul-qaadah'); ";
  database.execSQL(DATABASE_CREATE5);
  DATABASE_CREATE5 = "insert into hijrimonths (id, months) values(12,'Zul-hijjah'); ";
  database.execSQL(DATABASE_CREATE5);
  // The three Hijri month-length tables and cropmonth start empty, apart from the single cropmonth
  // seed row below.
  database.execSQL(DATABASE_CREATE6);
  database.execSQL(DATABASE_CREATE7);
  database.execSQL(DATABASE_CREATE8);
  database.execSQL(DATABASE_CREATE9);
  // Seeds one row with nmonth 0 and nyear 0, so cropmonth starts with exactly one row.
  DATABASE_CREATE9 = "insert into cropmonth (nmonth, nyear) values(0, 0); ";
  database.execSQL(DATABASE_CREATE9);
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	Log.w(MySQLiteHelper.class.getName(),
	    "Upgrading database from version " + oldVersion + " to "
	        + newVersion + ", which will destroy all old data");
	    // DROP TABLE IF EXISTS means a table missing from an older schema does not make the
	    // upgrade fail.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
	    for (String table : new String[] { "prayertimes", "locations", "fbevents", "hijrimonths", "hijrimonthdays",
	    		"hijrimonthdays2", "hijrimonthdays3", "cropmonth" }) {
	    	db.execSQL("DROP TABLE IF EXISTS " + table);
	    }
	    // Rebuilds every table with the same seed rows as a fresh install; old rows are not
	    // carried over.
	    onCreate(db);
	}
}
