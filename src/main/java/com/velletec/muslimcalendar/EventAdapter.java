/*
 * Renders calendar event rows, given as string maps, into list items with a title, a time line, an
 * optional location and a color swatch. getView parses each row's start and end epoch
 * milliseconds. It then builds the time text in one of two styles chosen by the constructor's
 * mode: Gregorian dates, or Hijri dates taken from MainActivity. Both styles format clock times in
 * the time zone of MainActivity's first default location when that zone differs from the device
 * default.
 */
package com.velletec.muslimcalendar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class EventAdapter extends BaseAdapter {
	/**
	 * Each row map is read for name, starttime, endtime, allday, start_time and end_time, plus
	 * location and evecolor or calcolor; starttime and endtime must be numeric strings or
	 * Long.parseLong throws.
	 */
	private ArrayList<HashMap<String, String>> data;
	   
	private static LayoutInflater inflater=null;
	/**
	 * '0' selects Gregorian date text; any other character selects the Hijri branch.
	 */
	private char mode='0';
	public EventAdapter(Activity a, ArrayList<HashMap<String, String>> d,char mode) {
	
		data = d;
		inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode=mode;
	}
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		// Rows have no stored id, so the list position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A recycled row is reused as is, so every field below is set on each call to overwrite
		// the previous row's values.
		if(convertView==null)
			vi = inflater.inflate(R.layout.simplerow, null);
		
		TextView title = (TextView)vi.findViewById(R.id.rowTextView); // title
		TextView tvtime = (TextView)vi.findViewById(R.id.rowTextView2);
		TextView tvlocation=(TextView) vi.findViewById(R.id.rowTextView3);
		TextView tvcolor=(TextView) vi.findViewById(R.id.rowTextView4);
		// A name that is empty after trimming shows the no-title label instead.
		if(data.get(position).get("name").trim().length()>0)
		title.setText(data.get(position).get("name"));
		else
		{
		   title.setText(R.string.no_title_label);
		}
			   
		long dateStart = Long.parseLong(data.get(position).get("starttime"));
		Date dtStartx=new Date(dateStart );

		long dateStartEnd = Long.parseLong(data.get(position).get("endtime"));
		Date dtEndx = new Date(dateStartEnd);
		if(mode=='0')
		{
			SimpleDateFormat sdf=new SimpleDateFormat("EE, MMM, dd yyyy hh:mm a");
			  // The override applies only when a default location exists and its trimmed
			  // timezoneid differs, ignoring case, from the device zone's ID.
			  if(MainActivity.getInstance().getmbDS().getDefaultLocations().size()>0)
				   {   
					   if(!TimeZone.getDefault().getID().equalsIgnoreCase(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()))
						    sdf.setTimeZone(TimeZone.getTimeZone(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));					   						   
				   }	
			if(data.get(position).get("allday").equalsIgnoreCase("1"))
			{
				// Matching start_time and end_time strings on an all-day event collapse the time
				// line to the bare text "all day".
				if(data.get(position).get("start_time").equalsIgnoreCase(data.get(position).get("end_time")))
				{
					tvtime.setText("all day");
				}
				else
				{
					tvtime.setText(sdf.format(dtStartx)+" (all day)\n"+sdf.format(dtEndx));
				}
			}
			else
			{
				if(data.get(position).get("start_time").equalsIgnoreCase(data.get(position).get("end_time")))
				{
					// A timed event whose start_time and end_time match shows only clock times,
					// e.g. "09:00 AM - 10:30 AM", since repeating the date adds nothing.
					SimpleDateFormat sdf2=new SimpleDateFormat("hh:mm a");
					  if(MainActivity.getInstance().getmbDS().getDefaultLocations().size()>0)
					   {   
						   if(!TimeZone.getDefault().getID().equalsIgnoreCase(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()))
							    sdf2.setTimeZone(TimeZone.getTimeZone(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));					   						   
					   }	
					tvtime.setText(sdf2.format(dtStartx)+" - "+sdf2.format(dtEndx));
				}
				else
					tvtime.setText(sdf.format(dtStartx)+"\n"+sdf.format(dtEndx));
			}
		}
		else
		{
			SimpleDateFormat sdf=new SimpleDateFormat("hh:mm a");
			  if(MainActivity.getInstance().getmbDS().getDefaultLocations().size()>0)
				  {  
					  if(!TimeZone.getDefault().getID().equalsIgnoreCase(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()))
						    sdf.setTimeZone(TimeZone.getTimeZone(MainActivity.getInstance().getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
				  }
			// Date.getYear counts from 1900 and getMonth is zero-based, both in the device default
			// zone, so the Hijri lookup may use a different zone than sdf's override.
			HashMap<String, String> hijri=MainActivity.getInstance().hijriAdjustx(dtStartx.getYear() + 1900, dtStartx.getMonth(), dtStartx.getDate());
			HashMap<String, String> hijri2=MainActivity.getInstance().hijriAdjustx(dtEndx.getYear()+ 1900, dtEndx.getMonth(), dtEndx.getDate());

			// weekday 7 wraps to index 0 of the weekdays array
			int currentWeekDay=Integer.parseInt(hijri.get("weekHijri"));
			if(currentWeekDay==7)
				currentWeekDay=currentWeekDay-7;
			
			int currentWeekDay2=Integer.parseInt(hijri2.get("weekHijri"));
			if(currentWeekDay2==7)
				currentWeekDay2=currentWeekDay2-7;
				
			if(data.get(position).get("allday").equalsIgnoreCase("1"))
			{
				if(data.get(position).get("start_time").equalsIgnoreCase(data.get(position).get("end_time")))
				{
					tvtime.setText("all day");
				}
				else
				{
					// monthHijri is one-based, so month "9" reads months2[8]; each side joins
					// weekday, day, month name and year.
					String start=MainActivity.weekdays[currentWeekDay]+", "+hijri.get("dayHijri")+" "+MainActivity.getInstance().months2[Integer.parseInt(hijri.get("monthHijri"))-1]+" "+hijri.get("yearHijri")+" (all day)\n"+MainActivity.weekdays[currentWeekDay2]+", "+hijri2.get("dayHijri")+" "+MainActivity.getInstance().months2[Integer.parseInt(hijri2.get("monthHijri"))-1]+" "+hijri2.get("yearHijri");
					tvtime.setText(start);
				}
			}
			else
			{
				if(data.get(position).get("start_time").equalsIgnoreCase(data.get(position).get("end_time")))
				{
					String start=sdf.format(dtStartx)+" - "+sdf.format(dtEndx);
					tvtime.setText(start);
				}
				else
				{
					String start=MainActivity.weekdays[currentWeekDay]+", "+hijri.get("dayHijri")+" "+MainActivity.getInstance().months2[Integer.parseInt(hijri.get("monthHijri"))-1]+" "+hijri.get("yearHijri")+" "+sdf.format(dtStartx)+"\n"+MainActivity.weekdays[currentWeekDay2]+", "+hijri2.get("dayHijri")+" "+MainActivity.getInstance().months2[Integer.parseInt(hijri2.get("monthHijri"))-1]+" "+hijri2.get("yearHijri")+" "+sdf.format(dtEndx);
					tvtime.setText(start);
				}
			}
		}
		// A null or empty location hides the view with GONE, so a recycled row cannot keep an
		// earlier row's location.
		if(data.get(position).get("location")!=null)
		{
			if(!data.get(position).get("location").equalsIgnoreCase(""))
			{   
				tvlocation.setVisibility(View.VISIBLE);
				tvlocation.setText(data.get(position).get("location"));
			}	
		   else
			   tvlocation.setVisibility(View.GONE);
		}
		else
		{
			tvlocation.setVisibility(View.GONE);
		}
		tvcolor.setText(" ");
		// evecolor takes precedence over calcolor; either must be a decimal int color, e.g.
		// "-65536" is 0xFFFF0000, opaque red.
		if(data.get(position).get("evecolor")!=null)
		{
			tvcolor.setBackgroundColor(Integer.parseInt(data.get(position).get("evecolor")));
		}
		else
			tvcolor.setBackgroundColor(Integer.parseInt(data.get(position).get("calcolor")));
		
		return vi;
	}
}
