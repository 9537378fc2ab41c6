package com.velletec.muslimcalendar;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.Settings;

/**
 * Small helpers shared by the screens: config values, the shown time zone, the alert ringtone and
 * the one-time work after an upgrade.
 */
public class Utils {
	static final String KEY_TIMEZONE = "preferences_home_tz";

	public static boolean getConfigBool(Context context, int key) {
		return context.getResources().getBoolean(key);
	}

	/** Records the zone id the app shows times in. */
	public static void setTimeZone(Context context, String timeZone) {
		prefs(context).edit().putString(KEY_TIMEZONE, timeZone).apply();
	}

	public static String getRingTonePreference(Context context) {
		return prefs(context).getString(Setting.KEY_ALERTS_RINGTONE,
				Settings.System.DEFAULT_NOTIFICATION_URI.toString());
	}

	public static void setRingTonePreference(Context context, String value) {
		prefs(context).edit().putString(Setting.KEY_ALERTS_RINGTONE, value).apply();
	}

	/** Asks for a sync of the calendars, then disables UpgradeReceiver so this runs once. */
	public static void trySyncAndDisableUpgradeReceiver(Context context) {
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		ContentResolver.requestSync(null, CalendarContract.AUTHORITY, extras);
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(context, UpgradeReceiver.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
