/*
 * Preference screen for calendar display options and event alert options. onCreate loads the
 * preferences from a resource and wires click handlers for the Hijri screens. It hides the vibrate
 * option on devices without a vibrator and fills the ringtone and reminder summaries. onStart
 * resets a stored "changed" int to 0 and refreshes summaries from the stored values. While
 * resumed, the activity listens for shared-preference changes: it updates summaries and enabled
 * states, broadcasts to AlertReceiver when the master alert box toggles, and sets "changed" to 1.
 * A static instance lets other code call setChanged on the live screen.
 */
package com.velletec.muslimcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.velletec.muslimcalendar.alerts.AlertReceiver;

public class Setting extends SherlockPreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
	private SharedPreferences prefs;
	/**
	 * Single editor reused by onStart, onSharedPreferenceChanged and setChanged to write the
	 * "changed" flag into the default shared preferences.
	 */
	private SharedPreferences.Editor prefEditor;
	private Preference firstdayPref, monthnaviPref, hijrioptionPref,
			hijridaysPref, hijriaboutPref, yearnaviPref;
	/**
	 * Indexed by the stored firstdayPref string parsed as an int, so "0" shows Sunday and "1" (the
	 * default) shows Monday.
	 */
	private String[] weekdays = new String[] { "Sunday", "Monday", "Tuesday",
			"Wednesday", "Thursday", "Friday", "Saturday" };
	private LocationManager locationManager;
	private Location location;
	private Criteria criteria;
	private ProgressDialog dialog;
	private Dialog nag;
	/**
	 * Set in onCreate and cleared in onDestroy. It holds the most recently created Setting.
	 */
	private static Setting instance;

	/**
	 * Master alert checkbox; updateChildPreferences enables or disables mVibrate, mRingtone and
	 * mPopup from its state.
	 */
	CheckBoxPreference mAlert;
	ListPreference mDefaultReminder;
	RingtonePreference mRingtone;
	CheckBoxPreference mVibrate;
	CheckBoxPreference mPopup;

	public static final String KEY_ALERTS_CATEGORY = "preferences_alerts_category";
	public static final String KEY_ALERTS = "preferences_alerts";
	public static final String KEY_ALERTS_RINGTONE = "preferences_alerts_ringtone";
	public static final String KEY_ALERTS_VIBRATE = "preferences_alerts_vibrate";
	public static final String KEY_ALERTS_POPUP = "preferences_alerts_popup";

	public static final String KEY_DEFAULT_REMINDER = "preferences_default_reminder";
	public static final int REMINDER_DEFAULT_TIME = 10;
	public static final int NO_REMINDER = -1;
	public static final String NO_REMINDER_STRING = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before anything else in setup, so getInstance returns this activity for the
		// rest of onCreate and afterwards.
		instance = this;
		addPreferencesFromResource(R.layout.activity_setting);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefEditor = prefs.edit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		monthnaviPref = findPreference("monthnaviPref");
		firstdayPref = findPreference("firstdayPref");
		yearnaviPref = findPreference("yearnaviPref");
		hijrioptionPref = findPreference("hijrioptionPref");
		hijridaysPref = findPreference("hijridaysPref");
		hijriaboutPref = findPreference("hijriaboutPref");
		
		// Opens the HijriMonths activity; returning true marks the click as handled.
		hijridaysPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
		Intent iw = new Intent(getBaseContext(),HijriMonths.class);
		startActivity(iw);
		return true;
		}
		});
		
		hijriaboutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
		showAlert(Setting.this, "The Islamic, or Hijri, calendar system is a Lunar calendar based on observation. The observation aspect of the calendar means that a new month can only be declared based on human observations of the moon, something which can obviously vary and is unsuited to computer calculation you can buy (unlocked) the \"ajdusted hijri months\" version so It can be adjusted based on human observations of the moon.\r\n\r\nThis app implements the arithmetic Islamic calendar, which is an approximation of the actual calendar. There are 12 months, each of 29 or 30 days, making a year of 354 days, or 355 in a leap year.\r\n\r\nThe days in the month alternate, with the first month having 30 days, the second 29 days and so on. In a leap year, the twelfth month has 30 days instead of the normal 29.\r\n\r\nA day in the Islamic calendar begins at sunset on the previous 'day'.");
		return true;
		}
		});
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		mAlert = (CheckBoxPreference) preferenceScreen.findPreference(KEY_ALERTS);
		mVibrate = (CheckBoxPreference) preferenceScreen
				.findPreference(KEY_ALERTS_VIBRATE);
		// Remove vibrate setting on devices without a vibrator
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Checks for a null service first, so hasVibrator is only called on a real Vibrator.
		if (vibrator == null || !vibrator.hasVibrator()) {
			PreferenceCategory mAlertGroup = (PreferenceCategory) preferenceScreen
					.findPreference(KEY_ALERTS_CATEGORY);
			// The removed mVibrate object is still held in the field, so updateChildPreferences
			// and onStart can keep calling it without a null check.
			mAlertGroup.removePreference(mVibrate);
		}

		// Set the ringtone summary
		mRingtone = (RingtonePreference) preferenceScreen
				.findPreference(KEY_ALERTS_RINGTONE);
		// Copies the ringtone value kept by Utils into this screen's storage under
		// KEY_ALERTS_RINGTONE. apply writes it to disk asynchronously.
		String ringTone = Utils.getRingTonePreference(getBaseContext());
		preferenceScreen.getEditor().putString(KEY_ALERTS_RINGTONE, ringTone)
				.apply();
		String ringtoneDisplayString = getRingtoneTitleFromUri(
				getBaseContext(), ringTone);
		
        // getRingtoneTitleFromUri returns null for an empty value or an unresolvable ringtone;
        // that case shows an empty summary.
        mRingtone
                .setSummary(ringtoneDisplayString == null ? "" : ringtoneDisplayString);
        mPopup = (CheckBoxPreference) preferenceScreen.findPreference(KEY_ALERTS_POPUP);

        mDefaultReminder = (ListPreference) preferenceScreen
                .findPreference(KEY_DEFAULT_REMINDER);
        // Shows the label of the currently selected reminder entry rather than its stored value.
        mDefaultReminder.setSummary(mDefaultReminder.getEntry());
        
        updateChildPreferences();
	}
	
	// Updates the enabled state of all the child preferences based on the parent checkbox
    private void updateChildPreferences() {
        // All three child preferences follow the master box: enabled when checked, disabled
        // otherwise.
        if (mAlert.isChecked()) {
            mVibrate.setEnabled(true);
            mRingtone.setEnabled(true);
            mPopup.setEnabled(true);
        } else {
            mVibrate.setEnabled(false);
            mRingtone.setEnabled(false);
            mPopup.setEnabled(false);
        }
    }		
	
	/**
	 * Returns null when uri is null or empty, or when RingtoneManager finds no ringtone for it;
	 * otherwise returns the ringtone's display title.
	 */
	public String getRingtoneTitleFromUri(Context context, String uri) {
		String title = null;
		if (!TextUtils.isEmpty(uri)) {
			Ringtone ring = RingtoneManager.getRingtone(context, Uri.parse(uri));
			if (ring != null) {
				title = ring.getTitle(context);
			}
		}
		return title;
	}

	/**
	 * Each callback is empty, so registering this listener causes no action.
	 */
	private class MyLocationListener implements LocationListener{
		
		@Override
		public void onLocationChanged(Location loc) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}		
	}
	
    @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      // The action-bar home button closes the screen; any other item goes to the superclass.
      if (item.getItemId() == android.R.id.home) {
          finish();
          handled = true;
      }
      if (!handled) {
          handled = super.onOptionsItemSelected(item);
      }
      return handled;
  }

	/**
	 * Static so any Activity can show the dialog. The title is always "About hijri". The dialog
	 * cannot be dismissed with Back, only through OK, which cancels it.
	 */
	static void showAlert(Activity activity, String message) {  
	    TextView title = new TextView(activity);
	    title.setText("About hijri");
	    title.setPadding(10, 10, 10, 10);
	    title.setGravity(Gravity.CENTER);
	    title.setTextColor(Color.WHITE);
	    title.setTextSize(20);
	    
	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setCustomTitle(title);
	    builder.setMessage(message);
	            
	    builder.setCancelable(false);
	    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int id) {
		                  dialog.cancel();
		              }
		  });

	    builder.show();
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// commit writes synchronously, so "changed" is 0 in storage before this method continues;
		// later edits set it back to 1.
		prefEditor.putInt("changed", 0);
		prefEditor.commit();
		// The stored string must parse to an int in 0..6. A non-numeric value throws
		// NumberFormatException, and 7 or more throws ArrayIndexOutOfBoundsException.
		firstdayPref.setSummary(weekdays[Integer.parseInt(prefs
				.getString("firstdayPref", "1"))]);
		// The Hijri display option and the Hijri days screen are usable only while hijriPref is
		// true; the default is false.
		hijrioptionPref.setEnabled(prefs.getBoolean("hijriPref", false));
		hijridaysPref.setEnabled(prefs.getBoolean("hijriPref", false));
		// Value "1" (also the default) shows month navigation as up/down and year as left/right;
		// any other value swaps the two.
		if (prefs.getString("monthnaviPref", "1").equalsIgnoreCase("1")) {
			monthnaviPref.setSummary("Direction : Up <-> Down");
      yearnaviPref.setSummary("Direction : Left <-> Right");
		} else {
			monthnaviPref.setSummary("Direction : Left <-> Right");
      yearnaviPref.setSummary("Direction : Up <-> Down");
		}
		// "0" or a missing value means Hijri inside Gregorian and "1" means Gregorian inside
		// Hijri; any other string falls to "Only Hijri".
		if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
			hijrioptionPref.setSummary("Hijri calendar within Gregorian calendar");
		} else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
			hijrioptionPref.setSummary("Gregorian calendar within Hijri calendar");
		} else {
			hijrioptionPref.setSummary("Only Hijri calendar");
		}
		
	      // Registered on every onStart; setting the same listener again replaces the earlier one
	      // rather than adding a second.
	      mDefaultReminder.setOnPreferenceChangeListener(this);
	      mRingtone.setOnPreferenceChangeListener(this);
	      mVibrate.setOnPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so summary updates happen only while the screen
		// is in the foreground.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	  @Override
	    public boolean onPreferenceChange(Preference preference, Object newValue) {
	    	Log.e("ringtone", String.valueOf(newValue));
	        boolean value = true;
	        if (preference == mDefaultReminder) {
	            mDefaultReminder.setValue((String)newValue);
	            mDefaultReminder.setSummary(mDefaultReminder.getEntry());
	            // Skips the framework save because setValue already stored the new value.
	            value = false; // We've already set the value for this one, so skip the rest
	        } else if (preference == mRingtone) {
	            	Log.e("ringtone", (String) newValue);
	            if (newValue instanceof String) {
	                // Stores the choice through Utils as well, so the value Utils returns agrees
	                // with this screen.
	                Utils.setRingTonePreference(getBaseContext(), (String) newValue);
	                String ringToneTitle = getRingtoneTitleFromUri(getBaseContext(), (String) newValue);
	                Log.e("ringtone2", String.valueOf(ringToneTitle));
	                mRingtone.setSummary(ringToneTitle == null ? "" : ringToneTitle);
	            }
	        } else if (preference == mVibrate) {
	            // Update the vibrate value
	            mVibrate.setChecked((Boolean) newValue);
	        }
	        return value;
	    }


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only firstdayPref, monthnaviPref, hijrioptionPref, hijriPref and KEY_ALERTS change the
		// UI; every key, including locationPref and unlisted ones, still reaches the "changed"
		// write below.
		if (key.equals("firstdayPref")) {
			firstdayPref.setSummary(weekdays[Integer.parseInt(prefs
					.getString("firstdayPref", "1"))]);
		} else if (key.equals("monthnaviPref")) {
			// The default here is "", which falls to the else branch, while onStart defaults to
			// "1"; the two agree only when the key is stored.
			if (prefs.getString("monthnaviPref", "").equalsIgnoreCase("1")) {
				monthnaviPref.setSummary("Direction : Up <-> Down");
        yearnaviPref.setSummary("Direction : Left <-> Right");
			} else {
				monthnaviPref.setSummary("Direction : Left <-> Right");
        yearnaviPref.setSummary("Direction : Up <-> Down");
			}

		} else if (key.equals("hijrioptionPref")) {
		    if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
		    	hijrioptionPref.setSummary("Hijri calendar within Gregorian calendar");
		    } else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
		    	hijrioptionPref.setSummary("Gregorian calendar within Hijri calendar");
		    } else {
		    	hijrioptionPref.setSummary("Only Hijri calendar");
		    }
		} else if (key.equals("locationPref")) {
			// nothing to update for the location
		} else if (key.equals("hijriPref")){
			hijrioptionPref.setEnabled(prefs.getBoolean("hijriPref", false));
			hijridaysPref.setEnabled(prefs.getBoolean("hijriPref", false));
		} else if (key.equals(KEY_ALERTS)) {
	        // Enable or disable all the individual alert settings
	        updateChildPreferences();

	        // Explicit intent to AlertReceiver. A checked master box sends action
	        // "removeOldReminders", and an unchecked box sends
	        // "com.android.calendar.EVENT_REMINDER_APP".
	        Intent scheduleIntent = new Intent();
	        scheduleIntent.setClass(this, AlertReceiver.class);
	        if (mAlert.isChecked()) {
	            scheduleIntent.setAction("removeOldReminders");
	        } else {
	            scheduleIntent.setAction("com.android.calendar.EVENT_REMINDER_APP");
	        }
	        sendBroadcast(scheduleIntent);

	        // Tell the backup manager the data has changed
	        BackupManager.dataChanged(getPackageName());
		}
		
		// Marks settings as changed for any key. The listener is unregistered around commit so
		// that writing "changed" does not call this method again.
		prefEditor.putInt("changed", 1);
		Setting.this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(Setting.this);
		prefEditor.commit();
		Setting.this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(Setting.this);
	}

	/**
	 * Returns null before any Setting has been created and after the current one is destroyed.
	 */
	public static Setting getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the field only if it still refers to this activity, so a newer Setting created
		// before this one is destroyed keeps its reference.
		if (instance == this) instance = null;
	}
	
  /**
   * Same "changed" write as the end of onSharedPreferenceChanged. It needs onCreate to have run,
   * because prefEditor is set there.
   */
  public void setChanged(){
  	prefEditor.putInt("changed", 1);
		Setting.this.getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(Setting.this);
		prefEditor.commit();
		Setting.this.getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(Setting.this);
  } 

}
