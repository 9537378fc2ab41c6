package com.velletec.muslimcalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;
import com.actionbarsherlock.app.SherlockActivity;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class MainActivity extends SherlockActivity {
	
	 private SharedPreferences prefs;
	 private RectF rectBackground2;
	 private MonthBackgroundDS mbDS;
	 private DateTime dtIslamic;
	 private int month;
	 private int year;
	 	
	 Calendar calendar;

	private void readContent(Context mContext, String sURI){
		   Uri myContentURI = Uri.parse(sURI);
		   
		   Cursor cursor = mContext.getContentResolver().query(
				   myContentURI,
		                                    null,
		                                    null,
		                                    null,
		                                    null);
		 
		   String record = "";

		   // Nothing is logged when the query returns null or no rows.
		   if (cursor != null && cursor.getCount() > 0){
			   cursor.moveToFirst();
			   String[] columnNames = cursor.getColumnNames();
		   
			   do{            
				   record = "";
				   for (String colName: columnNames){
					   record += colName + " = " + cursor.getString(cursor.getColumnIndex(colName)) 																								+ " ||";
				   }

				   Log.e("INFO : ",record);
			   }while (cursor.moveToNext());
		   }
	}
	
	private void beginCrop(Uri source) {
		  // The fixed cache name "cropped" must match the file that handleCrop later moves.
		  Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

		  new Crop(source).output(outputUri)
		                  .withAspect( (int) rectBackground2.width(), (int) rectBackground2.height() - getSupportActionBar().getHeight())
		                  .start(this);
		  
		}

	/**
	 * Handle the cropping and store it into a unique name
	 */

	private void handleCrop(int resultCode, Intent result) {
	  if (resultCode == RESULT_OK) {
		  // The crop month is kept as "month:year" with a 1-based month, e.g. "3:2015".
		  String[] crmonth = getmbDS().getCropMonth().split(":");
		  month = Integer.parseInt(crmonth[0]);
		  year = Integer.parseInt(crmonth[1]);
		  String namafile = month + "-" + year;
		  File directory = getApplicationContext().getDir("images", Context.MODE_PRIVATE);
		  directory.mkdirs();
		  File file = new File(directory, namafile);
		  // Moves the crop result out of the cache under the "month-year" name, e.g. "3-2015", so
		  // each month keeps its own background.
		  new File(getCacheDir(), "cropped").renameTo(file);
		  mbDS.insertBackground(month, year, file.getAbsolutePath(), "");
		  loadCalendar();

		if(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")
		|| !prefs.getBoolean("hijriPref", false)){
			// Calendar months are zero-based while the stored month is 1-based, so March arrives
			// as 3 and is set as 2.
			calendar.set(year, month-1, 1);
		}else{
				dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, 
			IslamicChronology.getInstance()).minusYears(1);
		}
		  Log.e("HANDLECROP2 : ",month+" "+year);

	  } else if (resultCode == Crop.RESULT_ERROR) {
	    Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	  }
	}

	public static String getSizeName(Context context) {
	    String sizeName;
	    switch (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK) {
	    case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        sizeName = "small";
	        break;
	    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
	        sizeName = "xlarge";
	        break;
	    case Configuration.SCREENLAYOUT_SIZE_LARGE:
	        sizeName = "large";
	        break;
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        sizeName = "normal";
	        break;
	    default:
	        sizeName = "undefined";
	    }
	    return sizeName;
	}
}
