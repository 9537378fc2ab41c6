/*
 * Reads calendars, event instances, attendees and reminders from the Android calendar provider
 * through the context's ContentResolver and turns each row into a HashMap of strings for the
 * caller. getEvents lists the visible instances in a millisecond range, formats their dates as
 * yyyy-MM-dd or as Hijri dates depending on preferences, and clips dates that spill past the
 * range. getEventByID builds a richer map for one instance, calling getCalendarByID for owner
 * details and getNumOfAttended for the attendee count. Dates are formatted in the first default
 * location's time zone when it differs from the device zone. Each query method closes its cursor
 * before returning, except getAttendeesCursor, which hands the open cursor to its caller.
 */
package com.velletec.muslimcalendar;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CalendarList{

	/**
	 * Supplies the ContentResolver for every query and the default SharedPreferences that choose
	 * between Gregorian and Hijri output.
	 */
	Context mContext;
	
	CalendarList(Context context){
		this.mContext = context;
	}
	
	/**
	 * Counts the attendee rows of one event whose trimmed email differs, ignoring case, from
	 * owner. For example, three attendee rows with one of them matching the owner's account give
	 * 2; an event with no attendee rows gives 0.
	 */
	public int getNumOfAttended(String eventid, String owner){
		int numAttended=0;

	    	 String[] ATTENDEES_PROJECTION = new String[] {
	    		 Attendees._ID,                     // 0
	    		 Attendees.ATTENDEE_EMAIL,          // 1
	    		 Attendees.ATTENDEE_NAME,           // 2
	    		 };
	    	 
	    	 // The event id is bound as a selection argument rather than concatenated into the SQL
	    	 // text.
	    	 String selection = Attendees.EVENT_ID + " = ? ";
	    	 String[] selArgs =
	    	        new String[]{  eventid};
	      Cursor calCursor =
	          mContext.getContentResolver().
	            query(Attendees.CONTENT_URI, 
	                  ATTENDEES_PROJECTION, 
	                  selection,
	                  selArgs,
	                  Attendees._ID + " ASC");
	      if (calCursor.moveToFirst()) {
	        do {
	          // skip the owner's own attendee entry
	          if(!calCursor.getString(1).trim().equalsIgnoreCase(owner)){
	        	  
	        	  numAttended++;
	          }
	        } while (calCursor.moveToNext());
	      }
	    calCursor.close();

	    
	    return numAttended;
		
	}
	/**
	 * Returns one map per matching calendar row, with the keys owner_account, owner_name (taken
	 * from ACCOUNT_NAME), owner_account_type, display_name (taken from NAME) and
	 * can_organizer_respond. Because _id is the calendar table's key, the list holds at most one
	 * entry, and it is empty when no calendar has that id.
	 */
	public ArrayList<HashMap<String, String> > getCalendarByID(int idcal){
		 ArrayList<HashMap<String,String> > mbs = new ArrayList<HashMap<String,String> >();
		 
		  String[] CALENDAR_PROJECTION = new String[] {
			        Calendars._ID,                 //0 
			        Calendars.NAME,                 //1
			        Calendars.ACCOUNT_NAME,         //2
			        Calendars.ACCOUNT_TYPE,         //3
			        Calendars.CALENDAR_COLOR,        //4
			        Calendars.OWNER_ACCOUNT,        //5
			        Calendars.CAN_ORGANIZER_RESPOND        //6


			    };
		  String selection = "_id = ? " ;
   	 String[] selArgs =
    	        new String[]{ idcal+""};		      Cursor calCursor =
		          mContext.getContentResolver().
		            query(Calendars.CONTENT_URI, 
		                  CALENDAR_PROJECTION, 
		                  selection,
		                  selArgs,
		                  Calendars._ID + " ASC");
	     // The colour column is in the projection but is not copied into the map.
	     if (calCursor.moveToFirst()) {
		        do {
		          HashMap<String,String> hm= new HashMap<String,String>();

		          hm.put("owner_account",calCursor.getString(5));
		          hm.put("owner_name", calCursor.getString(2));
		          hm.put("owner_account_type", calCursor.getString(3));
		          hm.put("display_name",calCursor.getString(1));
		          hm.put("can_organizer_respond", calCursor.getString(6));
		          mbs.add(hm);
		        } while (calCursor.moveToNext());
		    }
		    calCursor.close();
		    return mbs;
	}
	/**
	 * Returns the _id of the first calendar whose account name matches the fixed string and whose
	 * account type is the local type, or -1 when no such calendar exists.
	 */
	private long getCalendarId() {

		String[] CALENDAR_PROJECTION = new String[] {
			        Calendars._ID, 
			    
			    };
		String selection = "account_name = ? AND account_type = ? ";
		String[] selArgs=
				{"grooking_android",android.provider.CalendarContract.ACCOUNT_TYPE_LOCAL};
		ContentResolver cr = mContext.getContentResolver();
		Cursor cur = cr.query(Calendars.CONTENT_URI,
				CALENDAR_PROJECTION , selection, selArgs, null);
		if (cur.moveToFirst()) {

			return cur.getLong(0);
		} else {
			return -1; //ERROR no calendar created
			}

		}	
	/**
	 * Both arguments are epoch milliseconds passed as decimal strings, giving the start and end of
	 * the range; a non-numeric value makes Long.parseLong throw NumberFormatException. Each
	 * returned map holds the display strings start_time and end_time alongside the raw millisecond
	 * strings starttime and endtime.
	 */
	public ArrayList<HashMap<String, String> > getEvents(String dt_start1,String dt_start2){
		
		
		Cursor eventCursor;
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(mContext);

		  HashMap<String,String> hm;
		
	      ArrayList<HashMap<String,String> > mbs = new ArrayList<HashMap<String,String> >();
	      // Dates are shown as day precision only; the formatter's zone decides on which calendar
	      // day an instant falls.
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
			// When no default location is stored, the formatter keeps the device's default zone.
			// Otherwise it switches only when the first location's timezoneid differs from the
			// device zone ID, ignoring case.
			if(MainActivity.getInstance().getmbDS().getDefaultLocations().size()>0){
		
				if( !TimeZone.getDefault().getID().equalsIgnoreCase(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()))
                 sdf.setTimeZone(TimeZone.getTimeZone(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));

			}
			Date dtStartx= new Date(Long.parseLong(dt_start1));
			Date dtEndx= new Date(Long.parseLong(dt_start2));
			
			String whereArgs[];
			String[] EVENT_PROJECTION = new String[] {
			        Events.TITLE,                 //0 
			        Events.EVENT_LOCATION,                  //1
			        Instances.BEGIN,              //2
			        Instances.END,                //3
			        Events.ALL_DAY,              //4
			        Instances._ID,//5
			        Instances.EVENT_ID,//6
			        Calendars.CALENDAR_COLOR,//7
			        Events.EVENT_COLOR,//8
			        Events.EVENT_LOCATION//9
			    };
			whereArgs= new String[]{dt_start1,dt_start2,"0"};
			Log.e("whereArgs",dt_start1+" "+ sdf.format(dtStartx) + " " + dt_start2 + " "+ sdf.format(dtEndx));
			ContentResolver cr = mContext.getContentResolver();
			// Appending begin and end to the Instances URI makes the provider expand recurring
			// events into the individual instances that fall inside that range.
			Uri.Builder eventsUriBuilder = Instances.CONTENT_URI.buildUpon();
		    ContentUris.appendId(eventsUriBuilder, Long.parseLong(dt_start1));
		    ContentUris.appendId(eventsUriBuilder, Long.parseLong(dt_start2));
		    Uri eventUri=eventsUriBuilder.build();
			// Only instances from visible calendars are returned.
			String selection = "((visible = ?))";
	        String[] selectionArgs = new String[] { "1" }; 
			
			// Sorting by begin, then event_id, then _id keeps instances in chronological order and
			// keeps ties between them in a stable order.
			eventCursor=cr.query(eventUri, EVENT_PROJECTION,selection, selectionArgs, "begin, event_id, _id");
		    
		   // This one Calendar is reused across rows for the all-day end date and carries the
		   // value set for the previous row into the next one.
		   final Calendar c = Calendar.getInstance();
		   
		    if(eventCursor.moveToFirst()){
		    	
		    
		    do{
		   
		    
		    
		    
		    	hm= new HashMap<String,String>();
		    	hm.put("name", eventCursor.getString(0));
		    	hm.put("location",  eventCursor.getString(9));
		    	hm.put("allday",  eventCursor.getString(4));
		    	hm.put("calcolor",  eventCursor.getString(7));
                hm.put("evecolor",  eventCursor.getString(8));
		    	// Gregorian yyyy-MM-dd output is used when hijriPref is off, or when it is on and
		    	// hijrioptionPref is "0"; only hijriPref on with any other option produces the
		    	// Hijri form. The same test recurs for every date below.
		    	if( (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
		    	hm.put("start_time", sdf.format(new Date(Long.parseLong(eventCursor.getString(2)))));
		    	}
		    	else
		    	{
		    		Date d=new Date(Long.parseLong(eventCursor.getString(2)));
			        // Date.getYear counts from 1900, so adding 1900 gives the full year (124
			        // becomes 2024). The month passed is zero-based, and the result is joined as
			        // year-month-day from the yearHijri, monthHijri and dayHijri entries.
			        HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx( d.getYear()+1900, d.getMonth(), d.getDate());
			    	   hm.put("start_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

		    		
		    		
		    	}
			// The raw begin in milliseconds is kept next to the formatted text; the range clipping
			// below compares against it and may replace it.
			hm.put("starttime", eventCursor.getString(2));
		    	
			
			// all-day events end at the start of the next day, so step back one day
			
		    	if(eventCursor.getString(4).equalsIgnoreCase("1")){
		    		if(eventCursor.getString(3)!=null){

		    			// For example, an all-day event whose END is midnight on the 11th is shown
		    			// as ending on the 10th, and endtime stores that earlier instant.
		    			c.setTimeInMillis(Long.parseLong(eventCursor.getString(3)));

		    		c.add(Calendar.DAY_OF_MONTH, -1);
		    		}
		    		
		    		if( (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
                          hm.put("end_time", sdf.format(c.getTime()));

		    		}
		    		else
		    		{
		    		     HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx( c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				    	   hm.put("end_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));
                         
		    		}
		    		
		    		
		    	// For all-day rows endtime comes from the adjusted Calendar rather than the
		    	// cursor, so the clipping tests below compare against the inclusive last day.
		    	hm.put("endtime",c.getTimeInMillis()+"");
		    	}
		    	else{
                    if( (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
                         hm.put("end_time", sdf.format(new Date(Long.parseLong(eventCursor.getString(3)))));
                    }
                    else
                    {
                    	Date d=new Date(Long.parseLong(eventCursor.getString(3)));
    			        HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx(d.getYear()+1900, d.getMonth(), d.getDate());
    			        hm.put("end_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));
                    }
                    // Timed events keep the provider's END unchanged.
                    hm.put("endtime",eventCursor.getString(3));
		    	}
			// check if event start date is < date start and end date >= start date
			if( Long.parseLong(eventCursor.getString(2)) < Long.parseLong(dt_start1) && Long.parseLong(hm.get("endtime")) >= Long.parseLong(dt_start1)){
				// An instance that began before the range but is still running at dt_start1 is
				// shown as starting at the range start. With a range of 1000 to 2000 and an
				// instance from 500 to 2500, starttime becomes 1000.
				if( (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
					hm.put("start_time", sdf.format(new Date(Long.parseLong(dt_start1))));
				}
				else{
					Date d=new Date(Long.parseLong(dt_start1));
			        HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx(d.getYear()+1900, d.getMonth(), d.getDate());
			        hm.put("start_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

				}
			hm.put("starttime",dt_start1);

			}
			// An instance that begins no later than dt_start2 and ends after it is cut to the
			// range end; in the same example, endtime becomes 2000. Both clips can apply to one
			// instance.
			if( Long.parseLong(eventCursor.getString(2)) <= Long.parseLong(dt_start2) &&  Long.parseLong(hm.get("endtime")) > Long.parseLong(dt_start2)){

				if( (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
					hm.put("end_time", sdf.format(new Date(Long.parseLong(dt_start2))));
				}
				else{
					Date d=new Date(Long.parseLong(dt_start2));
			        HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx(d.getYear()+1900, d.getMonth(), d.getDate());
			        hm.put("end_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

				}
			
			hm.put("endtime", dt_start2);

			}

		    // eid is the parent event's id, shared by every instance of a recurring event, while
		    // id is the instance row's own _id.
		    hm.put("eid",""+eventCursor.getString(6));
		    hm.put("id",""+eventCursor.getString(5));
                    Log.e("Recurrance",eventCursor.getString(6)+" "+eventCursor.getString(0)+" "+eventCursor.getString(5)+" "+sdf.format(new Date(Long.parseLong(eventCursor.getString(2)))) + " "+ hm.get("start_time") + " " + sdf.format(new Date(Long.parseLong(eventCursor.getString(3)))) + " " + hm.get("end_time"));  
		    mbs.add(hm);
			}while(eventCursor.moveToNext());
		    
		    }
		    // An empty range still closes the cursor and returns an empty list.
		    eventCursor.close();

			return mbs;
		
		
	}

	/**
	 * Despite its name, eid is matched against Instances._ID, so it selects a single instance row,
	 * and that instance must fall inside the dt_start1 to dt_start2 millisecond range to be found.
	 * The map repeats the date handling of getEvents without range clipping and adds recurrence,
	 * time zone, description, access level, organizer, reminder limits and sync ids.
	 */
	public ArrayList<HashMap<String, String> >  getEventByID(long eid, long dt_start1,long dt_start2){
		Cursor eventCursor;
		SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(mContext);
		  HashMap<String,String> hm;
	      ArrayList<HashMap<String,String> > mbs = new ArrayList<HashMap<String,String> >();
	      // Uses the same time-zone choice as getEvents, so both methods show the same day for the
	      // same instant.
	      SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
			if(MainActivity.getInstance().getmbDS().getDefaultLocations().size()>0){
				if( !TimeZone.getDefault().getID().equalsIgnoreCase(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()))
	            sdf.setTimeZone(TimeZone.getTimeZone(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
			}

			String[] EVENT_PROJECTION = new String[] {
			        Events.TITLE,                 //0 
			        Events.EVENT_LOCATION,        //1
			        Instances.BEGIN,              //2
			        Instances.END,                //3  
			        Events.ALL_DAY,               //4
			        Instances._ID,                //5
			        Instances.EVENT_ID,           //6
			        Calendars.CALENDAR_COLOR,     //7
			        Events.EVENT_COLOR,           //8
			        Events.RRULE,                 //9
			        Events.EVENT_TIMEZONE,        //10
			        Events.DESCRIPTION,			  //11
			        Events.CALENDAR_DISPLAY_NAME, //12
			        Events.CALENDAR_ACCESS_LEVEL,  //13
			        Events.HAS_ATTENDEE_DATA,      //14
			        Events.ORGANIZER,                      //15
			        Events.CALENDAR_ID,                    //16
			        Events.HAS_ALARM,                       //17
			        Calendars.MAX_REMINDERS,                //18
			        Calendars.ALLOWED_REMINDERS,            //19
                                Calendars._SYNC_ID,               //20
                                Events.ORIGINAL_SYNC_ID,           //21
                                Events.DTSTART          //22
			    };
			ContentResolver cr = mContext.getContentResolver();
			Uri.Builder eventsUriBuilder = Instances.CONTENT_URI.buildUpon();
		    ContentUris.appendId(eventsUriBuilder, dt_start1);
		    ContentUris.appendId(eventsUriBuilder, dt_start2);
		    Uri eventUri=eventsUriBuilder.build();
			
			String selection = "Instances._ID = ? ";
	        String[] selectionArgs = new String[] { eid+""}; 			
			
			eventCursor=cr.query(eventUri, EVENT_PROJECTION,selection, selectionArgs, "begin, event_id, _id");
		    
			final Calendar c = Calendar.getInstance();
			
		    if(eventCursor.moveToFirst()){
		    	
		    
		    do{
		    	hm= new HashMap<String,String>();
		    	hm.put("name", eventCursor.getString(0));
		    	hm.put("location",  eventCursor.getString(1));
		    	hm.put("allday",  eventCursor.getString(4));
		    	hm.put("calcolor",  eventCursor.getString(7));
                hm.put("evecolor",  eventCursor.getString(8));
		    	if( (prefs.getBoolean("hijriPref", false)&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
			    	hm.put("start_time", sdf.format(new Date(Long.parseLong(eventCursor.getString(2)))));
		    		
		    	}
		    	else
		    	{
			        Date d=new Date(Long.parseLong(eventCursor.getString(2)));
			        HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx(d.getYear()+1900, d.getMonth(), d.getDate());
			        hm.put("start_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

		    		
		    	}
		    	hm.put("starttime", eventCursor.getString(2));
                    
		    	
                
		    	// The all-day end handling matches getEvents: END is stepped back one day before
		    	// it is formatted and stored.
		    	if(eventCursor.getString(4).equalsIgnoreCase("1")){
		    		if(eventCursor.getString(3)!=null){
		    			c.setTimeInMillis(Long.parseLong(eventCursor.getString(3)));

		    		c.add(Calendar.DAY_OF_MONTH, -1);
		    		}
		    		if( (prefs.getBoolean("hijriPref", false)&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
				    	hm.put("end_time", sdf.format(c.getTime()));

		    		}
		    		else{
		    			  HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx( c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
				    	   hm.put("end_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

		    		}
		    	
		    	hm.put("endtime",c.getTimeInMillis()+"");
		    	}
		    	else{
		    		if( (prefs.getBoolean("hijriPref", false)&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false){
				    	hm.put("end_time", sdf.format(new  Date(Long.parseLong(eventCursor.getString(3)))));
		    			
		    		}
		    		else
		    		{
				        Date d=new Date(Long.parseLong(eventCursor.getString(3)));
	    			    HashMap<String,String> hmx=MainActivity.getInstance().hijriAdjustx(d.getYear()+1900, d.getMonth(), d.getDate());
	    			    hm.put("end_time",hmx.get("yearHijri")+"-"+hmx.get("monthHijri") + "-" + hmx.get("dayHijri"));

		    			
		    		}
			
	    			hm.put("endtime",eventCursor.getString(3));
		    	}
                hm.put("eid",""+eventCursor.getString(6));
			    hm.put("id",""+eventCursor.getString(5));
			    hm.put("rrule",""+eventCursor.getString(9));
			    hm.put("tzone",""+eventCursor.getString(10));
			    hm.put("desc",""+eventCursor.getString(11));
			    hm.put("cal_name",""+eventCursor.getString(12));
			    // canmodifycal is true when the calendar access level is at least
			    // CAL_ACCESS_CONTRIBUTOR, since the provider's access levels are ordered integers;
			    // busyfreecalendar is true only for exactly CAL_ACCESS_FREEBUSY.
			    hm.put("canmodifycal",String.valueOf(Integer.parseInt(eventCursor.getString(13))>=Calendars.CAL_ACCESS_CONTRIBUTOR));
			    hm.put("busyfreecalendar",String.valueOf(Integer.parseInt(eventCursor.getString(13))==Calendars.CAL_ACCESS_FREEBUSY));
			    hm.put("hasattendeddata",String.valueOf(Integer.parseInt(eventCursor.getString(14))!=0));
                            // The event's calendar is expected to exist, because get(0) on an
                            // empty list throws IndexOutOfBoundsException.
                            ArrayList<HashMap<String,String> > calendarObject=getCalendarByID(Integer.parseInt(eventCursor.getString(16)));
                            hm.put("cal_id",eventCursor.getString(16));
                            hm.put("owner_name",calendarObject.get(0).get("owner_name"));
                            hm.put("owner_account",calendarObject.get(0).get("owner_account"));
                            hm.put("owner_account_type",calendarObject.get(0).get("owner_account_type"));
                            String temp_account=calendarObject.get(0).get("owner_account");
                            // A null owner account becomes an empty string, so the trim and
                            // compare calls that follow have a non-null value to work on.
                            String mCalendarOwnerAccount = (temp_account == null) ? "" : temp_account;
                            // The user is treated as organizer when the calendar's owner account
                            // equals the event's trimmed ORGANIZER, ignoring case.
                            hm.put("isorganizer",String.valueOf(mCalendarOwnerAccount.trim().equalsIgnoreCase(eventCursor.getString(15).trim())));	
                            hm.put("organizer",eventCursor.getString(15).trim());	
                            // Looks the calendar up a second time; any non-zero
                            // CAN_ORGANIZER_RESPOND value becomes "true".
                            hm.put("can_organizer_respond",String.valueOf(Integer.parseInt(getCalendarByID(Integer.parseInt(eventCursor.getString(16))).get(0).get("can_organizer_respond"))!=0));
                            // The attendee count is taken per parent event id and leaves out the
                            // calendar owner's own entry.
                            hm.put("numofattended",getNumOfAttended(eventCursor.getString(6),mCalendarOwnerAccount)+"");
                            hm.put("has_alarm",String.valueOf(Integer.parseInt(eventCursor.getString(17))!=0));
                            hm.put("max_reminders",eventCursor.getString(18));
                            hm.put("allowed_reminders",eventCursor.getString(19));
                            hm.put("sync_id",eventCursor.getString(20));
                            hm.put("original_sync_id",eventCursor.getString(21));
                            hm.put("event_start",eventCursor.getString(22));
                            Log.e("Recurrance",eventCursor.getString(22)+" "+eventCursor.getString(5)+" "+eventCursor.getString(6));  
		    mbs.add(hm);
			}while(eventCursor.moveToNext());
		    
		    }
		    eventCursor.close();
			return mbs;
		
	    }
	
/**
 * Returns one map per reminder row of the given event, holding the lead time in minutes and the
 * delivery method as the provider's integer code in string form. An event without reminders yields
 * an empty list.
 */
public ArrayList<HashMap<String, String> > getReminders(long eid){
	///////////////////reminders///////////////////////////////////
      ArrayList<HashMap<String,String> > mbs = new ArrayList<HashMap<String,String> >();

	String[] proj = new String[]{
		    Reminders._ID,
		    Reminders.MINUTES,
		    Reminders.METHOD};
	ContentResolver cr = mContext.getContentResolver();

    String selection = Reminders.EVENT_ID + " = ? ";
    String[] selectionArgs = new String[] {Long.toString(eid)};
    Cursor calCursor =
            cr.query(Reminders.CONTENT_URI,
                    proj,
                    selection,
                    selectionArgs,
                    null);
	      // The row id and minutes are read again only for the log line; the map has already been
	      // built.
	      if (calCursor.moveToFirst()) {
		        do {
		        	HashMap<String,String> hm= new HashMap<String,String>();

		        	hm.put("minutes",calCursor.getString(1));
		        	hm.put("method",calCursor.getString(2));
		        	
		    	    long id = calCursor.getLong(0);
		    	    String minutes = calCursor.getString(1);
		    	    mbs.add(hm);
		    	    Log.e("alarm",id + " " +minutes);

		
		        } while (calCursor.moveToNext());
		      }
		      calCursor.close();

	
	return mbs;
}
	
/**
 * Returns the open cursor without reading it, with rows ordered by attendee name and then email.
 * Columns 0 to 6 follow the projection order, and the caller owns the cursor and must close it.
 */
public Cursor getAttendeesCursor(long eid) {
	    // Run query
   	 String[] ATTENDEES_PROJECTION = new String[] {
   		 Attendees._ID,                     // 0
   		 Attendees.ATTENDEE_NAME,          // 1
   		 Attendees.ATTENDEE_EMAIL,           // 2
   		 Attendees.ATTENDEE_RELATIONSHIP,  //3
   	     Attendees.ATTENDEE_STATUS,        //4
   	     Attendees.ATTENDEE_IDENTITY,      //5
   	     Attendees.ATTENDEE_ID_NAMESPACE            //6

   		 };
   	 
      Cursor calCursor =
          mContext.getContentResolver().
            query(Attendees.CONTENT_URI, 
                  ATTENDEES_PROJECTION, 
                  Attendees.EVENT_ID + "=?",
                  new String[] {eid+""},
                  Attendees.ATTENDEE_NAME + " ASC, " + Attendees.ATTENDEE_EMAIL
                  + " ASC");
    return calCursor;
}

}
