/*
 * Robolectric tests that drive the month screen through AppDriver: each test sets preferences,
 * starts the activity, then checks the title and grid cells after flings, taps, rotation or saved
 * state. A cell is a string split on "_": field 0 is the day number, field 1 reads "GREY" for days
 * outside the shown month, and field 5 holds the Hijri day. Expected values come from Joda's
 * DateTime and IslamicChronology for the current clock, so the months tested move with the run
 * date. A test that restarts the activity tears the old one down first.
 */
package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MonthScreenTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void provider() {
		// Runs before every test, ahead of any start(), so the activity's calendar queries reach
		// the test provider.
		AppDriver.registerProvider();
	}

	private static String thisMonth() {
		// The title's month-and-year text for the month holding now, in English and uppercased.
		return new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(new Date()).toUpperCase();
	}

	@Test
	public void startShowsThisMonthIn42CellsWithTodayMarked() {
		app.start();
		assertEquals(thisMonth(), app.title());
		List<String> cells = app.cells();
		// Six weeks of seven days, so the grid has 42 cells whatever the month's length.
		assertEquals(42, cells.size());
		// today is marked, and the today button hides while today is on screen
		DateTime now = new DateTime();
		// The activity's private "today" field reads day-MonthName-year, with the day unpadded.
		assertEquals(now.getDayOfMonth() + "-" + now.toString("MMMM", Locale.ENGLISH) + "-" + now.getYear(), AppDriver.field(app.activity, "today"));
		ImageButton today = (ImageButton) app.activity.getSupportActionBar().getCustomView().findViewById(R.id.gototoday);
		// The button stays hidden while the current month is shown and appears once a fling up
		// moves to the next month.
		assertEquals(View.GONE, today.getVisibility());
		app.fling("up");
		assertEquals(View.VISIBLE, today.getVisibility());
	}

	@Test
	public void firstDayOfWeekMovesTheLeadingGreyDays() {
		// Joda numbers Monday 1 to Sunday 7, so % 7 turns Sunday into 0, the numbering the
		// firstdayPref values follow here.
		int first = new DateTime().withDayOfMonth(1).getDayOfWeek() % 7; // 0 Sunday
		// Each pair is a first-day setting and the leading grey cells it should give, (first -
		// setting + 7) % 7. With the 1st on a Wednesday (first 3), Sunday gives 3, Monday 2 and
		// Saturday 4.
		for (int[] c : new int[][] { { 0, (first + 7) % 7 }, { 1, (first + 6) % 7 }, { 6, (first + 1) % 7 } }) {
			AppDriver.setPrefs("firstdayPref=" + c[0]);
			app.start();
			int grey = 0;
			while (app.cells().get(grey).split("_")[1].equals("GREY")) grey++;
			// When the 1st falls on the week's first day, either no grey cells or a whole grey
			// week of 7 before it is accepted.
			assertTrue("first day " + c[0] + ": " + grey, grey == c[1] || (c[1] == 0 && grey == 7));
			app.controller.pause().stop().destroy();
		}
	}

	@Test
	public void flingsStepMonthsAndYearsAsTheNavigationPrefsSay() {
		app.start();
		String start = app.title();
		app.fling("up");
		DateTime next = new DateTime().plusMonths(1);
		assertEquals(month(next), app.title());
		app.fling("left");
		assertEquals("a sideways fling steps no year while yearnaviPref is off", month(next), app.title());
		AppDriver.setPrefs("yearnaviPref=true");
		app.fling("left");
		assertEquals(month(next.plusYears(1)), app.title());
		// From the month a year ahead, down, right and down again step back one month, one year
		// and one month, so the grid ends one month before the start.
		app.fling("down");
		app.fling("right");
		app.fling("down");
		assertFalse(start.equals(app.title()));
		// The menu handler brings the grid back to today's month.
		app.activity.onMenuClick2(null);
		assertEquals(start, app.title());

		// With monthnaviPref 0, a sideways fling steps the month and an upward fling no longer
		// moves it, as the next four lines check from the start month.
		AppDriver.setPrefs("monthnaviPref=0;yearnaviPref=false");
		app.fling("left");
		assertEquals(month(new DateTime().plusMonths(1)), app.title());
		app.fling("up");
		assertEquals(month(new DateTime().plusMonths(1)), app.title());
	}

	private static String month(DateTime d) {
		return d.toString("MMMM yyyy", Locale.ENGLISH).toUpperCase();
	}

	@Test
	public void gridRulesAtYearEndAndLeapFebruary() {
		app.start();
		// step to December, then January and the leap February of 2028
		while (!app.title().startsWith("DECEMBER")) app.fling("up");
		assertEquals(42, app.cells().size());
		// December's 31 days leave 11 of the 42 cells to other months, and at most 7 of those come
		// before the 1st, so this last cell is always a grey January day.
		String last = app.cells().get(41);
		app.fling("up");
		assertTrue(app.title().startsWith("JANUARY"));
		assertEquals("1", app.cells().get(app.cell(1)).split("_")[0]);
		assertTrue(last.split("_")[1].equals("GREY"));
		// Searches forward from next year for the first leap year, then flings up to its February,
		// whose non-grey cells must number 29.
		int leap = new DateTime().getYear() + 1;
		while (!new DateTime(leap, 1, 1, 0, 0).year().isLeap()) leap++;
		while (!app.title().equals("FEBRUARY " + leap)) app.fling("up");
		app.cell(29);
		int days = 0;
		for (String c : app.cells()) if (!c.split("_")[1].equals("GREY")) days++;
		assertEquals(29, days);
	}

	@Test
	public void hijriOptionsShowHijriDaysAndMonths() {
		AppDriver.setPrefs("hijriPref=true;hijrioptionPref=0");
		app.start();
		// Today in Joda's Islamic calendar, the reference for the Hijri days, months and years
		// below.
		DateTime h = new DateTime().withChronology(IslamicChronology.getInstance());
		String[] today = app.cells().get(app.cell(new DateTime().getDayOfMonth())).split("_");
		assertEquals(String.valueOf(h.getDayOfMonth()), today[5]);
		app.controller.pause().stop().destroy();

		// The +1 adjustment moves the shown Hijri day one ahead of Joda's, so today's cell must
		// show tomorrow's Hijri day.
		AppDriver.setPrefs("hijriadjustPref=+1");
		app.start();
		today = app.cells().get(app.cell(new DateTime().getDayOfMonth())).split("_");
		assertEquals(String.valueOf(h.plusDays(1).getDayOfMonth()), today[5]);
		app.controller.pause().stop().destroy();

		AppDriver.setPrefs("hijriadjustPref=0;hijrioptionPref=1");
		app.start();
		// months2 is indexed from 0, so Hijri month m names entry m - 1; with hijrioptionPref 1
		// the title uses it with the Hijri year.
		String name = app.activity.months2[h.getMonthOfYear() - 1];
		assertEquals((name + " " + h.getYear()).toUpperCase(), app.title());
		app.fling("up");
		// Index m % 12 is the next month's entry, wrapping the twelfth month to entry 0, while the
		// year comes from h.plusMonths(1).
		assertEquals((app.activity.months2[h.getMonthOfYear() % 12] + " " + h.plusMonths(1).getYear()).toUpperCase(), app.title());
		app.controller.pause().stop().destroy();

		AppDriver.setPrefs("hijrioptionPref=2");
		app.start();
		assertEquals((name + " " + h.getYear()).toUpperCase(), app.title());
	}

	@Test
	public void anAdjustedHijriGridPutsASundayFirstOnTheNextWeekday() {
		AppDriver.setPrefs("hijriPref=true;hijrioptionPref=2;hijriadjustPref=-1");
		app.start();
		// Reads the shown Hijri year and month from the activity's fields and flings up, at most
		// 24 times, until Joda places that month's 1st on a Sunday (day 7).
		for (int i = 0; i < 24 && new DateTime((int) AppDriver.<Integer>field(app.activity, "year"), (int) AppDriver.<Integer>field(app.activity, "month"), 1, 12, 0,
				IslamicChronology.getInstance()).getDayOfWeek() != 7; i++) app.fling("up");
		// one day on, the 1st falls on Monday, the week's first day: a whole grey week comes before it
		assertEquals(7, app.cell(1));
	}

	@Test
	public void doubleTapWithoutEventsToastsTheOtherCalendarsDate() {
		AppDriver.setPrefs("hijriPref=true");
		app.start();
		// Day 15 has no events, so the double tap shows a toast whose text must end with the Hijri
		// month name, day and year.
		app.doubleTap(15);
		DateTime d = new DateTime().withDayOfMonth(15).withChronology(IslamicChronology.getInstance());
		String toast = ShadowToast.getTextOfLatestToast();
		assertNotNull(toast);
		assertTrue(toast, toast.endsWith(app.activity.months2[d.getMonthOfYear() - 1] + " " + d.getDayOfMonth() + " " + d.getYear()));
	}

	@Test
	public void longPressOpensTheDaysContextMenu() {
		app.start();
		app.longPress(15);
		android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(menu);
		DateTime d = new DateTime().withDayOfMonth(15);
		String header = d.toString("EEE MMM", Locale.ENGLISH) + " 15 " + d.getYear();
		assertEquals(header, shadowOf(menu).getTitle().toString());
		android.widget.ListView items = AppDriver.findList(menu.getWindow().getDecorView());
		assertEquals("Day View", items.getAdapter().getItem(0).toString());
		assertEquals(3, items.getAdapter().getCount());
	}

	@Test
	public void savingStatePostsTodaysHijriDateNotification() {
		app.start();
		// Saving state posts exactly one notification, titled with today's Hijri day, month name
		// and year.
		app.controller.saveInstanceState(new Bundle());
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		DateTime h = new DateTime().withChronology(IslamicChronology.getInstance());
		String text = shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString();
		assertEquals(h.getDayOfMonth() + " " + app.activity.months2[h.getMonthOfYear() - 1] + " " + h.getYear(), text);
	}

	@Test
	public void rotationRedrawsTheShownMonthInLandscape() {
		app.start();
		app.fling("up");
		String shown = app.title();
		// After rotation the grid must still show the month reached before it, not today's, in 42
		// cells.
		app.rotate();
		assertEquals(shown, app.title());
		assertEquals(42, app.cells().size());
	}
}
