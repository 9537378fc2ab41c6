package com.velletec.muslimcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.PopupMenu;
import com.velletec.muslimcalendar.util.Purchase;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

/**
 * Main Activity schedule engine
 *
 *
 */
public class MainActivity extends SherlockActivity {

	private int month;
	private int year;
	public static CalendarController mController;
	private boolean fling = false;
	/**
	 * This only ever holds 1 or 2.
	 */
	private int mView = 1;
	private String[] day_color;
	Calendar calendar;
	Calendar calendarH;
	private String today2;
	private Date todayDate;
	private Date parsedDate;
	/**
	 * This stays null until it is assigned, and getInstance() returns it unchanged.
	 */
	private static MainActivity instance = null;
	private Animation mInAnimationPast;
	private Animation mInAnimationFuture;
	private Animation mInAnimationPast2;
	private Animation mInAnimationFuture2;
	private Animation mOutAnimationPast;
	private Animation mOutAnimationFuture;
	private Animation mOutAnimationPast2;
	private Animation mOutAnimationFuture2;
	private boolean mShowEventInfoFullScreenAgenda;
	private boolean mShowEventInfoFullScreen;
	static final String[] months = { "January", "February", "March", "April",
		"May", "June", "July", "August", "September", "October",
		"November", "December" };
	private DateTime dtIslamic;
	private DateTime dtISO;
	private DateTime dtJulian;
	CalendarList cl;
	CalendarList2 cl2;
	private long start;
	private long end;
	private Boolean julianMode;
	public String[] months2 = { "Muharram", "Safar", "Rabi Al-awwal",
	"Rabi Al-thani", "Jumada Al-awwal", "Jumada Al-thani", "Rajab",
	"Shaban", "Ramadan", "Shawwal", "Zul-qaadah", "Zul-hijjah" };
	private ImageView sv;
	private ImageView sv2;
	private Bitmap bmp;
	private SharedPreferences prefs;
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private ViewSwitcher mSwitcher;
	private String hijriadjustPref;
	private int firstdayPref;
	private String isMonthname = "";
	private Boolean landscape = false;
	private MonthBackgroundDS mbDS;
	private boolean eventLoaded = false;
	private int event_id = 0;
	private boolean firstTimeLoaded = true;

