package com.velletec.muslimcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.format.Time;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Hands the month screen's requests on: a new event goes to the device's event editor, and the
 * visible calendars are chosen in a list of the provider's calendars.
 */
public class CalendarController {
	/** Event types, as the callers pass them. */
	public static final long CREATE_EVENT = 1L;
	public static final long LAUNCH_SELECT_VISIBLE_CALENDARS = 2048L;

	private static final WeakHashMap<Context, CalendarController> instances = new WeakHashMap<Context, CalendarController>();
	private final Context mContext;

	private CalendarController(Context context) {
		mContext = context;
	}

	public static CalendarController getInstance(Context context) {
		synchronized (instances) {
			CalendarController controller = instances.get(context);
			if (controller == null) {
				controller = new CalendarController(context);
				instances.put(context, controller);
			}
			return controller;
		}
	}

	public void sendEventRelatedEvent(Object sender, long eventType, long eventId, long startMillis, long endMillis,
			int x, int y, long selectedMillis) {
		if (eventType == CREATE_EVENT) {
			Intent intent = new Intent(Intent.ACTION_INSERT, Events.CONTENT_URI);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
			if (endMillis > 0) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
			}
			mContext.startActivity(intent);
		}
	}

	public void sendEvent(Object sender, long eventType, Time start, Time end, long eventId, int viewType) {
		if (eventType == LAUNCH_SELECT_VISIBLE_CALENDARS) {
			selectVisibleCalendars();
		}
	}

	/** Lists the calendars with their visible flag; OK stores the flags and reloads the month. */
	private void selectVisibleCalendars() {
		Cursor cursor = mContext.getContentResolver().query(Calendars.CONTENT_URI,
				new String[] { Calendars._ID, Calendars.CALENDAR_DISPLAY_NAME, Calendars.VISIBLE }, null, null, Calendars._ID);
		final long[] ids = new long[cursor.getCount()];
		final String[] names = new String[ids.length];
		final boolean[] visible = new boolean[ids.length];
		final HashMap<Long, Boolean> before = new HashMap<Long, Boolean>();
		for (int i = 0; cursor.moveToNext(); i++) {
			ids[i] = cursor.getLong(0);
			names[i] = cursor.getString(1);
			visible[i] = cursor.getInt(2) != 0;
			before.put(ids[i], visible[i]);
		}
		cursor.close();
		new AlertDialog.Builder(mContext).setTitle("Calendar List")
				.setMultiChoiceItems(names, visible, new DialogInterface.OnMultiChoiceClickListener() {
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						visible[which] = isChecked;
					}
				}).setNegativeButton("Cancel", null)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < ids.length; i++) {
							if (before.get(ids[i]) != visible[i]) {
								ContentValues values = new ContentValues();
								values.put(Calendars.VISIBLE, visible[i] ? 1 : 0);
								mContext.getContentResolver().update(
										android.content.ContentUris.withAppendedId(Calendars.CONTENT_URI, ids[i]), values, null, null);
							}
						}
						// The month screen reloads its grid and events, as on any other return.
						if (mContext instanceof MainActivity) {
							((MainActivity) mContext).onActivityResult((int) LAUNCH_SELECT_VISIBLE_CALENDARS, Activity.RESULT_OK, null);
						}
					}
				}).show();
	}
}
