package com.velletec.muslimcalendar;

import android.content.SharedPreferences;
import android.util.Log;
import com.actionbarsherlock.app.SherlockActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class MainActivity extends SherlockActivity{
	Calendar calendar;
	private final List<String> list = new ArrayList<String>();
	private DateTime dtIslamic;
	private DateTime dtJulian;
	private int currentWeekDay;
	private int daysInMonth;
	private SharedPreferences prefs;
	private long start;
	private long end;
	public SharedPreferences.Editor prefEditor;
	static final String[] months = new String[] {
	    	"January", "February", "March", "April",
	    	"May", "June", "July", "August", "September",
	    	"October", "November", "December" };
	public String[] months2={"Muharram", "Safar", "Rabi Al-awwal","Rabi Al-thani","Jumada Al-awwal","Jumada Al-thani","Rajab",
			"Shaban","Ramadan","Shawwal","Zul-qaadah","Zul-hijjah"}; 
	private Date todayDate;
	private int isMonth=0;
	private int isMonthCount=0;
	private String isMonthname="";
	
	/**
	 * Rebuilds list as 42 cells for the given Hijri month and sets start and end. The month and
	 * year are saved to prefs first.
	 */
	private void printMonth2(int mm, int yy) {
		prefEditor.putInt("month", mm+1);
		prefEditor.putInt("year", yy);
		prefEditor.commit();
		list.clear();
		// From here mm is 0-based, so the month argument is 1-based. The stored "month" was
		// written before this decrement.
		mm--;
        int trailingSpaces = 0; //leading and trailing spaces needed
        int daysInPrevMonth = 0; //days in previous month
        int currentMonth = mm; //current month 0-based
        int previousMonth = 0; //previous month
        int nextMonth=0;
        int previousYear=yy;
        int nextYear=yy;
        int i=0;
        // previousYear still equals yy here. The Islamic chronology gives daysInMonth as 29 or 30.
        dtIslamic=new DateTime(previousYear, currentMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());       
        daysInMonth = dtIslamic.dayOfMonth().getMaximumValue();
        GregorianCalendar gcalendar = new GregorianCalendar(yy, mm, 1);
        // Only the first-day-of-week setting of gcalendar is read below. parseInt throws if
        // firstdayPref is not numeric.
        gcalendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));
        
        // Month 11 wraps to month 0 of the next year, and month 0 wraps to month 11 of the
        // previous year.
        if (currentMonth == 11) {
        	previousMonth = currentMonth - 1; //previous month

            nextMonth = 0; //next month
            previousYear = yy;
            nextYear = yy + 1;
        } else if (currentMonth == 0) {
        	previousMonth = 11;
            previousYear = yy - 1;
            nextYear = yy;
            nextMonth = 1;
        } else {
        	previousMonth = currentMonth - 1;
            nextMonth = currentMonth + 1;
            nextYear = yy;
            previousYear = yy;
        }
        
        dtIslamic=new DateTime(previousYear, previousMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());
         
        daysInPrevMonth = dtIslamic.dayOfMonth().getMaximumValue();    
        dtIslamic=new DateTime(yy, currentMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());
    	// Joda numbers weekdays from 1 (Monday) to 7 (Sunday).
    	currentWeekDay = dtIslamic.getDayOfWeek(); //finding out the day of the week
    	
    	// hijriadjustPref moves day 1 to an earlier weekday for "+1" or "+2" and to a later one
    	// for "-1" or "-2", wrapping within 0 to 6. Any other value leaves it unchanged.
    	if(prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+1")){
  	      if(currentWeekDay>=1){
  	    	 currentWeekDay=currentWeekDay-1; 
  	      }else{
  	    	 currentWeekDay=6;
  	      }
        }else if(prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+2")){
        	if(currentWeekDay>=2){
        		currentWeekDay=currentWeekDay-2; 
        	}else if(currentWeekDay==1){
	    	 	currentWeekDay=6;
	      	}else if(currentWeekDay==0){
	    	 	currentWeekDay=5; 
	      	}
        }else if(prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-1")){
        	if(currentWeekDay<=5){
        		currentWeekDay=currentWeekDay+1; 
        	}else{
	    	 	currentWeekDay=0;
	      	} 
        }else if(prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-2")){
        	if(currentWeekDay<=4){
        		currentWeekDay=currentWeekDay+2; 
        	}else if(currentWeekDay==5){
	    	 	currentWeekDay=0;
	      	}else if(currentWeekDay==6){
	    	 	currentWeekDay=1;
	      	}
        }
    	
        // trailingSpaces is the number of previous-month cells before day 1. The blocks below
        // replace the difference when the weekday is below the first day. The new value is seven
        // plus that difference. Example: first day 3 and weekday 1 give 1 - 3 = -2, which becomes
        // 5.
        if(gcalendar.getFirstDayOfWeek()==0){
        	trailingSpaces = currentWeekDay;
        }else{
        	trailingSpaces = currentWeekDay-Integer.parseInt(prefs.getString("firstdayPref", "1"));
        }
        if(gcalendar.getFirstDayOfWeek()==1){
        	if(currentWeekDay==0){
        		trailingSpaces = 6;       		
        	}
        } 
        if(gcalendar.getFirstDayOfWeek()==2){
            if(currentWeekDay==1){
            	trailingSpaces = 6;
            }
            if(currentWeekDay==0){
            	trailingSpaces = 5;
            }
        } 
        if(gcalendar.getFirstDayOfWeek()==3){
        	if(currentWeekDay==2){
        		trailingSpaces = 6;
        	}
        	if(currentWeekDay==1){
        		trailingSpaces = 5;
        	}
        	if(currentWeekDay==0){
        		trailingSpaces = 4; 
        	}
        } 
        if(gcalendar.getFirstDayOfWeek()==4){
        	if(currentWeekDay==3){
        		trailingSpaces = 6;
        	}
        	if(currentWeekDay==2){
        		trailingSpaces = 5;
        	}
        	if(currentWeekDay==1){
        		trailingSpaces = 4;
        	}
        	if(currentWeekDay==0){
        		trailingSpaces = 3;
        	}
        } 
        if(gcalendar.getFirstDayOfWeek()==5){
        	if(currentWeekDay==4){
        		trailingSpaces = 6;
        	}
        	if(currentWeekDay==3){
        		trailingSpaces = 5;
        	}
        	if(currentWeekDay==2){
        		trailingSpaces = 4;
        	}
        	if(currentWeekDay==1){
        		trailingSpaces = 3;
        	}
        	if(currentWeekDay==0){
        		trailingSpaces = 2;
        	}
        } 
        if(gcalendar.getFirstDayOfWeek()==6){
        	if(currentWeekDay==5){
        		trailingSpaces = 6;
        	}
        	if(currentWeekDay==4){
        		trailingSpaces = 5; 
        	}
        	if(currentWeekDay==3){
        		trailingSpaces = 4; 
        	}
        	if(currentWeekDay==2){
        		trailingSpaces = 3; 
        	}
        	if(currentWeekDay==1){
        		trailingSpaces = 2; 
        	}
        	if(currentWeekDay==0){
        		trailingSpaces = 1; 
        	}
        }
        // When day 1 falls on the first weekday, a full row of seven previous-month cells is shown
        // rather than none.
        if(gcalendar.getFirstDayOfWeek()==currentWeekDay){
        	trailingSpaces=7;
        }
        
        //Adding leading spaces
        int ji=0;
        String firstDayHijri="";
        isMonth=0;
        isMonthCount=0;
        isMonthname="";
        dtJulian=hijriAdjust2(todayDate.getYear()+1900, todayDate.getMonth()+1,todayDate.getDate());
    	// Label of today's month and year. Each new month met while filling the grid is appended
    	// to isMonthname, tagged ":1" when it equals this label and ":0" otherwise. isMonthCount
    	// counts those months.
    	String isMonthname4=months[dtJulian.getMonthOfYear()-1]+" "+dtJulian.getYear();
    	
        // Previous-month cells count back from that month's last day. Example: 30 days and 3 cells
        // give days 28, 29 and 30.
        for (i = 0; i < trailingSpaces; i++) {  
        	dtJulian=hijriAdjust2(previousYear, previousMonth+1,daysInPrevMonth - trailingSpaces + 1 + i);
        	if(isMonth!=dtJulian.getMonthOfYear()){
     
        		isMonth=dtJulian.getMonthOfYear();
        		
        		isMonthCount++;
        		String isMonthname5=months[isMonth-1]+" "+dtJulian.getYear();
        		if(isMonthname4.equalsIgnoreCase(isMonthname5)){
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}	
        		}else{
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}        			
        		}
        	}
        	dtIslamic=new DateTime(previousYear, previousMonth+1, daysInPrevMonth - trailingSpaces + 1 + i,12,1,1,1,IslamicChronology.getInstance());      	
        	int dayHijri=dtIslamic.getDayOfMonth();
	    	int monthHijri=dtIslamic.getMonthOfYear();
	    	int yearHijri=dtIslamic.getYear();
	    	String nday="";
	    	if(dtIslamic.getDayOfMonth()>9){
	    		nday=dtIslamic.getDayOfMonth()+"";
	    	}else{
	    		nday="0"+dtIslamic.getDayOfMonth();
	    	}
	    	String ndate="";
	    	if(dtIslamic.getMonthOfYear()>9){
	    		ndate =dtIslamic.getYear()+"-"+dtIslamic.getMonthOfYear()+"-"+nday;
	    	}else{
	    		ndate =dtIslamic.getYear()+"-0"+dtIslamic.getMonthOfYear()+"-"+nday;	    	
	    	}
	    	String add="";
	    	// The lookup key is the Islamic date as yyyy-MM-dd, with month and day zero-padded. A
	    	// non-empty result is parsed as a whole number of days to shift the shown Hijri date.
	    	add=getInstance().getmbDS().getAddHijrix(ndate);
	    	if(!add.equalsIgnoreCase("")){
	    		dayHijri=dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
	    		monthHijri=dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
	        	yearHijri=dtIslamic.plusDays(Integer.parseInt(add)).getYear();
	    	}
	    	add="";
	    	// A non-empty result replaces the day with its first ':' field. Only when that day is
	    	// 30 are month and year read from the third field, as year and month separated by '-'.
	    	// This runs after getAddHijrix, so it overrides that shift.
	    	add=getInstance().getmbDS().getAddHijriy(ndate);
	    	if(!add.equalsIgnoreCase("")){
	    		dayHijri=Integer.parseInt(add.split(":")[0]);
	    		if(dayHijri==30){
	    			monthHijri=Integer.parseInt(add.split(":")[2].split("-")[1]);
		    		yearHijri=Integer.parseInt(add.split(":")[2].split("-")[0]);
	    		}
	    	}
	    	if(dayHijri==1){
        		// Records, as day_month_year, the dtJulian date of the cell whose Hijri day is 1.
        		// This string is parsed back into cale below.
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        	}
	    	// Each cell has nine fields joined by '_': Hijri day, colour, Hijri month name, Hijri
	    	// year and Hijri month number, then the dtJulian day, weekday, month and year. Names
	    	// in months2 must therefore not contain '_'. GREY marks cells outside the displayed
	    	// month.
	    	list.add(dayHijri + "_GREY"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear());
	    	
	    	ji++;      
        }
        
        // Adding calendar days
        Calendar cale = new GregorianCalendar();
        cale.setTimeZone(calendar.getTimeZone());
        // start is the first dtJulian day of the displayed Hijri month. That is the leading cell
        // with Hijri day 1 if there was one, otherwise hijriAdjust2 of day 1.
        if(firstDayHijri.equalsIgnoreCase("")){
        	dtJulian=hijriAdjust2(yy, currentMonth+1,1);
        	cale.set(dtJulian.getYear(), dtJulian.getMonthOfYear()-1, dtJulian.getDayOfMonth());
        }else{
        	cale.set(Integer.parseInt(firstDayHijri.split("_")[2]), Integer.parseInt(firstDayHijri.split("_")[1])-1, Integer.parseInt(firstDayHijri.split("_")[0]));  
        }
        
    	cale.set(Calendar.HOUR, 0);
    	cale.set(Calendar.MINUTE, 0);
		cale.set(Calendar.SECOND, 0);
		cale.set(Calendar.MILLISECOND, 0);
		start=cale.getTimeInMillis();         
    	// Cleared so that only a day 1 found from here on can set end.
    	firstDayHijri="";
    	for (i = 1; i <= daysInMonth; i++) {
    		dtJulian=hijriAdjust2(yy, currentMonth+1, i);
    		if(isMonth!=dtJulian.getMonthOfYear()){
        		isMonth=dtJulian.getMonthOfYear();
        		isMonthCount++;
        		String isMonthname5=months[isMonth-1]+" "+dtJulian.getYear();
            	if(isMonthname4.equalsIgnoreCase(isMonthname5)){
            		if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}	
        		}else{
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}        			
        		}
        	}
        	dtIslamic=new DateTime(yy, currentMonth+1, i,12,1,1,1,IslamicChronology.getInstance());     	
        	int dayHijri=dtIslamic.getDayOfMonth();
        	int monthHijri=dtIslamic.getMonthOfYear();
        	int yearHijri=dtIslamic.getYear();
        	String nday="";
        	if(dtIslamic.getDayOfMonth()>9){
        		nday=dtIslamic.getDayOfMonth()+"";
        	}else{
        		nday="0"+dtIslamic.getDayOfMonth();
        	}
        	String ndate="";
        	if(dtIslamic.getMonthOfYear()>9){
        		ndate =dtIslamic.getYear()+"-"+dtIslamic.getMonthOfYear()+"-"+nday;
        	}else{
        		ndate =dtIslamic.getYear()+"-0"+dtIslamic.getMonthOfYear()+"-"+nday;	    	
        	}
        	String add="";
        	add=getInstance().getmbDS().getAddHijrix(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
        		monthHijri=dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
            	yearHijri=dtIslamic.plusDays(Integer.parseInt(add)).getYear();
        	}
        	add="";
        	add=getInstance().getmbDS().getAddHijriy(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=Integer.parseInt(add.split(":")[0]);
        		if(dayHijri==30){
        			monthHijri=Integer.parseInt(add.split(":")[2].split("-")[1]);
	        		yearHijri=Integer.parseInt(add.split(":")[2].split("-")[0]);
        		}
        	}
        	
        	list.add(dayHijri + "_WHITE"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear());  
        	if(dayHijri==1){
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        		Log.e("firstDayHijri", firstDayHijri);
        	}
        	ji++;
    	}
    	// end is 23:59:59 on the day before the next Hijri day 1. If no cell has Hijri day 1, end
    	// keeps its value from the previous call. The matching block after the trailing loops
    	// overrides this one.
    	if(!firstDayHijri.equalsIgnoreCase("")){
    		cale.set(Integer.parseInt(firstDayHijri.split("_")[2]), Integer.parseInt(firstDayHijri.split("_")[1])-1, Integer.parseInt(firstDayHijri.split("_")[0]));
    		cale.add(Calendar.DATE, -1);
    		cale.set(Calendar.HOUR, 23);
    		cale.set(Calendar.MINUTE, 59);
    		cale.set(Calendar.SECOND, 59);
    		cale.set(Calendar.MILLISECOND, 0);
    		end=cale.getTimeInMillis();
    	}
    	// day of the next month reached by the trailing cells
    	int lasti=0;
    	firstDayHijri="";
    	// Runs list.size() % 7 times, taking next-month days from 1. lasti keeps the last day used
    	// so the loop below continues from the following day.
    	for (i = 0; i < (list.size() % 7); i++) {
    		dtJulian=hijriAdjust2(nextYear, nextMonth+1, i+1);
    		if(isMonth!=dtJulian.getMonthOfYear()){
        		isMonth=dtJulian.getMonthOfYear();
        		isMonthCount++;
        		String isMonthname5=months[isMonth-1]+" "+dtJulian.getYear();
        		if(isMonthname4.equalsIgnoreCase(isMonthname5)){
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}	
        		}else{
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}        			
        		}
        	}
        	dtIslamic=new DateTime(nextYear, nextMonth+1, i+1,12,1,1,1,IslamicChronology.getInstance());       	
        	int dayHijri=dtIslamic.getDayOfMonth();
        	int monthHijri=dtIslamic.getMonthOfYear();
        	int yearHijri=dtIslamic.getYear();
        	String nday="";
        	if(dtIslamic.getDayOfMonth()>9){
        		nday=dtIslamic.getDayOfMonth()+"";
        	}else{
        		nday="0"+dtIslamic.getDayOfMonth();
        	}
        	String ndate="";
        	if(dtIslamic.getMonthOfYear()>9){
        		ndate =dtIslamic.getYear()+"-"+dtIslamic.getMonthOfYear()+"-"+nday;
        	}else{
        		ndate =dtIslamic.getYear()+"-0"+dtIslamic.getMonthOfYear()+"-"+nday;	    	
        	}
        	String add="";
        	add=getInstance().getmbDS().getAddHijrix(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
        		monthHijri=dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
            	yearHijri=dtIslamic.plusDays(Integer.parseInt(add)).getYear();
        	}
        	add="";
        	add=getInstance().getmbDS().getAddHijriy(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=Integer.parseInt(add.split(":")[0]);
        		if(dayHijri==30){
        			monthHijri=Integer.parseInt(add.split(":")[2].split("-")[1]);
	        		yearHijri=Integer.parseInt(add.split(":")[2].split("-")[0]);
        		}
        	}
        	list.add(dayHijri + "_GREY"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear());
        	if(dayHijri==1){
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        		Log.e("firstDayHijri", firstDayHijri);
        	}         
        	ji++;
        	lasti=i+1;
    	}
    	// fill the remaining cells of the 6x7 grid with days of the next month
    	for (i = ji+1; i <= 42; i++) {
    		lasti++;
        	dtJulian=hijriAdjust2(nextYear, nextMonth+1, lasti);
        	if(isMonth!=dtJulian.getMonthOfYear()){
        		isMonth=dtJulian.getMonthOfYear();
        		isMonthCount++;
        		String isMonthname5=months[isMonth-1]+" "+dtJulian.getYear();
        		if(isMonthname4.equalsIgnoreCase(isMonthname5)){
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":1";
            		}	
        		}else{
        			if(isMonthname.equalsIgnoreCase("")){	
            			isMonthname=months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}else{
            			isMonthname=isMonthname+", "+months[isMonth-1]+" "+dtJulian.getYear()+":0";
            		}        			
        		}
        	}
        	dtIslamic=new DateTime(nextYear, nextMonth+1, lasti,12,1,1,1,IslamicChronology.getInstance());       	
        	int dayHijri=dtIslamic.getDayOfMonth();
        	int monthHijri=dtIslamic.getMonthOfYear();
        	int yearHijri=dtIslamic.getYear();
        	String nday="";
        	if(dtIslamic.getDayOfMonth()>9){
        		nday=dtIslamic.getDayOfMonth()+"";
        	}else{
        		nday="0"+dtIslamic.getDayOfMonth();
        	}
        	String ndate="";
        	if(dtIslamic.getMonthOfYear()>9){
        		ndate =dtIslamic.getYear()+"-"+dtIslamic.getMonthOfYear()+"-"+nday;
        	}else{
        		ndate =dtIslamic.getYear()+"-0"+dtIslamic.getMonthOfYear()+"-"+nday;	    	
        	}
        	String add="";
        	add=getInstance().getmbDS().getAddHijrix(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
        		monthHijri=dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
            	yearHijri=dtIslamic.plusDays(Integer.parseInt(add)).getYear();
        	}
        	add="";
        	add=getInstance().getmbDS().getAddHijriy(ndate);
        	if(!add.equalsIgnoreCase("")){
        		dayHijri=Integer.parseInt(add.split(":")[0]);
        		if(dayHijri==30){
        			monthHijri=Integer.parseInt(add.split(":")[2].split("-")[1]);
	        		yearHijri=Integer.parseInt(add.split(":")[2].split("-")[0]);
        		}
        	}
        	
        	list.add(dayHijri + "_GREY"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear()); 
        	if(dayHijri==1){
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        		Log.e("firstDayHijri", firstDayHijri);
        	}  
        }
    	
    	if(!firstDayHijri.equalsIgnoreCase("")){
    		cale.set(Integer.parseInt(firstDayHijri.split("_")[2]), Integer.parseInt(firstDayHijri.split("_")[1])-1, Integer.parseInt(firstDayHijri.split("_")[0]));
    		cale.add(Calendar.DATE, -1);
    		cale.set(Calendar.HOUR, 23);
    		cale.set(Calendar.MINUTE, 59);
    		cale.set(Calendar.SECOND, 59);
    		cale.set(Calendar.MILLISECOND, 0);
    		end=cale.getTimeInMillis();
    	}
    	// With hijrioptionPref "2", the month summary built above is cleared.
    	if(prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2")){
    		isMonth=0;
        	isMonthCount=0;
        	isMonthname="";
    	}

    }
	
}
