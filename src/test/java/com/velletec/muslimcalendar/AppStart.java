package com.velletec.muslimcalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): starts MainActivity on its Robolectric host with the calendar
 * provider stand-in registered, prints the month title it shows and writes a screenshot.
 * -Dapp.prefs="hijriPref=true;hijrioptionPref=1" sets preferences first;
 * -Dapp.events="Title|yyyy-MM-dd|days|visible;..." adds events (all day) to the provider;
 * -Dapp.do="up;down;left;right;today;tap:D;doubletap:D;longpress:D;menu:Setting;rotate" acts in turn;
 * also "location:Name:lat:lon:Zone/Id[:default]" (the device's position and zone, added on the
 * location screen), "setting:key=value" (changed on the settings screen) and "hijrimonth:N"
 * (a month picked on the Hijri months screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver.registerProvider();
		AppDriver.setPrefs(System.getProperty("app.prefs", ""));
		long shown = AppDriver.addCalendar("Personal", true), hidden = AppDriver.addCalendar("Hidden", false);
		for (String ev : System.getProperty("app.events", "").split(";")) {
			if (ev.isEmpty()) continue;
			String[] f = ev.split("\\|");
			String[] d = f[1].split("-");
			long begin = AppDriver.millis(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]), 0, 0);
			AppDriver.addEvent(f.length > 3 && f[3].equals("hidden") ? hidden : shown, f[0], begin,
					begin + Integer.parseInt(f[2]) * 86400000L, true);
		}
		AppDriver app = new AppDriver();
		app.start();
		System.out.println("Title: " + app.title());
		for (String step : System.getProperty("app.do", "").split(";")) {
			if (step.isEmpty()) continue;
			String[] s = step.split(":");
			if (s[0].equals("today")) app.activity.onMenuClick2(null);
			else if (s[0].equals("tap")) app.tap(Integer.parseInt(s[1]));
			else if (s[0].equals("doubletap")) app.doubleTap(Integer.parseInt(s[1]));
			else if (s[0].equals("longpress")) app.longPress(Integer.parseInt(s[1]));
			else if (s[0].equals("menu")) app.menu(s[1]);
			else if (s[0].equals("rotate")) app.rotate();
			else if (s[0].equals("location")) {
				SimplebarActivity screen = app.open("Location", SimplebarActivity.class);
				AppDriver.devicePosition(Double.parseDouble(s[2]), Double.parseDouble(s[3]), s[4]);
				AppDriver.addLocation(screen, s[1], s.length > 5 && s[5].equals("default"));
				app.back();
			} else if (s[0].equals("setting")) {
				app.open("Setting", Setting.class);
				AppDriver.setPrefs(s[1]);
				app.back();
			} else if (s[0].equals("hijrimonth")) {
				app.open("Setting", Setting.class);
				HijriMonths months = org.robolectric.Robolectric.buildActivity(HijriMonths.class).setup().get();
				android.widget.ListView list = AppDriver.findList(months.getWindow().getDecorView());
				System.out.println("Hijri months: " + list.getAdapter().getItem(Integer.parseInt(s[1]) - 1));
				org.robolectric.Shadows.shadowOf(list).performItemClick(Integer.parseInt(s[1]) - 1);
				android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("Dialog: " + (d == null ? null : org.robolectric.Shadows.shadowOf(d).getMessage()));
				app.back();
			}
			else app.fling(s[0]);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
			System.out.println("After " + step + ": title " + app.title() + ", subtitle " + app.subtitle() + ", toast " + ShadowToast.getTextOfLatestToast()
					+ ", started " + AppDriver.startedActivity(app.activity));
		}
		String shot = System.getProperty("app.shot", "target/start.png");
		app.screenshot(shot);
		System.out.println("Screenshot: " + shot);
	}
}
