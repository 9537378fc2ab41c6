package com.velletec.muslimcalendar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.actionbarsherlock.app.SherlockActivity;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.soundcloud.android.crop.Crop;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.chrono.GregorianChronology;
import org.joda.time.chrono.IslamicChronology;

public class MainActivity extends SherlockActivity {

	private int iconToday;
	private ImageButton gototoday;
	Calendar calendar, calendarH;
	TextView tv;

	static final String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	static final String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	static final String[] monthsx = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	public String[] months2 = { "Muharram", "Safar", "Rabi Al-awwal", "Rabi Al-thani", "Jumada Al-awwal",
			"Jumada Al-thani", "Rajab", "Shaban", "Ramadan", "Shawwal", "Zul-qaadah", "Zul-hijjah" };

	private int firstdayPref;
	private String hijriadjustPref;

	private SharedPreferences prefs;

	private int currentWeekDay;
	private String date_month_year;
	private String[] day_color;
	private DateTime dtISO;
	private DateTime dtIslamic;
	private Boolean julianMode;
	private int month;
	private int year;
	private String today;
	private String today2;
	private Date todayDate;
	private boolean firstTimeLoaded = true;
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private Boolean landscape = false;
	private Boolean onetitle = true;

	void setToday() {
		
		if (getmbDS().getDefaultLocations().size() > 0) {
			// The zone comes from the first default location's trimmed "timezoneid". The same zone
			// is applied to the calendar and the formatter so that date fields and parsing agree.
			calendar = Calendar.getInstance(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()), Locale.getDefault());
			calendar.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
			dateFormatter.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
		} else {
			calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			dateFormatter.setTimeZone(TimeZone.getDefault());
		}

