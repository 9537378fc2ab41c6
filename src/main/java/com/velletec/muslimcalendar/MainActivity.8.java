package com.velletec.muslimcalendar;
import android.content.SharedPreferences;
import com.actionbarsherlock.app.SherlockActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class MainActivity extends SherlockActivity {

	private final List<String> list = new ArrayList<String>();
	Calendar calendar;
	Calendar calendarH;
	private SharedPreferences prefs;
	public SharedPreferences.Editor prefEditor;
	public String[] months2 = { "Muharram", "Safar", "Rabi Al-awwal", "Rabi Al-thani",
			"Jumada Al-awwal", "Jumada Al-thani", "Rajab", "Shaban",
			"Ramadan", "Shawwal", "Zul-qaadah", "Zul-hijjah" };
	private int daysInMonth, currentWeekDay;
	private Date todayDate;
	private long start, end;

	private int isMonth = 0;
	private int isMonthCount = 0;
	private String isMonthname = "";

	private DateTime dtISO;
	private DateTime dtIslamic;

	/**
	 * Builds the 42 cells (six weeks of seven) for the month grid into list, one
	 * underscore-separated string per cell. Here mm is one-based and currentMonth = mm - 1 is the
	 * zero-based month used by Calendar; the preference stores mm + 1 as "month".
	 */
	private void printMonth(int mm, int yy) {
		prefEditor.putInt("month", mm+1);
		prefEditor.putInt("year", yy);
		prefEditor.commit();

		list.clear();

		// The number of days to leave blank at
		// the start of this month.
		int trailingSpaces = 0;
		int daysInPrevMonth = 0;
		int prevMonth = 0;
		int prevYear = 0;
		int nextMonth = 0;
		int nextYear = 0;

		int currentMonth = mm - 1;
		daysInMonth = getNumberOfDaysOfMonth(currentMonth);
		
		// Gregorian Calendar : minimum date
		GregorianCalendar cal = new GregorianCalendar(yy, currentMonth, 1);
		cal.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

		// Define next month and check out of range
		if (currentMonth == 11) {
			prevMonth = currentMonth - 1;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 0;
			prevYear = yy;
			nextYear = yy + 1;
		} else if (currentMonth == 0) {
			prevMonth = 11;
			prevYear = yy - 1;
			nextYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
			nextMonth = 1;
		} else {
			prevMonth = currentMonth - 1;
			nextMonth = currentMonth + 1;
			nextYear = yy;
			prevYear = yy;
			daysInPrevMonth = getNumberOfDaysOfMonth(prevMonth);
		}
		// Compute how much to leave before before the first day of the
		// month.
		// currentWeekDay is 0 for Sunday.

		currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		// A first-day preference of "0" makes the blank count equal the weekday, with Sunday as 0.
		// Otherwise the blank count is weekday minus first day, which is negative when the month
		// starts earlier in the week than the first day.
		if(cal.getFirstDayOfWeek() == 0) 
			trailingSpaces = currentWeekDay;
		else
			trailingSpaces = (currentWeekDay - Integer.parseInt(prefs.getString("firstdayPref", "1")));
		
		// These tables turn a negative difference into 7 plus that difference. For example, with
		// first day 3 and a month starting on Monday (1), the count is 1 - 3 = -2, which becomes
		// 5. Only first-day values 1 to 6 have a table.
		if(cal.getFirstDayOfWeek() == 1 && currentWeekDay == 0)
			trailingSpaces = 6;
		
		if(cal.getFirstDayOfWeek() == 2) {
			if(currentWeekDay == 1) 
				trailingSpaces = 6;
			if(currentWeekDay == 0) 
				trailingSpaces = 5;
		}
		if(cal.getFirstDayOfWeek() == 3) {
			if(currentWeekDay == 2) 
				trailingSpaces = 6;
			if(currentWeekDay == 1) 
				trailingSpaces = 5;
			if(currentWeekDay == 0) 
				trailingSpaces = 4;
		}
		if(cal.getFirstDayOfWeek() == 4) {
			if(currentWeekDay == 3) 
				trailingSpaces = 6;
			if(currentWeekDay == 2) 
				trailingSpaces = 5;
			if(currentWeekDay == 1) 
				trailingSpaces = 4;
			if(currentWeekDay == 0) 
				trailingSpaces = 3;
		}
		if(cal.getFirstDayOfWeek() == 5) {
			if(currentWeekDay == 4) 
				trailingSpaces = 6;
			if(currentWeekDay == 3) 
				trailingSpaces = 5;
			if(currentWeekDay == 2) 
				trailingSpaces = 4;
			if(currentWeekDay == 1) 
				trailingSpaces = 3;
			if(currentWeekDay == 0) 
				trailingSpaces = 2;
		}
		if(cal.getFirstDayOfWeek() == 6) {
			if(currentWeekDay == 5) 
				trailingSpaces = 6;
			if(currentWeekDay == 4) 
				trailingSpaces = 5;
			if(currentWeekDay == 3) 
				trailingSpaces = 4;
			if(currentWeekDay == 2) 
				trailingSpaces = 3;
			if(currentWeekDay == 1) 
				trailingSpaces = 2;
			if(currentWeekDay == 0) 
				trailingSpaces = 1;
		}
		// When the month starts exactly on the configured first day, a whole grey week of the
		// previous month is shown instead of none.
		if(cal.getFirstDayOfWeek() == currentWeekDay) 
			trailingSpaces = 7;
		
		// ---> Leap Years
		// FEBRUARY
		if (((prefs.getBoolean("hijriPref", false)
				&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase(
						"0")) || !prefs.getBoolean("hijriPref", false))
				&& ((yy % 4 == 0)) && mm == 2) {
			// Uses divisibility by four alone. It applies when Hijri display is off, or when it is
			// on with hijrioptionPref "0".
			daysInMonth = 29;
		}

		int ji = 0;
		isMonth = 0;
		isMonthCount = 0;
		isMonthname = "";
		
		// Hijri month of today
		String hijrimonth;
		
		// Date.getYear() counts from 1900 and getMonth() is zero-based, which matches the
		// arguments passed to hijriAdjust. calendarH is read right after hijriAdjust, so the call
		// must come first. The same order holds in every loop below.
		hijriAdjust((todayDate.getYear() + 1900),todayDate.getMonth(), todayDate.getDate());
		// A midday time keeps the DateTime clear of midnight offset changes, where Joda rejects
		// some local times.
		dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
				.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
		dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
		
		// Label of today's Hijri month, such as "Ramadan 1435". The cells compare against it to
		// mark ":1".
		hijrimonth = months2[dtIslamic.getMonthOfYear()-1] + " " + dtIslamic.getYear();
		
		// hijri available
		if (prefs.getBoolean("hijriPref", false)) {
			//--------------------------------------------
			// Hijri
			//--------------------------------------------
			
			/*
			 * PAST DAYS
			 */
			for (int i = 0; i < trailingSpaces; i++) {
				
				hijriAdjust(prevYear, prevMonth, (daysInPrevMonth - trailingSpaces + 1) + i);
				dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
						.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
				dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
				
				int hDate = dtIslamic.getDayOfMonth();				//hDate
				int hMonth = dtIslamic.getMonthOfYear();			//hMonth
				int hYear = dtIslamic.getYear();					//hYear
				String nday = "";
				String ndate = "";
				
				// Builds a key in the form year-MM-dd, for example "1435-09-05", which is used to
				// look up per-date Hijri corrections.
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
				

				// A non-empty value is a day offset that shifts the Hijri date, month and year
				// together.
				String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
				if (!add.equalsIgnoreCase("")) {
					hDate = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
					hMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
					hYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
				}
				add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
				if (!add.equalsIgnoreCase("")) {
					// A non-empty value is colon-separated. Field 0 replaces the day. Only when
					// that day is 30 is field 2 read as year-month to override the month and year.
					hDate = Integer.parseInt(add.split(":")[0]);
					if(hDate == 30) {
						hMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
						hYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
					}
				}

				
				// isMonth starts at 0, so the first cell always records a month. Each change
				// appends "Name Year:1" for today's month, or ":0" for any other, to a
				// comma-separated list and increments isMonthCount.
				if(isMonth != hMonth) {
					isMonth= hMonth;
					isMonthCount++;
					
					// ":1" marks today's hijri month, ":0" any other
					String isMonthnametmp = months2[isMonth-1] + " " + hYear;
					if(hijrimonth.equalsIgnoreCase(isMonthnametmp)) {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":1";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":1";
					} else {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":0";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":0";
					}

				}
				

				//--------------------------------------------
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces + 1) + i) + "_GREY" + "_" + getMonthAsString(prevMonth) + "_" + prevYear+ "_" + (prevMonth + 1) + "_" +hDate+ "_" +dtIslamic.getDayOfWeek()+ "_" +hMonth+ "_" +hYear);
				ji++;
			}
			//--------------------------------------------
			// Gregorian
			//--------------------------------------------
			//Start date filter init
			GregorianCalendar cale = new GregorianCalendar(yy, currentMonth, 1);
			// Uses the zone of calendar so that start and end match the millis of the dates being
			// filtered.
			cale.setTimeZone(calendar.getTimeZone());
			cale.set(Calendar.HOUR, 0);
			cale.set(Calendar.MINUTE, 0);
			cale.set(Calendar.SECOND, 0);
			cale.set(Calendar.MILLISECOND, 0);
			start = cale.getTimeInMillis();	
			
			// start is the first day at 0:00, and end is the last displayed day (daysInMonth) at
			// 23:59:59.
			cale.set(yy, currentMonth, daysInMonth);
			cale.set(Calendar.HOUR, 23);
			cale.set(Calendar.MINUTE, 59);
			cale.set(Calendar.SECOND, 59);
			cale.set(Calendar.MILLISECOND, 0);
			end = cale.getTimeInMillis();
			//Start date filter end
			for (int i = 1; i <= daysInMonth; i++) {
				
				hijriAdjust(yy, currentMonth, i);
				dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
						.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
				dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
				
				int hDate = dtIslamic.getDayOfMonth();				//hDate
				int hMonth = dtIslamic.getMonthOfYear();			//hMonth
				int hYear = dtIslamic.getYear();					//hYear
				String nday = "";
				String ndate = "";
				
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
				
				
				String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
				if (!add.equalsIgnoreCase("")) {
					hDate = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
					hMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
					hYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
				}
				add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
				if (!add.equalsIgnoreCase("")) {
					hDate = Integer.parseInt(add.split(":")[0]);
					if(hDate == 30) {
						hMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
						hYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
					}
				}

				if(isMonth != hMonth) {
					isMonth= hMonth;
					isMonthCount++;
					
					String isMonthnametmp = months2[isMonth-1] + " " + hYear;
					if(hijrimonth.equalsIgnoreCase(isMonthnametmp)) {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":1";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":1";
					} else {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":0";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":0";
					}

				}
					
				// Only the day number is compared here, not the month or year.
				if (i == getCurrentDayOfMonth()) {
					list.add(String.valueOf(i) + "_BLUE" + "_" + getMonthAsString(currentMonth) + "_" + yy+ "_" + (currentMonth + 1) + "_" +hDate+ "_" +dtIslamic.getDayOfWeek()+ "_" +hMonth+ "_" +hYear);
				} else {						
					list.add(String.valueOf(i) + "_WHITE" + "_" + getMonthAsString(currentMonth) + "_" + yy
							+ "_" + (currentMonth + 1)+ "_" +hDate+ "_" +dtIslamic.getDayOfWeek()+ "_" +hMonth+ "_" +hYear);
						
				}
				ji++;
			}

			// Leading Month days
			int lasti = 0;
			// The bound is re-evaluated while list grows, so the number of days added depends on
			// how the size changes on each pass.
			for (int i = 0; i < list.size() % 7; i++) {
				lasti = i + 1;
				
				// nextMonth and nextYear already account for the December to January rollover.
				hijriAdjust(nextYear, nextMonth, i + 1);
				dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
						.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
				dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
				
				int hDate = dtIslamic.getDayOfMonth();				//hDate
				int hMonth = dtIslamic.getMonthOfYear();			//hMonth
				int hYear = dtIslamic.getYear();					//hYear
				String nday = "";
				String ndate = "";
				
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
				
				
				String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
				if (!add.equalsIgnoreCase("")) {
					hDate = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
					hMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
					hYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
				}
				add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
				if (!add.equalsIgnoreCase("")) {
					hDate = Integer.parseInt(add.split(":")[0]);
					if(hDate == 30) {
						hMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
						hYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
					}
				}

				if(isMonth != hMonth) {
					isMonth= hMonth;
					isMonthCount++;
					
					String isMonthnametmp = months2[isMonth-1] + " " + hYear;
					if(hijrimonth.equalsIgnoreCase(isMonthnametmp)) {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":1";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":1";
					} else {
						if(isMonthname.equalsIgnoreCase(""))
							isMonthname = months2[isMonth-1] + " " + hYear + ":0";
						else
							isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":0";
					}

				}
				
					
				list.add(String.valueOf(i + 1) +	"_GREY" + "_" + getMonthAsString(nextMonth) + "_" + nextYear+ "_" + (nextMonth + 1)+ "_" +hDate+ "_" +dtIslamic.getDayOfWeek()+ "_" +hMonth+ "_" +hYear);
				
				
				ji++;
			}
			// Pads with next-month days until 42 cells are filled. For example, ji = 35 adds 7
			// more cells, continuing the day count from lasti.
			if (ji <= 42) {
				for (int i = ji+1; i <= 42; i++) {
					lasti++;

					hijriAdjust(nextYear, nextMonth, lasti);
					dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
							.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
					dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
					
					int hDate = dtIslamic.getDayOfMonth();				//hDate
					int hMonth = dtIslamic.getMonthOfYear();			//hMonth
					int hYear = dtIslamic.getYear();					//hYear
					String nday = "";
					String ndate = "";
					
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
					
					String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
					if (!add.equalsIgnoreCase("")) {
						hDate = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
						hMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
						hYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
					}
					add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
					if (!add.equalsIgnoreCase("")) {
						hDate = Integer.parseInt(add.split(":")[0]);
						if(hDate == 30) {
							hMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
							hYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
						}
					}

					if(isMonth != hMonth) {
						isMonth= hMonth;
						isMonthCount++;
						
						String isMonthnametmp = months2[isMonth-1] + " " + hYear;
						if(hijrimonth.equalsIgnoreCase(isMonthnametmp)) {
							if(isMonthname.equalsIgnoreCase(""))
								isMonthname = months2[isMonth-1] + " " + hYear + ":1";
							else
								isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":1";
						} else {
							if(isMonthname.equalsIgnoreCase(""))
								isMonthname = months2[isMonth-1] + " " + hYear + ":0";
							else
								isMonthname = isMonthname + ", " + months2[isMonth-1] + " " + hYear + ":0";
						}

					}
						
					
					list.add(String.valueOf(lasti)	+ "_GREY" + "_" + getMonthAsString(nextMonth)+ "_" + nextYear + "_" + (nextMonth + 1)+ "_" +hDate+ "_" +dtIslamic.getDayOfWeek()+ "_" +hMonth+ "_" +hYear);
				}
			}

		} else {
			// Gregorian calendar
			// Days in Previous month
			for (int i = 0; i < trailingSpaces; i++) {
				
				// prevMonth is zero-based, and Joda months are one-based, hence the + 1. The start
				// day counts back from the end of the previous month; for example, a 30-day month
				// with 3 blanks gives 28, 29 and 30.
				dtISO = new DateTime(prevYear, prevMonth + 1, (daysInPrevMonth - trailingSpaces + 1) + i, 12, 1, 1, 1);
				// Gregorian-only cells have six fields and end with the ISO weekday, where Monday
				// is 1.
				list.add(String.valueOf((daysInPrevMonth - trailingSpaces + 1) + i) + "_GREY" + "_" + getMonthAsString(prevMonth) + "_" + prevYear+ "_" + (prevMonth + 1)+ "_" +dtISO.getDayOfWeek());
				ji++;
			}
			//Start date filter init
			GregorianCalendar cale = new GregorianCalendar(yy, currentMonth, 1);
			cale.setTimeZone(calendar.getTimeZone());
			cale.set(Calendar.HOUR, 0);
			cale.set(Calendar.MINUTE, 0);
			cale.set(Calendar.SECOND, 0);
			cale.set(Calendar.MILLISECOND, 0);
			start = cale.getTimeInMillis();	
			
			cale.set(yy, currentMonth, daysInMonth);
			cale.set(Calendar.HOUR, 23);
			cale.set(Calendar.MINUTE, 59);
			cale.set(Calendar.SECOND, 59);
			cale.set(Calendar.MILLISECOND, 0);
			end = cale.getTimeInMillis();
			//Start date filter end
			for (int i = 1; i <= daysInMonth; i++) {
				dtISO = new DateTime(yy, currentMonth + 1, i, 12, 1, 1, 1);
				if (i == getCurrentDayOfMonth()) {
					list.add(String.valueOf(i) + "_BLUE" + "_" + getMonthAsString(currentMonth) + "_" + yy+ "_" + (currentMonth + 1) + "_" +dtISO.getDayOfWeek());
				} else {
					list.add(String.valueOf(i) + "_WHITE" + "_" + getMonthAsString(currentMonth) + "_" + yy
							+ "_" + (currentMonth + 1)+ "_" +dtISO.getDayOfWeek());
						
				}				
				ji++;
			}

			int lasti2 = 0;
			for (int i = 0; i < list.size() % 7; i++) {
				lasti2 = (i + 1);
				dtISO = new DateTime(nextYear, nextMonth + 1, lasti2, 12, 1, 1, 1);

					list.add(String.valueOf(i + 1)+ "_GREY" + "_" + getMonthAsString(nextMonth) + "_" + nextYear+ "_" + (nextMonth + 1)+ "_" +dtISO.getDayOfWeek());

				
				ji++;
			
			}
			if (ji <= 42) {
				
				for (int i = ji+1; i <= 42; i++) {
					lasti2 = (lasti2 + 1);
					dtISO = new DateTime(nextYear, nextMonth + 1, lasti2, 12, 1, 1, 1);
					list.add(String.valueOf(lasti2)	+ "_GREY" + "_" + getMonthAsString(nextMonth) + "_" + nextYear+ "_" + (nextMonth + 1)+ "_" +dtISO.getDayOfWeek());						
				}
			}
		}		

	}

}
