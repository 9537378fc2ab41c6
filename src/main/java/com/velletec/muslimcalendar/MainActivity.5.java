package com.velletec.muslimcalendar;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

/**
 * Calendar screen that opens the prayer and settings screens and posts a notification showing the
 * current Hijri date.
 */
public class MainActivity extends SherlockActivity {
	
	private SharedPreferences prefs;
	private Boolean julianMode;
	private String hijriadjustPref;
	private int firstdayPref;
	private NotificationManager nm;
	private static MainActivity instance;
	public String []months2={"Muharram","Safar","Rabi Al-awwal","Rabi Al-thani","Jumada Al-awwal",
			"Jumada Al-thani", "Rajab","Shaban","Ramadan","Shawwal","Zul-qaadah","Zul-hijjah"};
	private long start;
	private long end;
	private int event_id = 0;
	private MonthBackgroundDS mbDS;
	public void function4(int id){
		Intent prayerActivity = new Intent(getBaseContext(),FragmentActivity.class);
		// julianMode is true when hijriPref is off or hijrioptionPref is "0", and false otherwise,
		// so the two tests together always set it.
		if(prefs.getBoolean("hijriPref", false)==false || 
				(prefs.getBoolean("hijriPref", false)==true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")))
		julianMode=true;
		if(prefs.getBoolean("hijriPref", false)==true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
			julianMode=false;
		
		hijriadjustPref=prefs.getString("hijriadjustPref", "0");
		// A firstdayPref that is not a number makes parseInt throw NumberFormatException.
		firstdayPref=Integer.parseInt(prefs.getString("firstdayPref", "1"));
		prayerActivity.putExtra("key_restore_view",1);
		prayerActivity.putExtra("beginTime", getSelectedDate().getTime());
		startActivityForResult(prayerActivity,9023);
	}
	public void function3(int id){
		if(prefs.getBoolean("hijriPref", false)==false || 
				(prefs.getBoolean("hijriPref", false)==true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")))
		julianMode=true;
		if(prefs.getBoolean("hijriPref", false)==true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
			julianMode=false;
		
		hijriadjustPref=prefs.getString("hijriadjustPref", "0");
		firstdayPref=Integer.parseInt(prefs.getString("firstdayPref", "1"));
		
	}
	
	/**
	 * Works out which Gregorian date counts as today for the Hijri calendar, converts it, and
	 * posts the day, month name and year.
	 */
	void showNotificationDate(){
		Time start=null;
		String tz=null;
		// Without a saved default location, the device zone is used and no sunset shift is
		// applied.
		if(mbDS.getDefaultLocations().size()>0){
			tz=((String)((HashMap) mbDS.getDefaultLocations().get(0)).get("timezoneid")).trim();
				 Calendar calrun=Calendar.getInstance(TimeZone
					        .getTimeZone(((String)((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()),Locale.getDefault());  
				 calrun.setTimeZone(TimeZone
					        .getTimeZone(((String)((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));							   
				 
				 
					Location location = new Location(String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("latitude")), String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("longitude"))); 
					SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, ((String)((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim());
					String officialSunset = calculator.getOfficialSunsetForDate(calrun);
					SimpleDateFormat sdfx = new SimpleDateFormat("HH:mm:ss");
					 sdfx.setTimeZone(TimeZone
						        .getTimeZone(((String)((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
					String strDate = sdfx.format(calrun.getTime());
					// The current time is rebuilt as wall-clock fields in the location's zone, so
					// "18:42:07" gives hour 18, minute 42, second 7.
					DateTime currentTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),Integer.parseInt(strDate.substring(0,2)),Integer.parseInt(strDate.substring(3,5)),Integer.parseInt(strDate.substring(6,8)));
					// Only the hours and minutes of the sunset string are read, so "18:05" becomes
					// 18:05:00 on the same day.
					DateTime sunsetTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),Integer.parseInt(officialSunset.substring(0,2)),Integer.parseInt(officialSunset.substring(3,5)),0);
					// The window runs from sunset up to, but not including, 23:59:59, so that last
					// second still keeps today's date.
					DateTime endTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),23,59,59);
					// the Hijri day begins at sunset, so between sunset and midnight use tomorrow's date
					if(currentTime.getMillis()>=sunsetTime.getMillis() && currentTime.getMillis()<endTime.getMillis()){
						start = new Time(tz);
						final Calendar calendarH2 =Calendar.getInstance( TimeZone.getTimeZone(((String)((HashMap) getmbDS()
										.getDefaultLocations().get(0)).get("timezoneid")).trim()),Locale.getDefault());
						// Adding one day in the location's zone also rolls the month and year, so
						// 31 December becomes 1 January.
						calendarH2.add(Calendar.DATE,1);	
						 
						start.set(calendarH2.getTimeInMillis());
					}else{
						start = new Time(tz);
						start.setToNow();
					}
		}else{
		tz = TimeZone.getDefault().getID();
		 start = new Time(tz);
		start.setToNow();}
		// Time.month is zero-based and is passed on unchanged, while the day and year are not
		// shifted.
		HashMap<String, String> hmHijri=hijriAdjustx(start.year,start.month,start.monthDay);
		Log.e("date",start.year+"/"+(start.month+1)+"/"+start.monthDay);
		 // monthHijri is taken as 1 to 12 and shifted down by one to index months2; any other
		 // value throws.
		 String hijriDate=Integer.parseInt((String) hmHijri.get("dayHijri"))+ " " + months2[Integer.parseInt((String) hmHijri.get("monthHijri"))-1]+" " + Integer.parseInt((String) hmHijri.get("yearHijri"));
		 int icn=0;
		 int hijrid=Integer.parseInt(hmHijri.get("dayHijri"));
		 // Days 1 to 30 each pick a numbered icon, and any other day falls back to a31.
		 switch(hijrid)
		 {
		 case 1:icn=R.drawable.b1;
		 break;
		 case 2:icn=R.drawable.b2;
		 break;
		 case 3:icn=R.drawable.b3;
		 break;
		 case 4:icn=R.drawable.b4;
		 break;
		 case 5:icn=R.drawable.b5;
		 break;
		 case 6:icn=R.drawable.b6;
		 break;
		 case 7:icn=R.drawable.b7;
		 break;
		 case 8:icn=R.drawable.b8;
		 break;
		 case 9:icn=R.drawable.b9;
		 break;
		 case 10:icn=R.drawable.b10;
		 break;
		 case 11:icn=R.drawable.b11;
		 break;
		 case 12:icn=R.drawable.b12;
		 break;
		 case 13:icn=R.drawable.b13;
		 break;
		 case 14:icn=R.drawable.b14;
		 break;
		 case 15:icn=R.drawable.b15;
		 break;
		 case 16:icn=R.drawable.b16;
		 break;
		 case 17:icn=R.drawable.b17;
		 break;
		 case 18:icn=R.drawable.b18;
		 break;
		 case 19:icn=R.drawable.b19;
		 break;
		 case 20:icn=R.drawable.b20;
		 break;
		 case 21:icn=R.drawable.b21;
		 break;
		 case 22:icn=R.drawable.b22;
		 break;
		 case 23:icn=R.drawable.b23;
		 break;
		 case 24:icn=R.drawable.b24;
		 break;
		 case 25:icn=R.drawable.b25;
		 break;
		 case 26:icn=R.drawable.b26;
		 break;
		 case 27:icn=R.drawable.b27;
		 break;
		 case 28:icn=R.drawable.b28;
		 break;
		 case 29:icn=R.drawable.b29;
		 break;
		 case 30:icn=R.drawable.b30;
		 break;
		 default:icn=R.drawable.a31;
		 break;
		 }
		 
		
		 new CreateNotification(nm,instance,icn,hijriDate).execute();
		
		
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
			// The Hijri date notification is posted again while the activity is being destroyed.
			showNotificationDate();
		 
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result=true;
		switch (item.getItemId()) {

		case R.id.menu_settings:
			final Intent settingsActivity = new Intent(getBaseContext(),
					Setting.class);
			if(prefs.getBoolean("hijriPref", false)==false || 
					(prefs.getBoolean("hijriPref", false)==true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")))
			julianMode=true;
			if(prefs.getBoolean("hijriPref", false)==true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
				julianMode=false;
			
			hijriadjustPref=prefs.getString("hijriadjustPref", "0");
			firstdayPref=Integer.parseInt(prefs.getString("firstdayPref", "1"));
			startActivityForResult(settingsActivity,1);
			break;
		default:
			result=super.onOptionsItemSelected(item);
		
		}

		return result;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// event_id is widened from int to long for the bundle.
		outState.putLong("event_id", Long.parseLong(event_id+""));
		outState.putLong("event_start", start);
		outState.putLong("event_end", end);
		// Saving state also refreshes the date notification.
		showNotificationDate();
	}
}