		// Numeric preference using Calendar's constants, where 1 is Sunday. A non-numeric value
		// throws NumberFormatException.
		calendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

		
		hijriAdjust(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		
		// Gregorian display applies when hijriPref is off, or when it is on with hijrioptionPref
		// "0"; all other cases take the Hijri branch.
		if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false) {
			// month and year are seeded only while firstTimeLoaded is true, so a later call leaves
			// the displayed month and year untouched.
			if (firstTimeLoaded) {
				month = calendar.get(Calendar.MONTH) + 1;
				year = calendar.get(Calendar.YEAR);
			}
			today = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH) + "-" + months[calendar.get(Calendar.MONTH)] + "-"
					+ calendar.get(Calendar.YEAR));
			try {
				todayDate = dateFormatter.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException err) {
				err.printStackTrace();
			}
		} else {

			// after sunset at the default location the Hijri day has already advanced
			int mDay = 0;
			int mMonth = 0;
			int mYear = 0;
			String ndate;
			String nday;
			if (getmbDS().getDefaultLocations().size() > 0) {

				Calendar calrun = Calendar.getInstance(
						TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()), Locale.getDefault());
				calrun.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
				calrun.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

				Location location = new Location(String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("latitude")),
						String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("longitude")));
				SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location,
						((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim());

				String officialSunset = calculator.getOfficialSunsetForDate(calrun);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));

				String strDate = sdf.format(calrun.getTime());

				// strDate is formatted in the location's zone and read as fixed "HH:mm:ss" fields,
				// e.g. "19:42:05" gives 19, 42, 5, so dtMin shows the location's wall-clock time.
				DateTime dtMin = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(strDate.substring(0, 2)), Integer.parseInt(strDate.substring(3, 5)), Integer.parseInt(strDate.substring(6, 8)));

				// Only the first five characters "HH:mm" of the sunset string are read, and
				// seconds are set to zero, e.g. "18:07" gives 18:07:00.
				DateTime mymydt2 = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(officialSunset.substring(0, 2)), Integer.parseInt(officialSunset.substring(3, 5)), 00);

				DateTime mymydt3 = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

				// The shift applies only when the current time at the default location is strictly
				// after sunset and strictly before 23:59:59 of the same civil day. Both ends are
				// exclusive, so the exact sunset minute and the last second of the day leave the
				// Hijri date unchanged.
				if (dtMin.isAfter(mymydt2) && dtMin.isBefore(mymydt3)) {
					// calendarH already carries the hijriadjustPref offset from the hijriAdjust
					// call at the start of setToday, so the sunset day is added on top of that
					// offset. hijriAdjust must run first because it replaces calendarH.
					calendarH.add(Calendar.DATE, 1);
					// A midday time is used so that only the date takes part in the Islamic
					// conversion.
					dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);

				} else {
					dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);

				}

			} else {
				dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
				
			}

			// This uses Joda's default Islamic leap-year pattern in the default time zone.
			dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());

			if (firstTimeLoaded) {
				month = dtIslamic.getMonthOfYear();
				year = dtIslamic.getYear();
			}
			mDay = dtIslamic.getDayOfMonth();
			mMonth = dtIslamic.getMonthOfYear();
			mYear = dtIslamic.getYear();

			// This builds a zero-padded "yyyy-MM-dd" lookup key from the unadjusted Islamic date,
			// e.g. year 1445, month 9, day 5 gives "1445-09-05".
			if (dtIslamic.getDayOfMonth() > 9) {
				nday = "" + dtIslamic.getDayOfMonth();
			} else {
				nday = "0" + dtIslamic.getDayOfMonth();
			}
			if (dtIslamic.getMonthOfYear() > 9) {
				ndate = dtIslamic.getYear() + "-" + dtIslamic.getMonthOfYear() + "-" + nday;
			} else {
				ndate = dtIslamic.getYear() + "-0" + dtIslamic.getMonthOfYear() + "-" + nday;
			}

			// An empty string means no entry. Otherwise the value is a signed day count added to
			// the computed date, e.g. "-1" on day 5 gives day 4.
			String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
			if (add.equalsIgnoreCase("")) {

			} else {
				mDay = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
				mMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
				mYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
			}
			add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
			if (add.equalsIgnoreCase("")) {

			} else {
				// Field 0 of the colon-separated entry replaces the day. Field 2 is read as
				// "yyyy-MM…", and its year and month are used only when that day is 30; for any
				// other day the month and year from above remain.
				mDay = Integer.parseInt(add.split(":")[0]);
				if (mDay == 30) {
					mMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
					mYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
				}
			}

			changeIconToday(mDay);

			// mMonth must be 1..12 to index months2.
			today = String.valueOf(mDay + "-" + months2[mMonth - 1] + "-" + mYear);

			today2 = String.valueOf(mDay + "-" + mMonth + "-" + mYear);

			try {
				// Hijri numbers are parsed as if they were a Gregorian date, so todayDate is only
				// comparable with dates built the same way.
				todayDate = dateFormatter.parse(mYear + "-" + mMonth + "-" + mDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}
	
	public int getIconToday() {
		return iconToday;
	}

	/**
	 * Any day outside 1..30, including 0 or a negative value, shows the d31 image. iconToday
	 * always records the raw value.
	 */
	void changeIconToday(int mDay) {
		iconToday = mDay;
		if (mDay == 1) {
			gototoday.setImageResource(R.drawable.d1);
		} else if (mDay == 2) {
			gototoday.setImageResource(R.drawable.d2);
		} else if (mDay == 3) {
			gototoday.setImageResource(R.drawable.d3);
		} else if (mDay == 4) {
			gototoday.setImageResource(R.drawable.d4);
		} else if (mDay == 5) {
			gototoday.setImageResource(R.drawable.d5);
		} else if (mDay == 6) {
			gototoday.setImageResource(R.drawable.d6);
		} else if (mDay == 7) {
			gototoday.setImageResource(R.drawable.d7);
		} else if (mDay == 8) {
			gototoday.setImageResource(R.drawable.d8);
		} else if (mDay == 9) {
			gototoday.setImageResource(R.drawable.d9);
		} else if (mDay == 10) {
			gototoday.setImageResource(R.drawable.d10);
		} else if (mDay == 11) {
			gototoday.setImageResource(R.drawable.d11);
		} else if (mDay == 12) {
			gototoday.setImageResource(R.drawable.d12);
		} else if (mDay == 13) {
			gototoday.setImageResource(R.drawable.d13);
		} else if (mDay == 14) {
			gototoday.setImageResource(R.drawable.d14);
		} else if (mDay == 15) {
			gototoday.setImageResource(R.drawable.d15);
		} else if (mDay == 16) {
			gototoday.setImageResource(R.drawable.d16);
		} else if (mDay == 17) {
			gototoday.setImageResource(R.drawable.d17);
		} else if (mDay == 18) {
			gototoday.setImageResource(R.drawable.d18);
		} else if (mDay == 19) {
			gototoday.setImageResource(R.drawable.d19);
		} else if (mDay == 20) {
			gototoday.setImageResource(R.drawable.d20);
		} else if (mDay == 21) {
			gototoday.setImageResource(R.drawable.d21);
		} else if (mDay == 22) {
			gototoday.setImageResource(R.drawable.d22);
		} else if (mDay == 23) {
			gototoday.setImageResource(R.drawable.d23);
		} else if (mDay == 24) {
			gototoday.setImageResource(R.drawable.d24);
		} else if (mDay == 25) {
			gototoday.setImageResource(R.drawable.d25);
		} else if (mDay == 26) {
			gototoday.setImageResource(R.drawable.d26);
		} else if (mDay == 27) {
			gototoday.setImageResource(R.drawable.d27);
		} else if (mDay == 28) {
			gototoday.setImageResource(R.drawable.d28);
		} else if (mDay == 29) {
			gototoday.setImageResource(R.drawable.d29);
		} else if (mDay == 30) {
			gototoday.setImageResource(R.drawable.d30);
		} else {
			gototoday.setImageResource(R.drawable.d31);
		}
	}

	/**
	 * This returns a zero-padded "dayHijri" and "monthHijri", plus "yearHijri", "weekHijri" and
	 * "maxDayHijri" for a Gregorian date with a 0-based month. Unlike setToday, no sunset shift is
	 * applied. weekHijri is Joda's day of week (1 = Monday … 7 = Sunday) of the unadjusted date.
	 */
	public HashMap<String, String> hijriAdjustx(int nYear, int nMonth, int nDay) {
		HashMap<String, String> hm = new HashMap<String, String>();

		hijriAdjust(nYear, nMonth, nDay);
		DateTime dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
		DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());

		int mDay = dtIslamic.getDayOfMonth();
		int mMonth = dtIslamic.getMonthOfYear();
		int mYear = dtIslamic.getYear();
		String nday;
		if (dtIslamic.getDayOfMonth() > 9) {
			nday = "" + dtIslamic.getDayOfMonth();
		} else {
			nday = "0" + dtIslamic.getDayOfMonth();
		}
		String ndate;
		if (dtIslamic.getMonthOfYear() > 9) {
			ndate = dtIslamic.getYear() + "-" + dtIslamic.getMonthOfYear() + "-" + nday;
		} else {
			ndate = dtIslamic.getYear() + "-0" + dtIslamic.getMonthOfYear() + "-" + nday;
		}

		// A stored month length of 0 means none is recorded, so Joda's length for that Islamic
		// month is used instead.
		int trueAdjust = getmbDS().getHijriMonthDays(dtIslamic.getMonthOfYear(), dtIslamic.getYear());
		if (trueAdjust == 0) {
			trueAdjust = dtIslamic.dayOfMonth().getMaximumValue();
		}

		String add = getmbDS().getAddHijrix(ndate);
		if (add.equalsIgnoreCase("")) {

		} else {
			mDay = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
			mMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
			mYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
		}

		add = getmbDS().getAddHijriy(ndate);
		if (add.equalsIgnoreCase("")) {

		} else {
			mDay = Integer.parseInt(add.split(":")[0]);
			if (mDay == 30) {
				mMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
				mYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
			}
		}

		hm.put("dayHijri", mDay > 9 ? "" + mDay : "0" + mDay);
		hm.put("monthHijri", mMonth > 9 ? "" + mMonth : "0" + mMonth);
		hm.put("yearHijri", "" + mYear);
		hm.put("weekHijri", "" + dtIslamic.getDayOfWeek());

		hm.put("maxDayHijri", "" + trueAdjust);

		return hm;
	}

	/**
	 * nMonth is 0-based as in Calendar. Only the exact strings "+2", "+1", "-1" and "-2" shift the
	 * date; any other value leaves it as set. Calendar.set keeps the current time of day. Each
	 * call replaces calendarH.
	 */
	public void hijriAdjust(int nYear, int nMonth, int nDay) {

		if (getmbDS().getDefaultLocations().size() > 0) {
			calendarH = Calendar.getInstance(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()), Locale.getDefault());
			calendarH.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
		} else {
			calendarH = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		}
		calendarH.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

		calendarH.set(nYear, nMonth, nDay);
		if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+2")) {
			calendarH.add(Calendar.DATE, 2);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+1")) {
			calendarH.add(Calendar.DATE, 1);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-1")) {
			calendarH.add(Calendar.DATE, -1);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-2")) {
			calendarH.add(Calendar.DATE, -2);
		}
	}

	/**
	 * This converts a Hijri year, 1-based month and day to a Gregorian DateTime. Day 30 is first
	 * built as day 29, because Joda rejects day 30 in a 29-day month.
	 */
	public DateTime hijriAdjust2(int nYear, int nMonth, int nDay) {

		DateTime dtResult;

		if (nDay == 30) {
			dtResult = new DateTime(nYear, nMonth, nDay - 1, 12, 1, 1, 1, IslamicChronology.getInstance());

			if (nDay > dtResult.dayOfMonth().getMaximumValue()) {
				String nday;
				if (nDay > 9) {
					nday = "" + (nDay - 1);
				} else {
					nday = "0" + (nDay - 1);
				}
				String ndate;
				if (nMonth > 9) {
					ndate = nYear + "-" + nMonth + "-" + nday;
				} else {
					ndate = nYear + "-0" + nMonth + "-" + nday;
				}

				// For a 30th that the month cannot hold, the lookup key is the day-29 date, and
				// any entry found is a Hijri "yyyy-MM-dd" date that is converted instead.
				String addx = getmbDS().getAddHijriz(ndate);
				if (addx.equalsIgnoreCase("")) {

				} else {
					int mDayx = Integer.parseInt(addx.split("-")[2]);
					int mMonthx = Integer.parseInt(addx.split("-")[1]);
					int mYearx = Integer.parseInt(addx.split("-")[0]);


					DateTime dt2 = new DateTime(mYearx, mMonthx, mDayx, 12, 1, 1, 1, IslamicChronology.getInstance());

					dtResult = dt2.withChronology(GregorianChronology.getInstance());

				}

			} else {
				dtResult = new DateTime(nYear, nMonth, nDay, 12, 1, 1, 1, IslamicChronology.getInstance());
				dtResult = dtResult.withChronology(GregorianChronology.getInstance());
			}

		} else {
			dtResult = new DateTime(nYear, nMonth, nDay, 12, 1, 1, 1, IslamicChronology.getInstance());
			dtResult = dtResult.withChronology(GregorianChronology.getInstance());
		}

		return dtResult;

	}

	/**
	 * The result is in seconds, not milliseconds, parsed in the default time zone. A two-digit
	 * year falls within 80 years before and 20 years after now, e.g. "05/03/24" is local midnight
	 * on 5 March 2024.
	 */
	public long strDateToUnixTimestamp(String dt) {
		long unixTime = 0;
		Date date = null;
		DateFormat formatter = new SimpleDateFormat("dd/MM/yy");
		try {
			date = (Date) formatter.parse(dt);
		} catch (java.text.ParseException ex) {
			ex.printStackTrace();
		}
		unixTime = (long) date.getTime() / 1000;
		return unixTime;
	}

	void setMonthLabel(String label, String label2) {
		if (landscape == false) {
			if (label.equals("")) {
				onetitle = true;
				tv.setText(label2.trim());
			} else {
				onetitle = false;
				tv.setText(label.trim());
			}
		} else {
			if (label.equals("")) {
				tv.setText(label2.trim());
			} else {
				onetitle = false;
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
						|| prefs.getBoolean("hijriPref", false) == false) {
					tv.setText(label.trim());
				} else {
					tv.setText(label.trim());
				}
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// date_month_year needs at least four "-" fields: index 1 is a month 1..12 and index 3 is
		// a weekday 0..7.
		day_color = date_month_year.split("-");
		String mTitleHeader = "";
		if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
				|| prefs.getBoolean("hijriPref", false) == false) {
			currentWeekDay = Integer.parseInt(day_color[3]);
			// 7 wraps to 0 so that both map to "Sun".
			if (currentWeekDay == 7) {
				currentWeekDay = currentWeekDay - 7;
			}

			mTitleHeader = weekdays[currentWeekDay] + " " + monthsx[Integer.parseInt(day_color[1]) - 1] + " " + day_color[2] + " " + day_color[0];

		} else {
			currentWeekDay = Integer.parseInt(day_color[3]);
			if (currentWeekDay == 7) {
				currentWeekDay = currentWeekDay - 7;
			}
			mTitleHeader = weekdays[currentWeekDay] + " " + months2[Integer.parseInt(day_color[1]) - 1] + " " + day_color[2] + " " + day_color[0];

		}
		String menuItems[] = { "Day View", "Week View", "Agenda View" };
		menu.setHeaderTitle(mTitleHeader);
		for (int i = 0; i < menuItems.length; i++) {
			// All items share the same group, order and id (the view's id), so they can only be
			// told apart by title.
			menu.add(0, v.getId(), 0, menuItems[i]);
		}

	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		if (item.getTitle() == "Day View") {
			function1(item.getItemId());
		} else if (item.getTitle() == "Week View") {
			function2(item.getItemId());
		} else if (item.getTitle() == "Agenda View") {
			function4(item.getItemId());
		} else if (item.getTitle() == "Facebook friends age") {
			function3(item.getItemId());
		} else if (item.getTitle() == "Action 4") {
			Crop.pickImage(this);
		} else {
			return false;
		}
		return true;
	}

	public void function1(int id) {
		Intent prayerActivity = new Intent(getBaseContext(), FragmentActivity.class);
		// The two conditions are complementary, so exactly one assignment runs.
		if (prefs.getBoolean("hijriPref", false) == false
				|| (prefs.getBoolean("hijriPref", false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) {
			julianMode = true;
		}

		if (prefs.getBoolean("hijriPref", false) == true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
			julianMode = false;
		}

		hijriadjustPref = prefs.getString("hijriadjustPref", "0");
		firstdayPref = Integer.parseInt(prefs.getString("firstdayPref", "1"));

		// View code 2 opens day view here and 3 opens week view in function2. The request codes
		// 9021 and 9022 tell their results apart.
		prayerActivity.putExtra("key_restore_view", 2);

		prayerActivity.putExtra("beginTime", getSelectedDate().getTime());

		startActivityForResult(prayerActivity, 9021);
	}

	public void function2(int id) {
		Intent prayerActivity = new Intent(getBaseContext(), FragmentActivity.class);

		if (prefs.getBoolean("hijriPref", false) == false
				|| (prefs.getBoolean("hijriPref", false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) {
			julianMode = true;
		}

		if (prefs.getBoolean("hijriPref", false) == true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
			julianMode = false;
		}

		hijriadjustPref = prefs.getString("hijriadjustPref", "0");
		firstdayPref = Integer.parseInt(prefs.getString("firstdayPref", "1"));

		prayerActivity.putExtra("key_restore_view", 3);

		prayerActivity.putExtra("beginTime", getSelectedDate().getTime());

		startActivityForResult(prayerActivity, 9022);
	}

}
