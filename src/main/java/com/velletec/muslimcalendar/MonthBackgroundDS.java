/*
 * Stores and reads app data in one SQLite database obtained through MySQLiteHelper. The tables
 * cover per-month background images, saved locations with a single default flag, imported event
 * rows, Hijri month names, and three tables of Hijri day-count adjustments. open() must run before
 * any other instance method, because each one uses the database handle assigned there. Callers get
 * back Strings, MonthBackground objects or lists of string maps, never cursors. The adjustment
 * methods feed each other: setAddHijri walks hijrimonthdays2 rows, sums earlier offsets with
 * getAddHijri, and writes the totals back through setHijriMonthDays2.
 */
package com.velletec.muslimcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class MonthBackgroundDS
{
	// Database fields
	private SQLiteDatabase database;
	/**
	 * The helper owns the connection; database below is only a handle taken from it by open().
	 */
	private MySQLiteHelper dbHelper;
	/**
	 * The order here fixes the column indexes cursorToMB reads (0 _id, 1 month, 2 year, 3
	 * background, 4 cell_images), so reordering this array changes which setter gets which value.
	 */
	private String[] allColumns = { "_id",
			"month", "year", "background", "cell_images" };

	public MonthBackgroundDS(Context context)
	{
		// Only the helper is built here, so the database field stays null until open() is called.
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException
	{
		// Every query and update method dereferences this field, so calling any of them before
		// open() throws a NullPointerException.
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}
	
	/**
	 * PNG is lossless, so the quality argument of 0 has no effect; the whole image is encoded into
	 * memory and returned as one byte array.
	 */
	public static byte[] getBitmapAsByteArray(Bitmap bitmap)
    {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		return outputStream.toByteArray();
    }
	
	public long insertLocations(String cityname, String timezone, String timezoneid, String latitude, String longitude, int defaultx)
	{
		 // When the new row is to be the default, every existing row is cleared first, so at most
		 // one row carries defaultx 1 after the insert; with 0 the current default is kept.
		 if (defaultx == 1) database.execSQL("UPDATE locations SET defaultx = 0 ;");
	      ContentValues values = new ContentValues();
	      values.put("cityname", cityname);
	      values.put("timezone", timezone);
	      values.put("timezoneid", timezoneid);
	      values.put("latitude", latitude);
	      values.put("longitude", longitude);
	      values.put("defaultx", defaultx);
	      // insert returns the new row id, or -1 when the row could not be written.
	      long insertId = database.insert("locations", null,
	      values);
	      return insertId;
	}

	public String getBackground(int month, int year)
	{
		String mc = "";
		String[] ids = new String[] { String.valueOf(month),
				String.valueOf(year) };
		// Several rows can share a month and year; moveToLast below takes the last one SQLite
		// returns, and with no ORDER BY that is SQLite's own row order. An empty result returns
		// "".
		Cursor cursor = database.query("images", allColumns,
				" month = ? AND year = ? ", ids, null,
				null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToLast();
			MonthBackground mb = cursorToMB(cursor);
			mc = mb.getBackground();
		}
		cursor.close();
		return mc;
	}

	public void deleteBackground(int month, int year)
	{
		
		String[] ids = new String[] { String.valueOf(month),
				String.valueOf(year) };
		
		// Removes every row for that month and year, so calling this before insertBackground keeps
		// a single row per month.
		database.delete("images", " month = ? AND year = ? ", ids);
	}

	public MonthBackground insertBackground(int month, int year,
			String background, String cell_images)
	{
		ContentValues values = new ContentValues();
		values.put("month", month);
		values.put("year", year);
		values.put("background", background);
		values.put("cell_images", cell_images);

		// The row is read back by its new id so the returned object carries the stored values,
		// including the generated _id.
		long insertId = database.insert("images", null, values);
		Cursor cursor = database.query("images", allColumns,
				"_id = " + insertId, null, null, null,
				null);
		cursor.moveToFirst();
		MonthBackground mb = cursorToMB(cursor);
		cursor.close();
		return mb;
	}

	/**
	 * Reads by position, so it depends on the query using allColumns in its declared order.
	 */
	private MonthBackground cursorToMB(Cursor cursor)
	{
		MonthBackground mb = new MonthBackground();
		mb.setId(cursor.getLong(0));
		mb.setMonth(cursor.getLong(1));
		mb.setYear(cursor.getLong(2));
		mb.setBackground(cursor.getString(3));
		mb.setcell_images(cursor.getString(4));
		return mb;
	}
	
	public ArrayList<HashMap<String, String>> getLocations()
	{
		ArrayList<HashMap<String, String>> mbs = new ArrayList<HashMap<String, String>>();
		// The projection order fixes the indexes used below (0 cityname, 1 timezone, 2 latitude, 3
		// longitude, 4 id, 5 timezoneid, 6 defaultx); newest ids come first.
		Cursor cursor = database.query("locations", new String[]{"cityname","timezone","latitude","longitude","id","timezoneid","defaultx"}, null,
				null, null, null, "id DESC");
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("defaultx", ""+cursor.getInt(6));
				hm.put("cityname", cursor.getString(0));
				hm.put("timezone", cursor.getString(1));
				// Latitude and longitude are read as doubles and turned back into text, so a
				// stored "3" comes back as "3.0".
				hm.put("latitude", ""+cursor.getDouble(2));
				hm.put("longitude", ""+cursor.getDouble(3));
				hm.put("id", ""+cursor.getLong(4));
				hm.put("timezoneid", cursor.getString(5));
				
				mbs.add(hm);
				
				cursor.moveToNext();
			}
		}
		cursor.close();
		return mbs;
	}
	
	public ArrayList<HashMap<String, String>> getDefaultLocations()
	{
		ArrayList<HashMap<String, String>> mbs = new ArrayList<HashMap<String, String>>();
		// Selects only rows flagged as default, the flag that insertLocations, setLocation and
		// updateLocation maintain.
		String[] ids = new String[] { "1"};
		Cursor cursor = database.query("locations", new String[]{"cityname","timezone","latitude","longitude","id","timezoneid","defaultx"}," defaultx = ? ", ids,
				null, null, "id DESC");
		// Any exception while reading is swallowed, and the maps collected up to that point are
		// still returned.
		try {
		
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("defaultx", ""+cursor.getInt(6));
				hm.put("cityname", cursor.getString(0));
				hm.put("timezone", cursor.getString(1));
				hm.put("latitude", ""+cursor.getDouble(2));
				hm.put("longitude", ""+cursor.getDouble(3));
				hm.put("id", ""+cursor.getLong(4));
				hm.put("timezoneid", cursor.getString(5));
				
				mbs.add(hm);
				
				cursor.moveToNext();
			}
			cursor.close();
		}
		} catch (Exception e) {
            if (cursor != null)
                cursor.close();
		}
		return mbs;
	}
	
	public void deleteLocation(int id)
	{
		// The int id is spliced into the WHERE clause; a missing id deletes nothing.
		database.delete("locations", " id = "+id, null);
	}
	
	public void setLocation(int id)
	{
		// Clearing all other rows first and then setting this one leaves exactly one default when
		// the id exists, and none when it does not.
		database.execSQL("UPDATE locations SET defaultx = 0 "+"WHERE id <> " + id + ";");
		database.execSQL("UPDATE locations SET defaultx = 1 "+"WHERE id = " + id + ";");
	}
	/**
	 * The id is spliced into the SQL as text, so it must be a plain number. With defaultx 0 only
	 * this row changes, which can leave no default row.
	 */
	public void updateLocation(String id, String cityname, int defaultx)
	{
		if (defaultx == 1){
		database.execSQL("UPDATE locations SET defaultx = 0 "+"WHERE id <> " + id + ";");
		}
		// city name is bound as an argument so quotes in it cannot break the statement
		database.execSQL("UPDATE locations SET cityname = ?, defaultx = "+defaultx+" WHERE id = " + id + ";",
				new Object[] { cityname });
	}
	
	/**
	 * Writes one event row from the given fields and returns its row id, or -1 on failure.
	 */
	public long insertFBEvent(String eid, String update_time, String start_time, String end_time, String creator, String description, String name, String location, String privacy, String timezone, String host)
	{
	      ContentValues values = new ContentValues();
	      values.put("eid", eid);
	      values.put("update_time", update_time);
	      values.put("start_time", start_time);
	      values.put("end_time", end_time);
	      values.put("creator", creator);
	      values.put("description", description);
	      values.put("name", name);
	      values.put("location", location);
	      values.put("timezone", timezone);
	      values.put("host", host);
	      long insertId = database.insert("fbevents", null,
	      values);
	      return insertId;
	}
	
	public ArrayList<HashMap<String, String>> getFBEvents(int month, int year)
	{
		ArrayList<HashMap<String, String>> mbs = new ArrayList<HashMap<String, String>>();
		String monthStr = String.valueOf(month);
		String yearStr = String.valueOf(year);
		// Builds a zero-padded "YYYY-MM" key: month 3 of 2024 gives "2024-03" and month 11 gives
		// "2024-11".
		String substr1 = yearStr+"-";
		if (month < 10){
		substr1 += "0";
		}
		substr1 += monthStr;
		// Compares the first seven characters of start_time, so a row matches only when start_time
		// begins with the same year-month text.
		String substr = "substr(start_time,1,7)";
		String substr2 = yearStr+"-";
		if (month < 10){
			substr2 += "0";
			}
		substr2 += monthStr;
		// Both placeholders receive the same key, so the two conditions select the same rows.
		String[] ids = new String[] {substr1, substr2};
		
		Cursor cursor = database.query("fbevents", new String[]{"name","start_time", "end_time", "eid", "id" }, " "
			+ substr + " = ? AND " + substr + " = ? ", ids,
				null, null, "start_time");
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			while (!cursor.isAfterLast())
			{
				
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("name", cursor.getString(0));
				hm.put("start_time", cursor.getString(1));
				// An end_time stored as the literal text "null" is replaced by start_time, so
				// every returned map has a usable end.
				if (cursor.getString(2).equals("null")){
				hm.put("end_time", cursor.getString(1));
				} else {
				hm.put("end_time", cursor.getString(2));
				Log.e("mb", cursor.getString(2));
				}
				hm.put("eid", cursor.getString(3));
				hm.put("id", cursor.getString(4));
				
				mbs.add(hm);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return mbs;
	}
	
	public void deleteFBEvent(int id)
	{
		// An id of 0 deletes every row with a non-negative id; any other value deletes that single
		// row.
		if (id == 0){
			database.delete("fbevents", "id >= "+id, null);
			} else {
		database.delete("fbevents", "id = "+id, null);
			}
	}
	
	public void updateFBEvent(float p, String id)
	{
		// The float is spliced in using Java's text form, so 1.5f is written as 1.5.
		database.execSQL("UPDATE fbevents SET position = " + p +" WHERE id = " + id + ";");
	}
	
	public void setHijriMonth(int month, String mname)
	{
		// month name is bound as an argument so quotes in it cannot break the statement
		database.execSQL("UPDATE hijrimonths SET months = ? WHERE id = '" + month + "';",
				new Object[] { mname });
	}
	
	/**
	 * Returns the name stored under that month id, or "" when there is no such row.
	 */
	public String getHijriMonth(int month)
	{
		String mc = "";
		String[] ids = new String[] { String.valueOf(month) };
		String[] cols = new String[] { "months"};
		Cursor cursor = database.query("hijrimonths", cols,
				" id = ? ", ids, null,
				null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			String mCount = cursor.getString(0);
			mc = "" + mCount;
		}
		cursor.close();
		return mc;
	}
	
	/**
	 * Returns the stored day count for that month and year, or 0 when no row exists or reading
	 * fails.
	 */
	public int getHijriMonthDays(int month, int year)
	{
		int mc = 0;
		String[] ids = new String[] { String.valueOf(month),
				String.valueOf(year) };
		String[] cols = new String[] { "ndays"};
		Cursor cursor = database.query("hijrimonthdays", cols,
				" nmonth = ? AND nyear = ? ", ids, null,
				null, null);
		try {
		
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			int mCount = cursor.getInt(0);
			cursor.close();
			mc = mCount;
		}
		} catch (Exception e) {
            if (cursor != null)
                cursor.close();
		}
		return mc;
	}
	
	/**
	 * Returns the first row as "month:year", for example "5:1445", or "" when the table is empty.
	 */
	public String getCropMonth()
	{
		String mc = "";
		String[] cols = new String[] { "nmonth", "nyear" };
		Cursor cursor = database.query("cropmonth", cols,
				null, null, null,
				null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			mc = cursor.getInt(0)+":"+cursor.getInt(1);
		}
		cursor.close();
		return mc;
	}
	
	public void setCropMonth(int month, int year)
	{
		// There is no WHERE clause, so every row is updated; on an empty table nothing is stored
		// and getCropMonth keeps returning "".
		database.execSQL("UPDATE cropmonth SET "
				+ "nmonth = " + month + ", "+ "nyear = "+year+";");
	}
	
	/**
	 * Checks for a row and then updates or inserts, so writes made here keep one row per month and
	 * year.
	 */
	public void setHijriMonthDays(int month, int year, int day)
	{
		String[] ids = new String[] { String.valueOf(month),
				String.valueOf(year) };
		
		String[] cols = new String[] { "ndays"};
		Cursor cursor = database.query("hijrimonthdays", cols,
				" nmonth = ? AND nyear = ? ", ids, null,
				null, null);
		int found = cursor.getCount();
		cursor.close();
		if (found > 0)
		{
			database.execSQL("UPDATE hijrimonthdays SET "
					+ "ndays = " + day + " WHERE "
					+ "nmonth = " + month + " AND "
					+ "nyear = " + year + ";");
		} else {
		      ContentValues values = new ContentValues();
		      values.put("ndays", day);
		      values.put("nmonth", month);
		      values.put("nyear", year);
		      database.insert("hijrimonthdays", null,
		      values);
		}
	}
	/**
	 * A day of "x" (any case) means the call writes addhijri instead of ndays. An existing row
	 * changes only that one column and keeps its timest. Both values are spliced in unquoted, so
	 * they must be numeric text.
	 */
	public void setHijriMonthDays2(int month, int year, String day, String addhijri, long times)
	{
		String[] ids = new String[] { String.valueOf(month),
				String.valueOf(year) };
		
		String[] cols = new String[] { "ndays"};
		Cursor cursor = database.query("hijrimonthdays2", cols,
				" nmonth = ? AND nyear = ? ", ids, null,
				null, null);
		int found = cursor.getCount();
		cursor.close();
		if (found > 0)
		{
			if (day.equalsIgnoreCase("x")){
			database.execSQL("UPDATE hijrimonthdays2 SET "
					+ "addhijri = " + addhijri + " WHERE "
					+ "nmonth = " + month + " AND "
					+ "nyear = " + year + ";");
			} else {
			database.execSQL("UPDATE hijrimonthdays2 SET "
				+ "ndays = " + day + " WHERE "
				+ "nmonth = " + month + " AND "
				+ "nyear = " + year + ";");
			}
		} else {
		      // A new row always gets timest, so getAddHijri and getAddHijri3 can find it by time.
		      ContentValues values = new ContentValues();
		      if (day.equalsIgnoreCase("x")){
		    	  values.put("nmonth", month);
			      values.put("nyear", year);
			      values.put("timest", times);
			      values.put("addhijri", addhijri);
		      } else {
		      values.put("ndays", day);
		      values.put("nmonth", month);
		      values.put("nyear", year);
		      values.put("timest", times);
		      }
		      database.insert("hijrimonthdays2", null,
		      values);
		}
	}
	
	/**
	 * Toggles the adjustment row keyed by ndate2 and then rewrites ndate on every row whose ndate2
	 * sorts after it as text. That order matches date order only when the values share one
	 * zero-padded layout. Each ndate must be numeric "year-month-day" text, or parsing throws.
	 */
	public void setHijriMonthDaysx(String ndate, String ndate2, int addhijri, int nmax, int nvalue)
	{
		String[] ids = new String[] { ndate2 };
		String[] cols = new String[] { "ndate2","ndate","nmax","addhijri"};
		Log.e("isinya", ndate+" "+ndate2+" "+nmax+" "+nvalue+" addhijri "+addhijri);
		Cursor cursor = database.query("hijrimonthdays3", cols, " ndate2 = ? ", ids, null,
				null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			// The offset is read before the delete below, because it is needed after the row is
			// gone.
			int xaddhijri = cursor.getInt(3);
			cursor.close();
			database.execSQL("DELETE FROM hijrimonthdays3 WHERE ndate2 = '"+ndate2+"';");
			
			Cursor cursor2 = database.query("hijrimonthdays3", cols, " ndate2 > ? ", ids, null,
					null, "ndate2");
			if (cursor2.getCount() > 0)
			{
			cursor2.moveToFirst();
			while (!cursor2.isAfterLast())
			{
				// An offset of zero leaves the date as it is.
				String xndate=cursor2.getString(1);
				String[] nYear = cursor2.getString(1).split("-");
				// Parses ndate as an Islamic-calendar date at midday. With offset -1 here,
				// "1445-03-01" becomes "1445-02-29", since month 2 has 29 days in this chronology.
				DateTime dtIslamic=new DateTime(Integer.parseInt(nYear[0]),Integer.parseInt(nYear[1]),Integer.parseInt(nYear[2]),12,1,1,1,IslamicChronology.getInstance()); 
				if (xaddhijri < 0){
					DateTime dtIslamic2 = dtIslamic.minusDays((xaddhijri*-1));
					String nday = "";
					// Day and month are zero-padded to two digits but the year is not, matching
					// the layout parsed above.
					if (dtIslamic2.getDayOfMonth() > 9) nday = ""+dtIslamic2.getDayOfMonth(); else nday = "0"+dtIslamic2.getDayOfMonth();
					if (dtIslamic2.getMonthOfYear() > 9) xndate = dtIslamic2.getYear()+"-"+dtIslamic2.getMonthOfYear()+"-"+nday; else xndate = dtIslamic2.getYear()+"-0"+dtIslamic2.getMonthOfYear()+"-"+nday;
				} else if(xaddhijri > 0){
					DateTime dtIslamic2 = dtIslamic.plusDays(xaddhijri);
					String nday = "";
					if (dtIslamic2.getDayOfMonth() > 9) nday = ""+dtIslamic2.getDayOfMonth(); else nday = "0"+dtIslamic2.getDayOfMonth();
					if (dtIslamic2.getMonthOfYear() > 9) xndate = dtIslamic2.getYear()+"-"+dtIslamic2.getMonthOfYear()+"-"+nday; else xndate = dtIslamic2.getYear()+"-0"+dtIslamic2.getMonthOfYear()+"-"+nday;
				}
				database.execSQL("UPDATE hijrimonthdays3 SET "
						+ "ndate = '" + xndate + "' WHERE "
						+ "ndate2 = '" + cursor2.getString(0) + "';");
				Log.e("update2", cursor2.getString(0) + " "+cursor2.getString(1)+" "+cursor2.getInt(2)+" addhijri "+cursor2.getInt(3));
				cursor2.moveToNext();
			}
			}
			cursor2.close();
		}
		else {
			cursor.close();
			// In this branch the offset comes from the caller, and the stored row is written
			// before the later rows are shifted.
			int xaddhijri = addhijri;
		      ContentValues values = new ContentValues();
		      values.put("ndate", ndate);
		      values.put("ndate2", ndate2);
		      values.put("nmax", nmax);
		      values.put("nvalue", nvalue);
		      values.put("addhijri", addhijri);
		      long insertId = database.insert("hijrimonthdays3", null,
		      values);
		      Log.e("insert2", "id "+insertId+" "+ndate+" "+ndate2+" "+nmax+" "+nvalue+" addhijri "+addhijri);
		      Cursor cursor2 = database.query("hijrimonthdays3", cols, " ndate2 > ? ", ids, null,
						null, "ndate2");
		      if (cursor2.getCount() > 0)
				{
				cursor2.moveToFirst();
				while (!cursor2.isAfterLast())
				{
					String xndate=cursor2.getString(1);
					String[] nYear = cursor2.getString(1).split("-");
					// This branch shifts the other way: offset 1 turns "1445-03-01" into
					// "1445-02-29", and offset -1 turns it into "1445-03-02".
					DateTime dtIslamic=new DateTime(Integer.parseInt(nYear[0]),Integer.parseInt(nYear[1]),Integer.parseInt(nYear[2]),12,1,1,1,IslamicChronology.getInstance()); 
					if (xaddhijri < 0){
						DateTime dtIslamic2 = dtIslamic.plusDays((xaddhijri*-1));
						String nday = "";
						if (dtIslamic2.getDayOfMonth() > 9) nday = ""+dtIslamic2.getDayOfMonth(); else nday = "0"+dtIslamic2.getDayOfMonth();
						if (dtIslamic2.getMonthOfYear() > 9) xndate = dtIslamic2.getYear()+"-"+dtIslamic2.getMonthOfYear()+"-"+nday; else xndate = dtIslamic2.getYear()+"-0"+dtIslamic2.getMonthOfYear()+"-"+nday;
					} else if(xaddhijri > 0){
						DateTime dtIslamic2 = dtIslamic.minusDays(xaddhijri);
						String nday = "";
						if (dtIslamic2.getDayOfMonth() > 9) nday = ""+dtIslamic2.getDayOfMonth(); else nday = "0"+dtIslamic2.getDayOfMonth();
						if (dtIslamic2.getMonthOfYear() > 9) xndate = dtIslamic2.getYear()+"-"+dtIslamic2.getMonthOfYear()+"-"+nday; else xndate = dtIslamic2.getYear()+"-0"+dtIslamic2.getMonthOfYear()+"-"+nday;
					}
					database.execSQL("UPDATE hijrimonthdays3 SET "
							+ "ndate = '" + xndate + "' WHERE "
							+ "ndate2 = '" + cursor2.getString(0) + "';");
					Log.e("update2", cursor2.getString(0) + " "+cursor2.getString(1)+" "+cursor2.getInt(2)+" addhijri "+cursor2.getInt(3));
					cursor2.moveToNext();
				}
			}
		      cursor2.close();
		}
	}
	
	/**
	 * Sums addhijri over rows whose ndate sorts before the argument. An empty set sums to NULL,
	 * which getInt reads as 0, so the result is "0". It is "" only when reading throws; mc stays
	 * empty, so the result is mCount alone.
	 */
	public String getAddHijrix(String ndate)
	{
		String mc = "";
		String[] ids = new String[] { ndate };
		String[] cols = new String[] { "sum(addhijri)"};
		Cursor cursor = database.query("hijrimonthdays3", cols,
				" ndate < ? ", ids,
				null, null, null);
		String mCount = "";
		try {
		
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			mCount = ""+cursor.getInt(0);
			cursor.close();
		}
		} catch (Exception e) {
            if (cursor != null)
                cursor.close();
            mCount = "";
		}
		return mc+mCount;
	}

	/**
	 * Returns "nmax:nvalue:ndate2" for the first row with that ndate; a row holding 30, 29 and
	 * "1445-09-01" gives "30:29:1445-09-01". It returns "" when there is no match or an error.
	 */
	public String getAddHijriy(String ndate)
	{
		String mc = "";
		String[] ids = new String[] { ndate };
		String[] cols = new String[] { "nmax", "nvalue", "ndate2" };
		Cursor cursor = database.query("hijrimonthdays3", cols,
				" ndate = ? ", ids,
				null, null, null);
		String mCount = "";
		try {
			
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			mCount = cursor.getInt(0)+":"+cursor.getInt(1)+":"+cursor.getString(2);
			cursor.close();
		}
		} catch (Exception e) {
            if (cursor != null)
                cursor.close();
            mCount = "";
		}
		return mc+mCount;
	}
	
	/**
	 * Looks up by ndate2 and returns ndate, the reverse of getAddHijriy's key, or "" when there is
	 * no match.
	 */
	public String getAddHijriz(String ndate)
	{
		String mc = "";
		String[] ids = new String[] { ndate };
		String[] cols = new String[] { "ndate" };
		Cursor cursor = database.query("hijrimonthdays3", cols,
				" ndate2 = ? ", ids,
				null, null, null);
		String mCount = "";
		
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			mCount = cursor.getString(0);
		}
		cursor.close();
		return mc+mCount;
	}
	
	/**
	 * Sums the offsets strictly before the given time, so a row with exactly that timest is left
	 * out; setAddHijri depends on this so each row's total covers only earlier rows.
	 */
	public String getAddHijri(long time)
	{
		String mc = "";
		String[] ids = new String[] { String.valueOf(time) };
		String[] cols = new String[] { "sum(addhijri)"};
		Cursor cursor = database.query("hijrimonthdays2", cols,
				" timest < ? ", ids,
				null, null, null);
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			String mCount = ""+cursor.getInt(0);
			cursor.close();
			mc = "" + mCount;
		}
		return mc;
	}
	
	/**
	 * Returns ndays of the latest row at or before the time: with rows at 100 (ndays 2) and 200
	 * (ndays 3), time 150 gives "2", 200 gives "3" and 50 gives "0".
	 */
	public String getAddHijri3(long time)
	{
		String mc = "";
		String[] ids = new String[] { String.valueOf(time) };
		String[] cols = new String[] { "ndays"};
		Cursor cursor = database.query("hijrimonthdays2", cols,
				" timest <= ? ", ids,
				null, null, "timest DESC", "1");
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			int ic = cursor.getInt(0);
			mc = "" + ic;
		} else {
			mc = "0";		
		}
		cursor.close();
		return mc;
	}
	
	/**
	 * Walks the rows after the given time in ascending timest order. With no such rows the loop
	 * body never runs.
	 */
	public void setAddHijri(long time)
	{
		String[] ids = new String[] { String.valueOf(time) };
		String[] cols = new String[] { "ndays","nmonth","nyear","timest","addhijri"};
		Cursor cursor = database.query("hijrimonthdays2", cols,
				" timest > ? ", ids,
				null, null, "timest ASC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
				String addhijri = getAddHijri(cursor.getLong(3));
				// The running sum is passed as day and "x" as addhijri, so setHijriMonthDays2
				// takes its ndays branch and stores the sum in ndays of the matching row.
				setHijriMonthDays2(cursor.getInt(1),cursor.getInt(2),""+addhijri,"x",cursor.getLong(3));
				cursor.moveToNext();
		}
		cursor.close();
	}
	
	public void resetHijriMonth()
	{
		
		// Clears every adjustment table and the month names; locations, backgrounds, events and
		// cropmonth are left untouched.
		database.delete("hijrimonthdays", null, null);
		database.delete("hijrimonthdays2", null, null);
		database.delete("hijrimonthdays3", null, null);
		database.delete("hijrimonths", null, null);
		
		// Reseeds the twelve month names under ids 1 to 12, the ids getHijriMonth and
		// setHijriMonth look up.
		String DATABASE_CREATE5 = "insert into hijrimonths ("
			+"id, months"
			+ ") values(1,'Muharram'); ";
		
		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(2,'Safar'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(3,'Rabi Al-awwal'); ";
		
		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(4,'Rabi Al-thani'); ";
		
		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(5,'Jumada Al-awwal'); ";
		
		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(6,'Jumada Al-thani'); ";
		
		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(7,'Rajab'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(8,'Shaban'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(9,'Ramadan'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(10,'Shawwal'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(11,'Zul-qaadah'); ";

		database.execSQL(DATABASE_CREATE5);
		DATABASE_CREATE5 = "insert into hijrimonths ("
		+ "id, months"
		+ ") values(12,'Zul-hijjah'); ";
		
		database.execSQL(DATABASE_CREATE5);
	}
}
