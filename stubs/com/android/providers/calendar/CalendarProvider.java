/*
 * Stand-in for the device's calendar provider (CalendarContract, authority com.android.calendar),
 * which the JVM host lacks. A small SQLite-backed provider: calendars, events, reminders and
 * attendees are inserted, queried, updated and deleted on their CONTENT_URIs, and
 * instances/when/<begin>/<end> gives one row per non-recurring event overlapping that range (its
 * _id is the event's), joined with its calendar's columns, with the given selection and sort order.
 * The start command and the tests register it with Robolectric.setupContentProvider.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarProvider extends ContentProvider {
	private static final String[] TABLES = { "calendars", "events", "reminders", "attendees" };
	/**
	 * Unlike the platform provider, which expands recurring events into one instance per
	 * occurrence with its own row id, this query drops every event that has an rrule and gives
	 * each row the event's _id.
	 */
	private static final String INSTANCES = "SELECT e._id AS _id, e._id AS event_id, e.dtstart AS begin,"
			+ " COALESCE(e.dtend, e.dtstart) AS end, e.title, e.eventLocation, e.description, e.dtstart, e.dtend,"
			+ " e.allDay, e.eventColor, e.rrule, e.eventTimezone, e.hasAttendeeData, e.organizer, e.hasAlarm,"
			+ " e.original_sync_id, e.calendar_id, COALESCE(c.calendar_displayName, c.name) AS calendar_displayName, c.calendar_color, c.visible,"
			+ " c.calendar_access_level, c.maxReminders, c.allowedReminders, c._sync_id, c.ownerAccount"
			+ " FROM events e JOIN calendars c ON e.calendar_id = c._id"
			+ " WHERE e.rrule IS NULL AND e.dtstart <= CAST(? AS INTEGER) AND COALESCE(e.dtend, e.dtstart) >= CAST(? AS INTEGER)";
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "calendar-provider.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
						+ " calendar_displayName TEXT, account_name TEXT, account_type TEXT,"
						+ " calendar_color INTEGER DEFAULT -12285196, ownerAccount TEXT, canOrganizerRespond INTEGER DEFAULT 1,"
						+ " visible INTEGER DEFAULT 1, sync_events INTEGER DEFAULT 1, calendar_access_level INTEGER DEFAULT 700,"
						+ " maxReminders INTEGER DEFAULT 5, allowedReminders TEXT DEFAULT '0,1,2', _sync_id TEXT)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
						+ " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
						+ " eventColor INTEGER, rrule TEXT, eventTimezone TEXT, hasAttendeeData INTEGER DEFAULT 0,"
						+ " organizer TEXT DEFAULT '', hasAlarm INTEGER DEFAULT 0, original_sync_id TEXT)");
				db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
						+ " minutes INTEGER, method INTEGER DEFAULT 1)");
				db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
						+ " attendeeName TEXT, attendeeEmail TEXT, attendeeRelationship INTEGER, attendeeStatus INTEGER,"
						+ " attendeeIdentity TEXT, attendeeIdNamespace TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The table a URI names. */
	private String table(Uri uri) {
		List<String> path = uri.getPathSegments();
		// Only these four tables are served; other calendar URIs, such as colors or extended
		// properties, throw here, unlike on the platform.
		if (path.isEmpty() || !Arrays.asList(TABLES).contains(path.get(0))) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return path.get(0);
	}

	/** The selection, narrowed to the row of a URI that ends in an id. */
	private String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) return selection;
		return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
	}

	/** The selection's arguments, with the URI's id first where it has one. */
	private String[] args(Uri uri, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		if (path.size() < 2) return selectionArgs;
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(Long.parseLong(path.get(1))));
		if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
		return args.toArray(new String[0]);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 4 && path.get(0).equals("instances") && path.get(1).equals("when")) {
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(Long.parseLong(path.get(3))));
			args.add(String.valueOf(Long.parseLong(path.get(2))));
			if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
			String columns = projection == null ? "*" : TextUtils.join(", ", projection);
			String sql = "SELECT " + columns + " FROM (" + INSTANCES + ") AS Instances"
					+ (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
					+ (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
			return helper.getReadableDatabase().rawQuery(sql, args.toArray(new String[0]));
		}
		return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), args(uri, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		// Null for every URI, where the platform provider returns a MIME type.
		return null;
	}
}
