/*
 * Tests the location screen (SimplebarActivity and its Fragment2 list) and how the default
 * location drives the month screen. Before each test the provider is registered and MainActivity
 * is started. AppDriver.devicePosition sets the position and zone before each addLocation. The
 * tests then check that only one default is kept, that the subtitle shows a ticking clock with the
 * zone offset, and that the Hijri date rolls over after sunset. The JVM default zone is saved and
 * restored in finally, so a zone set during the flow stays inside the test.
 */
package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void start() {
		AppDriver.registerProvider();
		app.start();
	}

	@Test
	public void addingLocationsKeepsOneDefaultAndTheMonthShowsItsClock() throws Exception {
		TimeZone device = TimeZone.getDefault();
		try {
			SimplebarActivity s = app.open("Location", SimplebarActivity.class);
			AppDriver.devicePosition(-6.2, 106.8, "Asia/Jakarta");
			// An empty name is refused with a toast and stores nothing. Jakarta is then added as
			// the default and London is not, so two locations exist, and the "changed" preference
			// reads 1.
			AppDriver.addLocation(s, "", true);
			assertEquals("Please give a name for your location", ShadowToast.getTextOfLatestToast());
			AppDriver.addLocation(s, "Jakarta", true);
			AppDriver.devicePosition(51.5, -0.1, "Europe/London");
			AppDriver.addLocation(s, "London", false);
			ArrayList<HashMap<String, String>> all = app.activity.getmbDS().getLocations();
			assertEquals(2, all.size());
			assertEquals("Jakarta", app.activity.getmbDS().getDefaultLocations().get(0).get("cityname"));
			assertEquals(1, AppDriver.prefs().getInt("changed", 0));

			// back on the month, the default location's clock and offset show every second
			app.back();
			// Idling the looper lets the clock's updates run. The offset shown is Jakarta's,
			// because it is the default. A real 1100 ms sleep then moves the wall clock past a
			// second, so the subtitle text must differ.
			org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(app.subtitle(), app.subtitle().endsWith("(GMT+07:00)"));
			String first = app.subtitle();
			Thread.sleep(1100);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(!first.equals(app.subtitle()));

			// in the list (newest first): rename London, refuse an empty name, make it the default, delete Jakarta
			s = app.open("Location", SimplebarActivity.class);
			// Rows are listed newest first, so row 0 is London and row 1 is Jakarta.
			Fragment2 list = Fragment2.getInstance();
			action(s, list, 0, 1);
			AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
			// The toast is reset so the next assertion can only pass on a toast from this refused
			// edit, not from the earlier empty add.
			ShadowToast.reset();
			((EditText) edit.findViewById(R.id.userInputx)).setText("");
			edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppDriver.idle();
			assertEquals("Please give a name for your location", ShadowToast.getTextOfLatestToast());
			action(s, list, 0, 1);
			edit = (AlertDialog) ShadowDialog.getLatestDialog();
			((EditText) edit.findViewById(R.id.userInputx)).setText("Greenwich");
			edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppDriver.idle();
			assertEquals("Greenwich", app.activity.getmbDS().getLocations().get(0).get("cityname"));
			// Making row 0 the default leaves Greenwich as the only default.
			action(s, list, 0, 2);
			assertEquals("Greenwich", app.activity.getmbDS().getDefaultLocations().get(0).get("cityname"));
			assertEquals(1, app.activity.getmbDS().getDefaultLocations().size());
			// Deleting row 1 (Jakarta) and confirming removes it from both the database and the
			// list adapter.
			action(s, list, 1, 0);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			AppDriver.idle();
			assertEquals(1, app.activity.getmbDS().getLocations().size());
			assertEquals(1, list.getAdapter().getCount());
		} finally {
			TimeZone.setDefault(device);
		}
	}

	/** An Etc/GMT zone whose clock now reads between from and to hours. */
	private static int offsetWhereItIs(double from, double to) {
		// For offsets -11 to 12, the local hour is (UTC minutes / 60 + offset), wrapped into 0 to
		// 24; the +24 keeps negative values in range. The first match wins. For example, at UTC
		// 10:30 a window of 19.5 to 23.5 first matches offset 9 (19.5). Since the 24 offsets cover
		// every hour, a window of four or more hours always matches.
		org.joda.time.DateTime utc = new org.joda.time.DateTime(org.joda.time.DateTimeZone.UTC);
		for (int offset = -11; offset <= 12; offset++) {
			double h = ((utc.getMinuteOfDay() / 60.0 + offset) % 24 + 24) % 24;
			if (h >= from && h < to) return offset;
		}
		throw new AssertionError();
	}

	@Test
	public void afterSunsetTheHijriDayIsTheNextOne() {
		for (boolean evening : new boolean[] { true, false }) {
			// on the equator, at the zone's own meridian, the sun sets near 18:00 on the clock
			int offset = evening ? offsetWhereItIs(19.5, 23.5) : offsetWhereItIs(9, 15);
			// IANA Etc zones invert the sign, so Etc/GMT-7 is UTC+7; a positive offset therefore
			// takes "-". Latitude 0 and longitude offset × 15 put the place on the equator at the
			// zone's meridian.
			String zone = "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset);
			app.activity.getmbDS().insertLocations("Here", zone, zone, "0", String.valueOf(offset * 15), 1);
			AppDriver.setPrefs("hijriPref=true;hijrioptionPref=1");
			// The running activity is torn down and started again so it reads the new location and
			// preferences.
			app.controller.pause().stop().destroy();
			app.start();
			// The expected date is noon of the zone's current date, moved one day ahead in the
			// evening case and then converted to Hijri. It is compared as "d-m-y" with the today2
			// field.
			org.joda.time.DateTime day = new org.joda.time.DateTime(org.joda.time.DateTimeZone.forID(zone)).withTimeAtStartOfDay().plusHours(12);
			org.joda.time.DateTime h = new org.joda.time.DateTime(day.getYear(), day.getMonthOfYear(), day.getDayOfMonth(), 12, 0)
					.plusDays(evening ? 1 : 0).withChronology(org.joda.time.chrono.IslamicChronology.getInstance());
			assertEquals(zone, h.getDayOfMonth() + "-" + h.getMonthOfYear() + "-" + h.getYear(), AppDriver.field(app.activity, "today2"));
		}
	}

	/** A long press on a row, then the action bar's Delete (0), Edit (1) or Default (2). */
	private static void action(SimplebarActivity s, Fragment2 list, int row, int item) {
		// The long press is sent straight to the listener, with a null view and id 0. The
		// ActionMenuItem is then built with id and order equal to item, which picks the action.
		ListView lv = list.getListView();
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, row, 0);
		list.onOptionsItemSelected(new ActionMenuItem(s, 0, item, 0, item, "item"));
		AppDriver.idle();
	}

	@Test
	public void withoutAPositionItSaysSo() {
		SimplebarActivity s = app.open("Location", SimplebarActivity.class);
		LocationManager lm = (LocationManager) s.getSystemService(Context.LOCATION_SERVICE);
		// With every provider disabled, addCurrentLocation finds no position and shows a toast.
		for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, false);
		s.addCurrentLocation();
		assertEquals("Your position is not available", ShadowToast.getTextOfLatestToast());
	}
}
