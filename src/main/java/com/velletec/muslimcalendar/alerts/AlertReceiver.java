package com.velletec.muslimcalendar.alerts;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;

import com.velletec.muslimcalendar.CreateNotification;
import com.velletec.muslimcalendar.R;
import com.velletec.muslimcalendar.Setting;
import com.velletec.muslimcalendar.Utils;

/**
 * Calendar reminders. A reminder broadcast posts a notification for each event whose reminder time
 * (its begin less the reminder's minutes) has come, while alerts are on; with alerts off it clears
 * them. "removeOldReminders" marks the reminders already due as handled.
 */
public class AlertReceiver extends BroadcastReceiver {
	static final String CHANNEL_ID = "reminders";
	static final String KEY_HANDLED_UNTIL = "alerts_handled_until";
	/** How far back and ahead of now the event instances are read. */
	static final long WINDOW = 7L * 24 * 60 * 60 * 1000;

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		long now = System.currentTimeMillis();
		if ("removeOldReminders".equals(intent.getAction())) {
			prefs.edit().putLong(KEY_HANDLED_UNTIL, now).commit();
			return;
		}
		if (!prefs.getBoolean(Setting.KEY_ALERTS, true)) {
			nm.cancelAll();
			return;
		}
		long handledUntil = prefs.getLong(KEY_HANDLED_UNTIL, 0);
		Uri.Builder b = Instances.CONTENT_URI.buildUpon();
		ContentUris.appendId(b, now - WINDOW);
		ContentUris.appendId(b, now + WINDOW);
		Cursor instances = context.getContentResolver().query(b.build(),
				new String[] { Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN }, "visible = ?", new String[] { "1" }, Instances.BEGIN);
		while (instances.moveToNext()) {
			long eventId = instances.getLong(0);
			long begin = instances.getLong(2);
			Cursor reminders = context.getContentResolver().query(Reminders.CONTENT_URI, new String[] { Reminders.MINUTES },
					Reminders.EVENT_ID + " = ?", new String[] { String.valueOf(eventId) }, null);
			while (reminders.moveToNext()) {
				long alarmTime = begin - reminders.getLong(0) * 60000L;
				if (alarmTime <= now && alarmTime > handledUntil && begin >= now - WINDOW) {
					notify(context, prefs, nm, (int) eventId, instances.getString(1));
					break;
				}
			}
			reminders.close();
		}
		instances.close();
		prefs.edit().putLong(KEY_HANDLED_UNTIL, now).commit();
	}

	private void notify(Context context, SharedPreferences prefs, NotificationManager nm, int id, String title) {
		Notification.Builder builder = CreateNotification.builder(context, nm, CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH);
		builder.setSmallIcon(R.drawable.a31)
				.setContentTitle(title == null || title.length() == 0 ? context.getString(R.string.no_title_label) : title)
				.setContentText("Reminder")
				.setSound(Uri.parse(Utils.getRingTonePreference(context)));
		if (prefs.getBoolean(Setting.KEY_ALERTS_VIBRATE, false)) {
			builder.setVibrate(new long[] { 0, 300, 200, 300 });
		}
		nm.notify(id, builder.build());
	}
}
