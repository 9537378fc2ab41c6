/*
 * Drives MainActivity through AppDriver against a registered calendar provider. Before each test,
 * two calendars are added, one visible and one hidden, with four events in the current month. The
 * tests then check the grid's per-cell event flags and what a double tap, a long press, the popup
 * menu and the calendar list start or open. Preferences are set before app.start(), because the
 * screen reads them when it starts. Intents the activity starts are fed back into
 * Robolectric-built activities, so the screens they open are checked too.
 */
package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {
	private final AppDriver app = new AppDriver();
	/**
	 * calendar and hidden are the ids addCalendar returns; meeting is the id of the day-10 event,
	 * checked later in the details uri path.
	 */
	private long calendar, hidden, meeting;
	private final DateTime now = new DateTime();

	@Before
	public void events() {
		AppDriver.registerProvider();
		calendar = AppDriver.addCalendar("Personal", true);
		hidden = AppDriver.addCalendar("Hidden", false);
		int y = now.getYear(), m = now.getMonthOfYear();
		// Day 10 holds one event, day 21 holds two (Trip and Lunch), the all-day Trip spans 20 to
		// 23, and the only event on day 12 sits in the hidden calendar.
		meeting = AppDriver.addEvent(calendar, "Meeting", AppDriver.millis(y, m, 10, 9, 0), AppDriver.millis(y, m, 10, 10, 0), false);
		AppDriver.addEvent(calendar, "Trip", AppDriver.millis(y, m, 20, 0, 0), AppDriver.millis(y, m, 23, 0, 0), true);
		AppDriver.addEvent(calendar, "Lunch", AppDriver.millis(y, m, 21, 12, 0), AppDriver.millis(y, m, 21, 13, 0), false);
		AppDriver.addEvent(hidden, "Secret", AppDriver.millis(y, m, 12, 9, 0), AppDriver.millis(y, m, 12, 10, 0), false);
	}

	private boolean hasEvent(int day) {
		// hasEvent is read by reflection, indexed by the grid cell that app.cell finds for a day
		// of the month.
		return ((Boolean[]) AppDriver.field(app.activity, "hasEvent"))[app.cell(day)];
	}

	@Test
	public void eventsOfVisibleCalendarsShowAsBars() {
		app.start();
		assertTrue(hasEvent(10));
		assertTrue(hasEvent(20) && hasEvent(21) && hasEvent(22));
		// Trip ends at midnight starting day 23, so the end counts as exclusive and only 20, 21
		// and 22 are marked.
		assertFalse(hasEvent(23));
		assertFalse("a hidden calendar's event", hasEvent(12));
	}

	@Test
	public void doubleTapOnOneEventOpensItsDetails() {
		app.start();
		// With a single event on the day, a double tap starts EventInfoActivity directly, with the
		// event's id in the uri path.
		app.doubleTap(10);
		Intent i = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(EventInfoActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("/events/" + meeting, i.getData().getPath());
		// The details screen is built from that same intent and idled so it has loaded the title
		// before it is read.
		EventInfoActivity info = Robolectric.buildActivity(EventInfoActivity.class, i).setup().get();
		AppDriver.idle();
		TextView title = (TextView) info.findViewById(R.id.rowTextView);
		assertEquals("Meeting", title.getText().toString());
	}

	@Test
	public void doubleTapOnSeveralEventsListsThemAndARowOpensOne() {
		app.start();
		// Day 21 has two events, so a dialog lists them instead; clicking row 1 then starts the
		// details screen.
		app.doubleTap(21);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mainListView);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		Intent i = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(EventInfoActivity.class.getName(), i.getComponent().getClassName());
		// the dialog's create button starts the editor on that day
		ShadowDialog.getLatestDialog().findViewById(R.id.gototodayxzz).performClick();
		i = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, i.getAction());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(i.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		// The begin time is read in the default zone, so day 21 here is the day that was tapped.
		assertEquals(21, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onTabletsOneEventOpensTheDialogAndSeveralTheAgenda() {
		// With the sw600dp qualifier, one event shows EventInfoFragment inside the activity, while
		// several start FragmentActivity with key_restore_view 1.
		app.start();
		app.doubleTap(10);
		assertNotNull(app.activity.getFragmentManager().findFragmentByTag("EventInfoFragment"));
		app.doubleTap(21);
		Intent i = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(FragmentActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("key_restore_view", 0));
	}

	@Test
	public void contextMenuViewsListTheirDaysEvents() {
		app.start();
		// Day 21 lists Trip and Lunch (2). Its week may hold more, so only a lower bound is
		// checked. The agenda from day 10 counts Meeting, Trip and Lunch (3) but leaves out Secret
		// from the hidden calendar.
		contextMenu(21, "Day View");
		assertEquals(2, rows(shadowOf(app.activity).getNextStartedActivity()));
		contextMenu(21, "Week View");
		assertTrue(rows(shadowOf(app.activity).getNextStartedActivity()) >= 2);
		contextMenu(10, "Agenda View");
		assertEquals(3, rows(shadowOf(app.activity).getNextStartedActivity()));
	}

	/** A long press on the day, then the context menu's item. */
	private void contextMenu(int day, String item) {
		app.longPress(day);
		ListView items = AppDriver.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Every row whose text equals item is clicked, not only the first.
		for (int p = 0; p < items.getAdapter().getCount(); p++) {
			if (items.getAdapter().getItem(p).toString().equals(item)) shadowOf(items).performItemClick(p);
		}
		AppDriver.idle();
	}

	private int rows(Intent i) {
		// The intent must be non-null; when the list has rows, its first row must open
		// EventInfoActivity.
		FragmentActivity f = Robolectric.buildActivity(FragmentActivity.class, i).setup().get();
		ListView lv = AppDriver.findList(f.getWindow().getDecorView());
		int n = lv.getAdapter().getCount();
		if (n > 0) {
			shadowOf(lv).performItemClick(0);
			assertEquals(EventInfoActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		}
		return n;
	}

	@Test
	public void hijriModeShowsHijriDatesInTheRows() {
		AppDriver.setPrefs("hijriPref=true;hijrioptionPref=1");
		app.start();
		// Noon of day 20 falls inside the all-day Trip, so row 0 is expected to be that event.
		DateTime trip = new DateTime(now.getYear(), now.getMonthOfYear(), 20, 12, 0);
		Intent i = new Intent(app.activity, FragmentActivity.class).putExtra("key_restore_view", 1).putExtra("beginTime", trip.getMillis());
		FragmentActivity f = Robolectric.buildActivity(FragmentActivity.class, i).setup().get();
		ListView lv = AppDriver.findList(f.getWindow().getDecorView());
		View row = lv.getAdapter().getView(0, null, lv);
		String when = ((TextView) row.findViewById(R.id.rowTextView2)).getText().toString();
		DateTime h = trip.withChronology(org.joda.time.chrono.IslamicChronology.getInstance());
		// Joda numbers Sunday 7, so % 7 maps it to index 0 and Monday to 1. The Hijri day is
		// zero-padded and the 1-based Hijri month indexes months2. For example, Hijri day 5 of
		// month 9 reads "05" followed by months2[8].
		String first = MainActivity.weekdays[trip.getDayOfWeek() % 7] + ", " + String.format("%02d", h.getDayOfMonth()) + " "
				+ app.activity.months2[h.getMonthOfYear() - 1] + " " + h.getYear() + " (all day)";
		assertTrue(when, when.startsWith(first));
	}

	@Test
	public void theHijriGridBuiltInTheAfternoonHoldsTheMorningOfItsFirstDay() {
		TimeZone device = TimeZone.getDefault();
		int hour = new DateTime(org.joda.time.DateTimeZone.UTC).getHourOfDay();
		// If UTC is before noon, 13 - hour moves the clock to 13:00; for example, UTC 04:00 gives
		// GMT+09:00. Otherwise offset 0 keeps a clock already past noon.
		TimeZone afternoon = TimeZone.getTimeZone(String.format("GMT+%02d:00", hour < 12 ? 13 - hour : 0));
		try {
			TimeZone.setDefault(afternoon);
			// Both the java.util and Joda defaults are set so the app and the test agree on the
			// zone; the finally block restores both.
			org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(afternoon));
			// The first day of the current Hijri month is converted back to a Gregorian date. The
			// event sits at 09:00 that day, before the afternoon time the grid is built at.
			DateTime first = new DateTime().withChronology(org.joda.time.chrono.IslamicChronology.getInstance()).withDayOfMonth(1)
					.withChronology(org.joda.time.chrono.GregorianChronology.getInstance());
			int y = first.getYear(), m = first.getMonthOfYear(), d = first.getDayOfMonth();
			AppDriver.addEvent(calendar, "Fajr talk", AppDriver.millis(y, m, d, 9, 0), AppDriver.millis(y, m, d, 10, 0), false);
			AppDriver.setPrefs("hijriPref=true;hijrioptionPref=2");
			app.start();
			assertTrue(hasEvent(1));
		} finally {
			TimeZone.setDefault(device);
			org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(device));
		}
	}

	@Test
	public void weekBoundsFollowTheFirstDay() {
		TimeZone utc = TimeZone.getTimeZone("UTC");
		long wed = new DateTime(2026, 12, 16, 15, 0, org.joda.time.DateTimeZone.UTC).getMillis();
		// 2026-12-16 is a Wednesday. A first day of 0 starts the week on Sunday the 13th, and 6
		// starts it on Saturday the 12th. The week ends 7 days minus 1 ms later, and a day view
		// spans one day minus 1 ms.
		long[] sunday = FragmentActivity.range(FragmentActivity.VIEW_WEEK, wed, 0, utc);
		assertEquals(new DateTime(2026, 12, 13, 0, 0, org.joda.time.DateTimeZone.UTC).getMillis(), sunday[0]);
		long[] saturday = FragmentActivity.range(FragmentActivity.VIEW_WEEK, wed, 6, utc);
		assertEquals(new DateTime(2026, 12, 12, 0, 0, org.joda.time.DateTimeZone.UTC).getMillis(), saturday[0]);
		assertEquals(saturday[0] + 7 * 86400000L - 1, saturday[1]);
		long[] day = FragmentActivity.range(FragmentActivity.VIEW_DAY, wed, 1, utc);
		assertEquals(86400000L - 1, day[1] - day[0]);
	}

	@Test
	public void goToDateStartsTheEditorAtTheNextHalfHour() {
		app.start();
		// Tapping selects day 10; "Go to date" then starts the event editor on that day, at a
		// minute that is a multiple of 30.
		app.tap(10);
		app.menu("Go to date");
		Intent i = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, i.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, i.getData());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(i.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, c.get(Calendar.MINUTE) % 30);
	}

	@Test
	public void calendarListHidesACalendarAndItsEventsLeaveTheGrid() {
		app.start();
		app.menu("Calendar List");
		android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The first calendar row is toggled and confirmed. The grid then no longer marks day 10's
		// Meeting.
		shadowOf(d.getListView()).performItemClick(0);
		d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertFalse(hasEvent(10));
	}
}
