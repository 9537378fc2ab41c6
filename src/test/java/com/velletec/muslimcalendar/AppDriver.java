package com.velletec.muslimcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Drives the app as a user would on its Robolectric host: the calendar provider stand-in,
 * preferences, touches on the month grid, and screenshots. Used by the start command and the tests.
 */
public class AppDriver {
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static void registerProvider() {
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
	}

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context());
	}

	/** "key=value;key=value": true and false are booleans, the rest strings. */
	public static void setPrefs(String spec) {
		SharedPreferences.Editor e = prefs().edit();
		for (String kv : spec.split(";")) {
			if (kv.isEmpty()) continue;
			String[] p = kv.split("=", 2);
			if (p[1].equals("true") || p[1].equals("false")) e.putBoolean(p[0], Boolean.parseBoolean(p[1]));
			else e.putString(p[0], p[1]);
		}
		e.commit();
	}

	public static long addCalendar(String name, boolean visible) {
		ContentValues v = new ContentValues();
		v.put(CalendarContract.Calendars.NAME, name);
		v.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
		v.put(CalendarContract.Calendars.ACCOUNT_NAME, "me@example.org");
		v.put(CalendarContract.Calendars.OWNER_ACCOUNT, "me@example.org");
		v.put(CalendarContract.Calendars.VISIBLE, visible ? 1 : 0);
		return ContentUris.parseId(context().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, v));
	}

	/** An event from begin to end millis; allDay events run from midnight to midnight. */
	public static long addEvent(long calendarId, String title, long begin, long end, boolean allDay) {
		ContentValues v = new ContentValues();
		v.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		v.put(CalendarContract.Events.TITLE, title);
		v.put(CalendarContract.Events.DTSTART, begin);
		v.put(CalendarContract.Events.DTEND, end);
		v.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);
		v.put(CalendarContract.Events.ORGANIZER, "me@example.org");
		return ContentUris.parseId(context().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
	}

	public static long millis(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTimeInMillis();
	}

	public MainActivity start() {
		dalvik.system.CloseGuard.setEnabled(false);
		// the host's clock runs from the epoch: set it to the wall clock, as a device's is
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	public String title() {
		return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.textview)).getText().toString();
	}

	public String subtitle() {
		TextView t = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.textview_subtitle);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Field f = MainActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public List<String> cells() {
		return field(activity, "list");
	}

	/** The index of the cell of this day in the shown month (not a neighbour month's grey day). */
	public int cell(int day) {
		List<String> cells = cells();
		for (int i = 0; i < cells.size(); i++) {
			String[] f = cells.get(i).split("_");
			if (Integer.parseInt(f[0]) == day && !f[1].equals("GREY")) return i;
		}
		throw new IllegalArgumentException("no cell for day " + day);
	}

	private View grid() {
		return activity.findViewById(R.id.switcher);
	}

	/** A point in view coordinates: the bitmap's y is scaled to the view's height. */
	private float[] point(RectF r) {
		float height = (Float) field(activity, "height");
		View sv = activity.findViewById(R.id.surfaceView2);
		return new float[] { r.centerX(), r.centerY() * sv.getMeasuredHeight() / height };
	}

	private void touch(int action, long down, long time, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		grid().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A fling from the middle of the grid: "up", "down", "left" or "right". */
	public void fling(String direction) {
		RectF r = field(activity, "rectBackground");
		float[] c = point(r);
		float dx = 0, dy = 0, step = Math.min(r.width(), r.height()) / 8;
		if (direction.equals("up")) dy = -step;
		if (direction.equals("down")) dy = step;
		if (direction.equals("left")) dx = -step;
		if (direction.equals("right")) dx = step;
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, c[0], c[1]);
		for (int i = 1; i <= 3; i++) touch(MotionEvent.ACTION_MOVE, t, t + 10 * i, c[0] + dx * i, c[1] + dy * i);
		touch(MotionEvent.ACTION_UP, t, t + 40, c[0] + dx * 3, c[1] + dy * 3);
		idle();
	}

	public void tap(int day) {
		float[] c = point(((RectF[]) field(activity, "rect"))[cell(day)]);
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, c[0], c[1]);
		touch(MotionEvent.ACTION_UP, t, t + 50, c[0], c[1]);
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public void doubleTap(int day) {
		float[] c = point(((RectF[]) field(activity, "rect"))[cell(day)]);
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, c[0], c[1]);
		touch(MotionEvent.ACTION_UP, t, t + 50, c[0], c[1]);
		touch(MotionEvent.ACTION_DOWN, t + 150, t + 150, c[0], c[1]);
		touch(MotionEvent.ACTION_UP, t + 150, t + 200, c[0], c[1]);
		idle();
	}

	public void longPress(int day) {
		float[] c = point(((RectF[]) field(activity, "rect"))[cell(day)]);
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, c[0], c[1]);
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(MotionEvent.ACTION_UP, t, t + 1000, c[0], c[1]);
		idle();
	}

	/** Opens the popup menu's screen as MainActivity starts it, for result. */
	public <T extends android.app.Activity> T open(String item, Class<T> screen) {
		menu(item);
		started = shadowOf(activity).getNextStartedActivityForResult();
		T s = Robolectric.buildActivity(screen, started.intent).setup().get();
		idle();
		return s;
	}

	private org.robolectric.shadows.ShadowActivity.IntentForResult started;

	/** Back from the screen opened last: MainActivity gets its result. */
	public void back() {
		shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
		idle();
	}

	/** Where the device is, and its time zone. */
	public static void devicePosition(double lat, double lon, String zone) {
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
		android.location.LocationManager lm = (android.location.LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
		android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
	}

	/** Adds the device's position on the location screen under this name. */
	public static void addLocation(SimplebarActivity s, String name, boolean isDefault) {
		s.addCurrentLocation();
		android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) d.findViewById(R.id.userInputx)).setText(name);
		((android.widget.CheckBox) d.findViewById(R.id.chkDefault)).setChecked(isDefault);
		d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Turns the device to landscape: the activity handles the change itself. */
	public void rotate() {
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
	}

	/** Writes the activity's window to a PNG file. */
	public void screenshot(String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static String startedActivity(android.app.Activity a) {
		android.content.Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData());
	}

	public static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Picks the popup menu's item with this title. */
	public void menu(String title) {
		activity.getSupportActionBar().getCustomView().findViewById(R.id.menubutton).performClick();
		android.view.WindowManagerGlobal wm = android.view.WindowManagerGlobal.getInstance();
		String[] roots = wm.getViewRootNames();
		ListView list = findList(wm.getRootView(roots[roots.length - 1]));
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (list.getAdapter().getItem(p).toString().equals(title)) {
				shadowOf(list).performItemClick(p);
				AppDriver.idle();
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

}
