package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.widget.ListView;

import com.velletec.muslimcalendar.alerts.AlertReceiver;
import com.velletec.muslimcalendar.util.IabResult;
import com.velletec.muslimcalendar.util.Purchase;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void start() {
		AppDriver.registerProvider();
		app.start();
	}

	private Setting openSettings() {
		return app.open("Setting", Setting.class);
	}

	@Test
	public void aChangedSettingRedrawsTheMonthOnReturn() {
		Setting s = openSettings();
		// Opening settings leaves "changed" at 0. A stored preference change sets it to 1, updates
		// the summary, and after going back the month screen shows the Hijri month title.
		assertEquals(0, AppDriver.prefs().getInt("changed", -1));
		AppDriver.setPrefs("hijriPref=true;hijrioptionPref=2");
		assertEquals(1, AppDriver.prefs().getInt("changed", 0));
		assertEquals("Only Hijri calendar", s.findPreference("hijrioptionPref").getSummary());
		app.back();
		DateTime h = new DateTime().withChronology(IslamicChronology.getInstance());
		assertEquals((app.activity.months2[h.getMonthOfYear() - 1] + " " + h.getYear()).toUpperCase(), app.title());
	}

	@Test
	public void aboutHijriShowsItsDialog() {
		Setting s = openSettings();
		// position gives the adapter row for the key, so the click lands on the about entry as a
		// tap would.
		s.getPreferenceScreen().onItemClick(null, null, position(s, "hijriaboutPref"), 0);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("The Islamic, or Hijri, calendar"));
	}

	private static int position(Setting s, String key) {
		android.widget.ListAdapter a = s.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Object p = a.getItem(i);
			if (p instanceof android.preference.Preference && key.equals(((android.preference.Preference) p).getKey())) return i;
		}
		// A missing key fails the test, with the key as its message.
		throw new AssertionError(key);
	}

	@Test
	public void alertsSwitchEnablesItsChildrenAndTellsTheReceiver() {
		Setting s = openSettings();
		((android.preference.CheckBoxPreference) s.findPreference("preferences_alerts")).setChecked(false);
		assertFalse(s.findPreference("preferences_alerts_popup").isEnabled());
		// Unchecking the box disables its child preference and broadcasts the reminder action
		// addressed to AlertReceiver; get(0) is the first broadcast sent.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.calendar.EVENT_REMINDER_APP", sent.getAction());
		assertEquals(AlertReceiver.class.getName(), sent.getComponent().getClassName());
	}

	@Test
	public void unpaidHijriMonthsListsTheYearAndRefusesAChange() {
		openSettings();
		HijriMonths hm = Robolectric.buildActivity(HijriMonths.class).setup().get();
		ListView list = AppDriver.findList(hm.getWindow().getDecorView());
		assertEquals(12, list.getAdapter().getCount());
		int year = new DateTime().withChronology(IslamicChronology.getInstance()).getYear();
		// Row 9 is the tenth Hijri month, Shawwal, which Joda's calendar gives 29 days in the
		// current Hijri year.
		assertEquals("Shawwal " + year + " : 29 days", list.getAdapter().getItem(9));
		shadowOf(list).performItemClick(9);
		assertFalse(app.activity.mIsPremium);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString(), shadowOf(d).getMessage().toString().startsWith("Error: Error purchasing: "));
	}

	@Test
	public void paidAShortMonthGetsA30thAndLosesItAgain() {
		Setting s = openSettings();
		// the store's answer to a purchase, played by the test
		app.activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(MainActivity.SKU_PREMIUM, "budia"));
		// The activity's listener accepts the premium SKU as paid.
		assertTrue(app.activity.mIsPremium);
		HijriMonths hm = Robolectric.buildActivity(HijriMonths.class).setup().get();
		int year = app.activity.getHijriCurrYear();
		// Zul-qaadah 1 (month 11) of the current Hijri year, the day after a 29-day Shawwal.
		DateTime nextFirst = new DateTime(year, 11, 1, 12, 1, 1, 1, IslamicChronology.getInstance());
		// with no stored 30th, the 30th of the 29-day Shawwal stays its 29th, in the Gregorian calendar
		assertEquals(new DateTime(year, 10, 29, 12, 1, 1, 1, IslamicChronology.getInstance()).withChronology(GregorianChronology.getInstance()),
				app.activity.hijriAdjust2(year, 10, 30));
		// Storing 30 days for month 10 marks the settings changed and makes hijriAdjust2 map
		// Shawwal 30 to the Gregorian date Joda gives Zul-qaadah 1.
		hm.save(10, "Shawwal", 30);
		assertEquals(1, AppDriver.prefs().getInt("changed", 0));
		assertEquals(30, hm.length(10));
		DateTime g = app.activity.hijriAdjust2(year, 10, 30);
		assertEquals(nextFirst.withChronology(GregorianChronology.getInstance()).toLocalDate(), g.toLocalDate());
		// the day after now is Zul-qaadah 1, and the grid of Shawwal has a 30th
		java.util.HashMap<String, String> after = app.activity.hijriAdjustx(g.getYear(), g.getMonthOfYear() - 1, g.getDayOfMonth());
		assertEquals("30", after.get("dayHijri"));
		assertEquals("10", after.get("monthHijri"));
		DateTime g2 = g.plusDays(1);
		after = app.activity.hijriAdjustx(g2.getYear(), g2.getMonthOfYear() - 1, g2.getDayOfMonth());
		assertEquals("01", after.get("dayHijri"));
		assertEquals("11", after.get("monthHijri"));
		// the grid's Hijri day numbers show the 30th
		AppDriver.setPrefs("hijriPref=true");
		app.back();
		String shown = g.toString("MMMM yyyy", java.util.Locale.ENGLISH).toUpperCase();
		while (!app.title().equals(shown)) app.fling("up");
		assertEquals("30", app.cells().get(app.cell(g.getDayOfMonth())).split("_")[5]);
		// Saving 29 again drops the 30th, so g maps back to Zul-qaadah 1.
		hm.save(10, "Shawwal", 29);
		after = app.activity.hijriAdjustx(g.getYear(), g.getMonthOfYear() - 1, g.getDayOfMonth());
		assertEquals("01", after.get("dayHijri"));
		assertEquals("11", after.get("monthHijri"));
	}

	@Test
	public void storedAdjustmentsKeepLaterDatesAndTimesAndSurviveAnUpgrade() {
		MonthBackgroundDS ds = app.activity.getmbDS();
		// Stores an adjustment keyed by Hijri date strings, after which getAddHijriz on the old
		// date gives the new one.
		ds.setHijriMonthDaysx("1448-11-01", "1448-10-29", -1, 30, 0);
		// an adjustment of no days, stored and removed again, moves no later date
		ds.setHijriMonthDaysx("", "1448-05-29", 0, 0, 0);
		assertEquals("1448-11-01", ds.getAddHijriz("1448-10-29"));
		ds.setHijriMonthDaysx("", "1448-05-29", 0, 0, 0);
		assertEquals("1448-11-01", ds.getAddHijriz("1448-10-29"));
		// rows stamped with today's milliseconds sum the earlier rows' days
		long now = System.currentTimeMillis();
		ds.setHijriMonthDays2(10, 1448, "x", "1", now);
		ds.setHijriMonthDays2(11, 1448, "x", "1", now + 1000);
		ds.setAddHijri(now - 1000);
		assertEquals("1", ds.getAddHijri3(now + 1000));
		// a newer schema version rebuilds every table
		MySQLiteHelper h = new MySQLiteHelper(AppDriver.context());
		// Upgrading from version 1 to 2 restores the default month names and empties the stored
		// adjustments, so the lookup gives "" instead of the stored date.
		h.onUpgrade(h.getWritableDatabase(), 1, 2);
		h.close();
		assertEquals("Shawwal", ds.getHijriMonth(10));
		assertEquals("", ds.getAddHijriz("1448-10-29"));
	}

	@Test
	public void dueRemindersNotifyWhileAlertsAreOn() {
		long cal = AppDriver.addCalendar("Personal", true);
		// The event begins in 5 minutes and its reminder fires 10 minutes before, so the reminder
		// is already due.
		long soon = System.currentTimeMillis() + 5 * 60000L;
		long event = AppDriver.addEvent(cal, "Prayer meeting", soon, soon + 3600000L, false);
		ContentValues r = new ContentValues();
		r.put(CalendarContract.Reminders.EVENT_ID, event);
		r.put(CalendarContract.Reminders.MINUTES, 10);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r);
		Context c = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notifications left from earlier steps, so the count below is the receiver's
		// alone.
		nm.cancelAll();
		new AlertReceiver().onReceive(c, new Intent("com.android.calendar.EVENT_REMINDER_APP"));
		assertEquals(1, shadowOf(nm).size());
		assertEquals("Prayer meeting", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
		AppDriver.setPrefs("preferences_alerts=false");
		// With alerts off, the receiver leaves no notification and removes the one it posted
		// above.
		new AlertReceiver().onReceive(c, new Intent("com.android.calendar.EVENT_REMINDER_APP"));
		assertEquals(0, shadowOf(nm).size());
		// once marked as handled, a due reminder is not shown again
		AppDriver.setPrefs("preferences_alerts=true");
		// The removeOldReminders action is what marks it here, before the reminder action runs
		// again.
		new AlertReceiver().onReceive(c, new Intent("removeOldReminders"));
		new AlertReceiver().onReceive(c, new Intent("com.android.calendar.EVENT_REMINDER_APP"));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void upgradeLeavesTheReceiverDisabled() {
		Context c = RuntimeEnvironment.getApplication();
		// After the package-replaced broadcast, the receiver has disabled itself.
		new UpgradeReceiver().onReceive(c, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				c.getPackageManager().getComponentEnabledSetting(new ComponentName(c, UpgradeReceiver.class)));
	}

	@Test
	public void recipientAccountsReachTheBaseAdapterAsUnknown() {
		RecipientAdapter a = new RecipientAdapter(RuntimeEnvironment.getApplication());
		// A null account stays null; any other account keeps its name but gets the type "unknown".
		a.setAccount(null);
		assertNull(a.getAccount());
		a.setAccount(new Account("me@example.org", "com.google"));
		assertEquals(new Account("me@example.org", "unknown"), a.getAccount());
	}
}
