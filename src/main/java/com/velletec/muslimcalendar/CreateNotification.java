package com.velletec.muslimcalendar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the notification that shows today's Hijri date with the icon of that day.
 */
public class CreateNotification {
	static final String CHANNEL_ID = "hijri_date";
	static final int NOTIFICATION_ID = 1;
	private final NotificationManager nm;
	private final Context context;
	private final int icon;
	private final String text;

	public CreateNotification(NotificationManager nm, Context context, int icon, String text) {
		this.nm = nm;
		this.context = context;
		this.icon = icon;
		this.text = text;
	}

	/** A builder on the given channel, made first where the platform needs one. */
	public static Notification.Builder builder(Context context, NotificationManager nm, String channel, String name, int importance) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(channel, name, importance));
			return new Notification.Builder(context, channel);
		}
		return new Notification.Builder(context);
	}

	public void execute() {
		Notification.Builder builder = builder(context, nm, CHANNEL_ID, "Hijri date", NotificationManager.IMPORTANCE_LOW);
		Intent open = new Intent(context, MainActivity.class);
		builder.setSmallIcon(icon)
				.setContentTitle(text)
				.setContentText(context.getString(R.string.app_name))
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