	/**
	 * Alert
	 *
	 */
	void complain(String message) {
		Log.e("d", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Alert
	 *
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("d", "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		// The payload is compared ignoring case. A null payload throws NullPointerException.
		return payload.equalsIgnoreCase("budia");
	}

	/**
	 * Add event
	 *
	 */   
	private void createNewEvent() {

		// julianMode ends up true unless hijriPref is on and hijrioptionPref is something other
		// than "0". The two checks together cover every case, so the flag is always assigned here.
		if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
		if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

		Time t = new Time(calendar.getTimeZone().getID());
		// getSelectedDate() throws NullPointerException when parsedDate is unset, or returns null
		// in Julian mode, which then fails on getTime(). Either way the start falls back to now.
		try {
			t.set(getSelectedDate().getTime());
		}
		catch (NullPointerException e) {
			t.setToNow();
		}

		// Rounds the start to the next half hour: 10:45 becomes 11:00 and 10:10 becomes 10:30.
		// Minutes of exactly 0 or 30 stay as they are.
		if (t.minute > 30) {
			t.hour += 1;
			t.minute = 0;
		}
		else if (t.minute > 0 && t.minute < 30) {
			t.minute = 30;
		}

		mController.sendEventRelatedEvent(this, 1L, -1L, t.toMillis(true), 0L, 0, 0, -1L);		
	}

	/**
	 * Calendar setting
	 *
	 */   
	public Boolean getJulianMode() {

		if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
		if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

		return julianMode;
	}

	/**
	 * Calendar setting
	 *
	 */  
	public Boolean getHijriEnabled() {
		return prefs.getBoolean("hijriPref", false);
	}

	/**
	 * Calendar setting
	 *
	 */  
	public int getHijriOption() {
		// Throws NumberFormatException if the stored option is not an integer.
		return Integer.parseInt(prefs.getString("hijrioptionPref", "0"));
	}

	/**
	 * Return month
	 *
	 */   
	public int getCurrentHijriMonth() {
		return this.month;
	}

	/**
	 * Set month
	 *
	 */   	
	public void setCurrentHijriMonth(int s) {
		this.month = s;
	}

	/**
	 * Jumps back to the current month.
	 *
	 */
	public void onMenuClick2(View view) {

		if ((prefs.getBoolean("hijriPref", false)
				&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) { //Julian

			// Date.getYear() counts from 1900 and getMonth() is 0-based, while Joda needs the full
			// year and a 1-based month. Both sides use the same noon time so that only the day
			// decides the comparison. If the shown month starts after today, the jump animates
			// backwards.
			dtISO = new DateTime(year, month, 1, 12, 1, 1, 1);
			if (dtISO.isAfter(new DateTime(todayDate.getYear() + 1900, todayDate.getMonth() + 1, todayDate.getDate(), 12, 1, 1, 1))) { //Shown month is after today			
				calendar.set(todayDate.getYear() + 1900, todayDate.getMonth(), todayDate.getDate());
				month = calendar.get(Calendar.MONTH) + 1;
				year = calendar.get(Calendar.YEAR);
				if (Integer.parseInt(prefs.getString("monthnaviPref", "1")) == 1) {
					mSwitcher.setInAnimation(mOutAnimationPast);
					mSwitcher.setOutAnimation(mInAnimationPast);
				} else {
					mSwitcher.setInAnimation(mOutAnimationPast2);
					mSwitcher.setOutAnimation(mInAnimationPast2);
				}
			}
			else {
				calendar.set(todayDate.getYear() + 1900, todayDate.getMonth(), todayDate.getDate());
				month = calendar.get(Calendar.MONTH) + 1;
				year = calendar.get(Calendar.YEAR);
				if (Integer.parseInt(prefs.getString("monthnaviPref", "1")) == 1) {
					mSwitcher.setInAnimation(mOutAnimationFuture);
					mSwitcher.setOutAnimation(mInAnimationFuture);
				} else {
					mSwitcher.setInAnimation(mOutAnimationFuture2);
					mSwitcher.setOutAnimation(mInAnimationFuture2);
				}
			}

			// mView names the image that is visible before the flip (1 = sv, 2 = sv2). The other
			// image is cleared, receives the new bitmap, and then mView toggles.
			mSwitcher.showNext();
			mSwitcher.getCurrentView().invalidate();
			eventLoaded = false;

			fling = true;

			printMonth(month, year);

			if (mView == 1) {
				sv2.setImageResource(android.R.color.transparent);
			} else {
				sv.setImageResource(android.R.color.transparent);
			}

			// With Hijri off, only the Gregorian name is shown. Option "0" adds isMonthname in
			// brackets, placed before the name in landscape and after it in portrait. Option "1"
			// does the same with Hijri names, and "2" shows Hijri names without brackets. Any
			// other option leaves the label unchanged.
			if (!prefs.getBoolean("hijriPref", false)) {
				// month must be within 1..12 to index the name arrays.
				setMonthLabel("",(months[month - 1] + " " + year).toUpperCase());
			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {

				if(landscape) setMonthLabel((months[month-1] + " " + year).toUpperCase(), "["+isMonthname+"] " + (months[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months[month-1] + " " + year).toUpperCase(), ((months[month-1] + " " + year).toUpperCase()) + " ["+isMonthname+"]");

			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {

				if(landscape) setMonthLabel((months2[month-1] + " " + year).toUpperCase(), "["+isMonthname+"] " + (months2[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months2[month-1] + " " + year).toUpperCase(), ((months2[month-1] + " " + year).toUpperCase()) + " ["+isMonthname+"]");

			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2")) {
				if(landscape) setMonthLabel((months2[month-1] + " " + year).toUpperCase(), (months2[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months2[month-1] + " " + year).toUpperCase(), (months2[month-1] + " " + year).toUpperCase());
			}

			drawCalendar();

			if (mView == 1) {
				sv2.setImageBitmap(bmp);
				sv2.invalidate();
			} else {
				sv.setImageBitmap(bmp);
				sv.invalidate();
			}

			if (this.mView == 1) {
				mView = 2;	
			} else {
				mView = 1;
			}

		} else { //Hijri/Arabic

			// Built from the month and year still on screen, so it has to come before month and
			// year are overwritten below.
			dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, IslamicChronology.getInstance());
			// today2 is split as day-month-year, giving day at index 0, month at 1 and year at 2.
			day_color = today2.split("-"); //Take hijri
			month = Integer.parseInt(day_color[1]);
			year = Integer.parseInt(day_color[2]);
			if (dtIslamic.isAfter(new DateTime(Integer.parseInt(day_color[2]), Integer.parseInt(day_color[1]), Integer.parseInt(day_color[0]), 12, 1, 1, 1, IslamicChronology.getInstance()))) { //Shown month is after today			
				// calendar is kept on the Gregorian today even in Hijri mode.
				calendar.set(todayDate.getYear() + 1900, todayDate.getMonth(), todayDate.getDate());
				if (Integer.parseInt(prefs.getString("monthnaviPref", "1")) == 1) {
					mSwitcher.setInAnimation(mOutAnimationPast);
					mSwitcher.setOutAnimation(mInAnimationPast);
				} else {
					mSwitcher.setInAnimation(mOutAnimationPast2);
					mSwitcher.setOutAnimation(mInAnimationPast2);
				}
			}
			else {
				calendar.set(todayDate.getYear() + 1900, todayDate.getMonth(), todayDate.getDate());
				if (Integer.parseInt(prefs.getString("monthnaviPref", "1")) == 1) {
					mSwitcher.setInAnimation(mOutAnimationFuture);
					mSwitcher.setOutAnimation(mInAnimationFuture);
				} else {
					mSwitcher.setInAnimation(mOutAnimationFuture2);
					mSwitcher.setOutAnimation(mInAnimationFuture2);
				}
			}

			mSwitcher.showNext();
			mSwitcher.getCurrentView().requestFocus();
			eventLoaded = false;

			fling = true;

			printMonth2(month, year);

			if (mView == 1) {
				sv2.setImageResource(android.R.color.transparent);
			} else {
				sv.setImageResource(android.R.color.transparent);
			}

			if (!prefs.getBoolean("hijriPref", false)) {
				setMonthLabel("",(months[month - 1] + " " + year).toUpperCase());
			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {

				if(landscape) setMonthLabel((months[month-1] + " " + year).toUpperCase(), "["+isMonthname+"] " + (months[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months[month-1] + " " + year).toUpperCase(), ((months[month-1] + " " + year).toUpperCase()) + " ["+isMonthname+"]");

			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {

				if(landscape) setMonthLabel((months2[month-1] + " " + year).toUpperCase(), "["+isMonthname+"] " + (months2[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months2[month-1] + " " + year).toUpperCase(), ((months2[month-1] + " " + year).toUpperCase()) + " ["+isMonthname+"]");

			} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2")) {
				if(landscape) setMonthLabel((months2[month-1] + " " + year).toUpperCase(), (months2[month-1] + " " + year).toUpperCase());
				else setMonthLabel((months2[month-1] + " " + year).toUpperCase(), (months2[month-1] + " " + year).toUpperCase());
			}

			drawCalendar();			

			if (mView == 1) {
				sv2.setImageBitmap(bmp);
				sv2.invalidate();
			} else {
				sv.setImageBitmap(bmp);
				sv.invalidate();
			}

			if (this.mView == 1) {
				mView = 2;	
			} else {
				mView = 1;
			}

		}

	}

	/**
	 * Menu
	 *
	 */   
	public void onMenuClick(View view) {
		final PopupMenu pp = new PopupMenu(this, view, getSizeName(this));

		pp.getMenuInflater().inflate(R.menu.popupmenu, pp.getMenu());

		if (mShowEventInfoFullScreenAgenda||mShowEventInfoFullScreen) {
			pp.getMenu().findItem(R.id.mcalendar).setVisible(true);
		}

		// An empty string from getBackground means this month has no background. The title set
		// here decides the action taken at 387.
		if (!mbDS.getBackground(month, year).equalsIgnoreCase("")) pp.getMenu().findItem(R.id.updatebackground).setTitle("Remove background");

		pp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				if(item.getItemId()==R.id.msetting) {
					Intent settingsActivity = new Intent(getBaseContext(), Setting.class);

					if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
					if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

					hijriadjustPref = prefs.getString("hijriadjustPref", "0");
					firstdayPref = Integer.parseInt(prefs.getString("firstdayPref",
					"1"));
					startActivityForResult(settingsActivity, 1);
				} else if(item.getItemId()==R.id.mgotodate) {
					createNewEvent();
				} else if(item.getItemId()==R.id.mlocation) {
					Intent locationActivity = new Intent(getBaseContext(), SimplebarActivity.class);

					if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
					if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

					startActivityForResult(locationActivity, 4);
				} else if(item.getItemId()==R.id.mcalendar) {			
					mController.sendEvent(this, 2048L, null, null, 0L, 0);
				} else if(item.getItemId()==R.id.updatebackground) {
					// The branch is chosen by comparing the menu title, so only a title equal to
					// "Update background" (ignoring case) starts the image pick.
					if (pp.getMenu().findItem(R.id.updatebackground).getTitle().toString().equalsIgnoreCase("Update background")) {
						firstTimeLoaded = false;
						Crop.pickImage(instance);
						// pickImage only launches the picker, so the target month is recorded
						// before the result returns.
						getmbDS().setCropMonth(month, year);
					} else {
						//remove background
						mbDS.deleteBackground(month, year);
						// The file name is the unpadded month and year, for example "3-2015".
						String filename = (month + "-" + year);
						//delete
						File directory = getApplicationContext().getDir("images", Context.MODE_PRIVATE);
						File outputFile = new File(directory, filename);
						outputFile.delete();
						sv.setImageResource(android.R.color.transparent);
						sv2.setImageResource(android.R.color.transparent);
						drawCalendar();
						// Here mView 1 still means sv is visible, so the redraw goes to the shown
						// image.
						if(mView==1) {
							sv.setImageBitmap(bmp);
							sv.invalidate();
						}
						else {
							sv2.setImageBitmap(bmp);
							sv2.invalidate();
						}
					}
				}

				return true;
			}
		});

		pp.show();

	}
	
	/**
	 * Return id selcted event
	 *
	 */
	public int getSelectedEvent() {		
		return event_id;
	}

	/**
	 * Return start event
	 *
	 */
	public long getEventStart() {		
		return start;
	}

	/**
	 * Return end event
	 *
	 */
	public long getEventEnd() {		
		return end;
	}

	/**
	 * Java to Hijri calendar.
	 * 
	 */
	public int getHijriCurrYear() {
		int year = 0;

		// julianMode is a Boolean that starts as null, so it must already have been set (for
		// example by getJulianMode) before this runs, or unboxing throws.
		if (julianMode) {
			// calendarH is read on the next line, so this call must come first.
			hijriAdjust(this.year, month, 1);
			// Calendar months are 0-based while Joda months are 1-based, hence the +1.
			dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DATE), 12, 1, 1, 1);		
			dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());			
			year = dtIslamic.getYear();
		} else {
			year = this.year;
		}

		return year;
	}

	/**
	 * Return the activity instance.
	 * 
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Getters
	 *
	 */
	public MonthBackgroundDS getmbDS() {
		return mbDS; 
	}


	public CalendarList getCL() {
		return cl;
	}

	public CalendarList2 getCL2() {
		return cl2;
	}

	/**
	 * Return selected date (Julian or Hijri calendar)
	 *
	 */
	public Date getSelectedDate() {
		Date selectedDate = null;
		if (julianMode) {
			selectedDate = parsedDate;
		} else {
			// In Hijri mode the fields of parsedDate are taken as Hijri year, month and day and
			// converted here.
			dtJulian = hijriAdjust2(parsedDate.getYear() + 1900, parsedDate.getMonth() + 1, parsedDate.getDate());
			try {
				// Produces unpadded text such as "2015-1-7". The parse with "yyyy-MM-dd" still
				// reads this as 7 January 2015. On a ParseException the method returns null.
				String d = dtJulian.getYear()+"-"+dtJulian.getMonthOfYear()+"-"+dtJulian.getDayOfMonth();
				selectedDate = dateFormatter.parse(d);
			} catch (ParseException err) {
				err.printStackTrace();
			}
		}

		return selectedDate;
	}
	
}
