package com.velletec.muslimcalendar;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class MainActivity extends SherlockActivity {
	Calendar calendar, calendarH;
	private ImageView sv, sv2;
	private ViewSwitcher mSwitcher;
	private int month, year, firstdayPref;
	private boolean firstTimeLoaded = true;
	private Paint p;

	private int mView = 1;

	TextView tv, tv_subtitle;
	private ImageButton gototoday;

	private static MainActivity instance;

	private MonthBackgroundDS mbDS;

	public String[] months2 = { "Muharram", "Safar", "Rabi Al-awwal",
			"Rabi Al-thani", "Jumada Al-awwal", "Jumada Al-thani", "Rajab",
			"Shaban", "Ramadan", "Shawwal", "Zul-qaadah", "Zul-hijjah" };
	static final String[] months = { "January", "February", "March",
			"April", "May", "June", "July", "August", "September", "October",
			"November", "December" };
	private DateTime dtISO;
	private DateTime dtIslamic;
	private DateTime dtJulian;
	private Bitmap bmp;
	private String isMonthname = "";
	CalendarList cl;
	CalendarList2 cl2;

	private ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();

	private Date todayDate, parsedDate;
	private Boolean landscape = false;

	private String today;
	private Boolean julianMode;

	View customNav;

	private SharedPreferences prefs;

	private boolean setTodayOK = false;
	private boolean eventLoaded = false;

	private final Handler myHandler = new Handler();

	/** Filemanager string */
	private String filemanagerstring;
	private NotificationManager nm;

	private String hijriadjustPref;

	protected boolean gantiTanggalHijri = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** Cancel all notifications */
		nm.cancelAll();

		switch (requestCode) {
		case 1:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {

				/** Set today(), adjust calendar */
				if ((prefs.getBoolean("hijriPref", false) == false)
						|| (prefs.getBoolean("hijriPref", false) == true && prefs
								.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == true)) {
					if (julianMode == false) {

						if (landscape == true) {
							mView = 1;

							setContentView(R.layout.landscape);

							initiliaze();
						}

						if (parsedDate != null) {
							// java.util.Date months count from 0 and years from 1900, so both are
							// shifted to match the 1-based month and the full year used here.
							if (parsedDate.getMonth() + 1 == month
									&& parsedDate.getYear() + 1900 == year) {
								// The picked date is used only while its month is still on screen;
								// otherwise today, or else the 1st, anchors the conversion.
								dtJulian = hijriAdjust2(year, month,
										parsedDate.getDate());
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();
								// Cleared so a picked date affects only the first redraw after it
								// is chosen.
								parsedDate = null;
							} else {
								if (todayDate.getYear() + 1900 == year
										&& todayDate.getMonth() + 1 == month) {
									dtJulian = hijriAdjust2(year, month,
											todayDate.getDate());
									month = dtJulian.getMonthOfYear();
									year = dtJulian.getYear();

								} else {
									dtJulian = hijriAdjust2(year, month, 1);
									month = dtJulian.getMonthOfYear();
									year = dtJulian.getYear();
								}
							}
						} else {
							if (todayDate.getYear() + 1900 == year
									&& todayDate.getMonth() + 1 == month) {
								dtJulian = hijriAdjust2(year, month,
										todayDate.getDate());
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();

							} else {
								dtJulian = hijriAdjust2(year, month, 1);
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();
							}
						}
						setToday();
						setTodayOK = true;

						// Calendar months count from 0 while month counts from 1, e.g. month 3
						// becomes index 2.
						calendar.set(year, month - 1, 1);
					} else {
						setTodayOK = true;
					}
				}
				if (prefs.getBoolean("hijriPref", false) == true
						&& prefs.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == false
						&& julianMode == true) {

					if (landscape == true) {
						mView = 1;

						setContentView(R.layout.landscape2);

						initiliaze();
					}

					if (parsedDate != null) {
						if (parsedDate.getMonth() + 1 == month
								&& parsedDate.getYear() + 1900 == year) {
							// Convert Gregorian date to Hijri date
							hijriAdjust(year, month, parsedDate.getDate());
							// Noon keeps the local time clear of midnight, so a daylight-saving
							// gap at midnight cannot make the Joda constructor reject it.
							dtISO = new DateTime(calendarH.get(Calendar.YEAR),
									calendarH.get(Calendar.MONTH) + 1,
									calendarH.get(Calendar.DAY_OF_MONTH), 12, 1,
									1, 1);
							// The shown month and year come from the Islamic date one month before
							// the calendarH day, not from calendarH itself.
							dtIslamic = dtISO.minusMonths(1).withChronology(
									IslamicChronology.getInstance());

							month = dtIslamic.getMonthOfYear();
							year = dtIslamic.getYear();
							parsedDate = null;
						} else {
							if (todayDate.getYear() + 1900 == year
									&& todayDate.getMonth() + 1 == month) {
								hijriAdjust(year, month, todayDate.getDate());
							} else {
								hijriAdjust(year, month, 1);
							}
							dtISO = new DateTime(calendarH.get(Calendar.YEAR),
									calendarH.get(Calendar.MONTH) + 1,
									calendarH.get(Calendar.DAY_OF_MONTH), 12, 1,
									1, 1);
							dtIslamic = dtISO.minusMonths(1).withChronology(
									IslamicChronology.getInstance());

							month = dtIslamic.getMonthOfYear();
							year = dtIslamic.getYear();
						}
					} else {
						if (todayDate.getYear() + 1900 == year
								&& todayDate.getMonth() + 1 == month) {
							hijriAdjust(year, month, todayDate.getDate());
						} else {
							hijriAdjust(year, month, 1);
						}
						dtISO = new DateTime(calendarH.get(Calendar.YEAR),
								calendarH.get(Calendar.MONTH) + 1,
								calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1,
								1);
						dtIslamic = dtISO.minusMonths(1).withChronology(
								IslamicChronology.getInstance());

						month = dtIslamic.getMonthOfYear();
						year = dtIslamic.getYear();
						Log.e("parsedDate M3", month + " " + year);
					}
					setToday();
					setTodayOK = true;
				}

				// setToday runs here only if neither mode branch above already ran it, and only
				// when the hijri adjustment changed or the first day of week matches its old
				// value.
				if (setTodayOK == false) {
					if (prefs.getString("hijriadjustPref", "0")
							.equalsIgnoreCase(hijriadjustPref) == false
							|| Integer.parseInt(prefs.getString(
									"firstdayPref", "1")) == firstdayPref) {

						setToday();
					}
				}

				eventLoaded = false;

				loadCalendar();
				// Reset so the next result starts without a stale flag.
				setTodayOK = false;

			}
			break;

		case 2:

			if (resultCode == RESULT_OK) {

				Uri selectedImageUri = data.getData();

				// OI FILE Manager
				filemanagerstring = selectedImageUri.getPath();

				// MEDIA GALLERY
				String selectedImagePath = getPathx(selectedImageUri);
				// getPathx joins the full path and the file name with ":", so index 1 is the file
				// name used for the stored copy.
				String[] selectedImagePath2 = selectedImagePath.split(":");

				if (selectedImagePath2 != null) {
					System.out.println("selectedImagePath is null");
				} else {
					System.out.println("selectedImagePath is null");
				}

				if (filemanagerstring != null) {
					System.out.println("selectedImagePath is null");
				} else {
					System.out.println("fidlemanagerstring is null");
				}

				// NOW WE HAVE OUR WANTED STRING
				if (selectedImagePath2 != null) {
					System.out
							.println("selectedImagePath is the right one for you!");

					Uri contentURI = Uri.parse(data.getDataString());

					ContentResolver cr = getContentResolver();
					InputStream in = null;

					try {
						in = cr.openInputStream(contentURI);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}
					BitmapFactory.Options optionsx = new BitmapFactory.Options();
					optionsx.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// Decodes at 1/8 of each side, 1/64 of the pixels, e.g. 4000x3000 becomes
					// 500x375.
					optionsx.inSampleSize = 8;
					Bitmap thumbx = BitmapFactory.decodeStream(in, null,
							optionsx);

					Toast.makeText(getApplicationContext(),
							selectedImagePath2[1], Toast.LENGTH_SHORT).show();

					String filename = selectedImagePath2[1];
					File mydir = getApplicationContext().getDir("images",
							Context.MODE_PRIVATE); // Creating an internal dir;
					mydir.mkdirs();
					// Getting a file within the dir.
					File outputFile = new File(mydir, filename);

					// The crop target is stored as "month:year"; both parts must parse as
					// integers.
					String[] crmonth = getmbDS().getCropMonth().split(":");
					month = Integer.parseInt(crmonth[0]);
					year = Integer.parseInt(crmonth[1]);

					mbDS.insertBackground(month ,year, outputFile.getAbsolutePath(), "");
					
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(outputFile);		
						try {
							fos.write(MonthBackgroundDS.getBitmapAsByteArray(thumbx));
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					// mView 1 means sv is the visible view; otherwise sv2 is redrawn.
					if(mView==1)
					{
						sv.setImageResource(android.R.color.transparent);
						drawCalendar();
						sv.setImageBitmap(bmp);
						sv.invalidate();
					}else
					{
						sv2.setImageResource(android.R.color.transparent);
						drawCalendar();
						sv2.setImageBitmap(bmp);
						sv2.invalidate();
					}
					
				} else {
					System.out.println("filemanagerstring is the right one for you!");
				}
			}
			break;

		case 3:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {

				/** Set today(), adjust calendar */
				if ((prefs.getBoolean("hijriPref", false) == false)
						|| (prefs.getBoolean("hijriPref", false) == true && prefs
								.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == true)) {
					if (julianMode == false) {

						if (landscape == true) {
							mView = 1;

							setContentView(R.layout.landscape);

							initiliaze();
						}

						if (parsedDate != null) {
							if (parsedDate.getMonth() + 1 == month
									&& parsedDate.getYear() + 1900 == year) {
								dtJulian = hijriAdjust2(year, month,
										parsedDate.getDate());
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();
								parsedDate = null;
							} else {
								if (todayDate.getYear() + 1900 == year
										&& todayDate.getMonth() + 1 == month) {
									dtJulian = hijriAdjust2(year, month,
											todayDate.getDate());
									month = dtJulian.getMonthOfYear();
									year = dtJulian.getYear();

								} else {
									dtJulian = hijriAdjust2(year, month, 1);
									month = dtJulian.getMonthOfYear();
									year = dtJulian.getYear();
								}
							}
						} else {
							if (todayDate.getYear() + 1900 == year
									&& todayDate.getMonth() + 1 == month) {
								dtJulian = hijriAdjust2(year, month,
										todayDate.getDate());
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();

							} else {
								dtJulian = hijriAdjust2(year, month, 1);
								month = dtJulian.getMonthOfYear();
								year = dtJulian.getYear();
							}
						}
						setToday();
						setTodayOK = true;

						calendar.set(year, month - 1, 1);
					}
				}
				if (prefs.getBoolean("hijriPref", false) == true
						&& prefs.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == false
						&& julianMode == true) {

					if (landscape == true) {
						mView = 1;

						setContentView(R.layout.landscape2);
						initiliaze();
					}

					if (parsedDate != null) {
						if (parsedDate.getMonth() + 1 == month
								&& parsedDate.getYear() + 1900 == year) {
							// Convert Gregorian date to Hijri date
							hijriAdjust(year, month, parsedDate.getDate());
							dtISO = new DateTime(calendarH.get(Calendar.YEAR),
									calendarH.get(Calendar.MONTH) + 1,
									calendarH.get(Calendar.DAY_OF_MONTH), 12, 1,
									1, 1);
							dtIslamic = dtISO.minusMonths(1).withChronology(
									IslamicChronology.getInstance());

							month = dtIslamic.getMonthOfYear();
							year = dtIslamic.getYear();
							Log.e("parsedDate M", month + " " + year);
							parsedDate = null;
						} else {
							if (todayDate.getYear() + 1900 == year
									&& todayDate.getMonth() + 1 == month) {
								hijriAdjust(year, month, todayDate.getDate());
							} else {
								hijriAdjust(year, month, 1);
							}
							dtISO = new DateTime(calendarH.get(Calendar.YEAR),
									calendarH.get(Calendar.MONTH) + 1,
									calendarH.get(Calendar.DAY_OF_MONTH), 12, 1,
									1, 1);
							dtIslamic = dtISO.minusMonths(1).withChronology(
									IslamicChronology.getInstance());

							month = dtIslamic.getMonthOfYear();
							year = dtIslamic.getYear();
							Log.e("parsedDate M3", month + " " + year);
						}
					} else {
						if (todayDate.getYear() + 1900 == year
								&& todayDate.getMonth() + 1 == month) {
							hijriAdjust(year, month, todayDate.getDate());
						} else {
							hijriAdjust(year, month, 1);
						}
						dtISO = new DateTime(calendarH.get(Calendar.YEAR),
								calendarH.get(Calendar.MONTH) + 1,
								calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1,
								1);
						dtIslamic = dtISO.minusMonths(1).withChronology(
								IslamicChronology.getInstance());

						month = dtIslamic.getMonthOfYear();
						year = dtIslamic.getYear();
						Log.e("parsedDate M3", month + " " + year);
					}
					setToday();
					setTodayOK = true;
				}

				if (setTodayOK == false) {
					if (prefs.getString("hijriadjustPref", "0")
							.equalsIgnoreCase(hijriadjustPref) == false
							|| Integer.parseInt(prefs.getString(
									"firstdayPref", "1")) == firstdayPref) {

						setToday();
					}
				}

				loadCalendar();
				setTodayOK = false;

			}

			break;

		case 4:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {
				gantiTanggalHijri = false;
				eventLoaded = false;

				setToday();
				// The stored value is one above the month used here, e.g. stored 5 gives month 4
				// and calendar index 3.
				month = prefs.getInt("month", 0) - 1;
				year = prefs.getInt("year", 0);
				calendar.set(year, month - 1, 1);

				loadCalendar();
				setTodayOK = false;
			}
			break;

		case 6709:
			handleCrop(resultCode, data);
			break;

		case 9162:
			if (resultCode == RESULT_OK) {
				beginCrop(data.getData());

				Log.e("BEGINCROP2 : ", month + " " + year);
			}
			break;

		default:

			Log.e("default", "1");
			initiliaze();

			gantiTanggalHijri = false;
			setToday();
			month = prefs.getInt("month", 0) - 1;
			year = prefs.getInt("year", 0);
			calendar.set(year, month - 1, 1);
			eventLoaded = false;

			events.clear();
			loadCalendar();
			setTodayOK = false;

			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		/** Cancel all notifications */
		nm.cancelAll();
		
		// Rotation inflates a new layout, so the first view is selected again.
		this.mView = 1;
		
		/** Set calendar to selected month */
		month = prefs.getInt("month", 0) - 1;
		year = prefs.getInt("year", 0);

		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;

			// The Gregorian landscape layout is used when hijri is off or option "0" is set; any
			// other option needs landscape2.
			if ((prefs.getBoolean("hijriPref", false) == true && prefs
					.getString("hijrioptionPref", "0").equalsIgnoreCase("0") == true)
					|| prefs.getBoolean("hijriPref", false) == false) {
				setContentView(R.layout.landscape);
			} else {
				setContentView(R.layout.landscape2);

			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscape = false;
			setContentView(R.layout.activity_main);

		}

		// The new layout holds new views, so the fields must be bound again before drawing.
		initiliaze();
		loadCalendar();
	}

	/** Returns the file path and its last segment, joined by ":" */
	public String getPathx(Uri uri) {
		// Returns "path:fileName" from the media DATA column, or null when the query yields no
		// cursor.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index) + ":"
					+ Uri.parse(cursor.getString(column_index)).getLastPathSegment().toString();
		}
		return null;
	}

	/** Build the actual calendar */
	void loadCalendar() {

		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		// Same condition as the landscape layout choice: actionbar for the Gregorian grid,
		// actionbar2 otherwise.
		if ((prefs.getBoolean("hijriPref", false) == true && prefs.getString(
				"hijrioptionPref", "0").equalsIgnoreCase("0") == true)
				|| prefs.getBoolean("hijriPref", false) == false) {
			customNav = LayoutInflater.from(this).inflate(R.layout.actionbar,
					null);
		} else {
			customNav = LayoutInflater.from(this).inflate(R.layout.actionbar2,
					null);

		}

		tv = (TextView) customNav.findViewById(R.id.textview);
	
		tv_subtitle = (TextView) customNav.findViewById(R.id.textview_subtitle);
		gototoday = (ImageButton) customNav.findViewById(R.id.gototoday);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(customNav, lp);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// Both views are cleared either way; only the order follows mView.
		if (mView == 1) {
			sv2.setImageResource(android.R.color.transparent);
			sv.setImageResource(android.R.color.transparent);
		} else {
			sv.setImageResource(android.R.color.transparent);
			sv2.setImageResource(android.R.color.transparent);
		}

		// set FirstDayofWeek
		if (calendar != null) {
			// The preference holds a Calendar day constant as text; the default "1" is
			// Calendar.SUNDAY.
			calendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString(
					"firstdayPref", "1")));
		}

		// setToday must have run before today is split below.
		if (firstTimeLoaded) {
			setToday();
			Log.e("todayDatefirst", todayDate.toString());

			firstTimeLoaded = false;
		}

		// The first "-" separated field of today must parse as an integer.
		changeIconToday(Integer.parseInt(today.split("-")[0]));

		if (getmbDS().getDefaultLocations().size() > 0) {

			// The time zone is taken from the first default location only.
			Utils.setTimeZone(
					MainActivity.instance,
					((String) ((HashMap) getmbDS().getDefaultLocations().get(0))
							.get("timezoneid")).trim());

			myHandler.postDelayed(runnable, 1000);

			// The subtitle is shown only when the device zone differs from that location's zone.
			if (TimeZone
					.getDefault()
					.getID()
					.equalsIgnoreCase(
							((String) ((HashMap) getmbDS().getDefaultLocations().get(0))
									.get("timezoneid")).trim()) == false) {
				tv_subtitle.setVisibility(android.view.View.VISIBLE);
			}
		}

		// API level 14 decides which list class is built; only one of cl and cl2 is set per load.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			cl = new CalendarList(getApplicationContext());
		} else {
			cl2 = new CalendarList2(getApplicationContext());
		}

		if ((prefs.getBoolean("hijriPref", false) == true && prefs.getString(
				"hijrioptionPref", "0").equalsIgnoreCase("0") == true)
				|| prefs.getBoolean("hijriPref", false) == false) {
			// printMonth draws the Gregorian grid; printMonth2 is used for the other hijri
			// options.
			printMonth(month, year);
		} else {
			printMonth2(month, year);
		}

		if (prefs.getBoolean("hijriPref", false) == false) {
			// months[month - 1] needs month from 1 to 12; month 0, e.g. from a missing "month"
			// preference, throws ArrayIndexOutOfBoundsException.
			setMonthLabel("", (months[month - 1] + " " + year).toUpperCase());
		} else {
			if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0") == true) {
				if (landscape == true) {
					setMonthLabel((months[month - 1] + " " + year).toUpperCase(), "["
							+ isMonthname + "] " + (months[month - 1] + " "
							+ year).toUpperCase());
				} else {
					setMonthLabel((months[month - 1] + " " + year).toUpperCase(),
							(months[month - 1] + " " + year).toUpperCase()
									+ " [" + isMonthname + "]");
				}
			} else {
				// Option "1" puts the bracketed name after the title in landscape and before it in
				// portrait; option "2" shows no bracket.
				if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase(
						"1") == true) {
					if (landscape == true) {
						setMonthLabel((months2[month - 1] + " " + year).toUpperCase(),
								(months2[month - 1] + " " + year).toUpperCase() + " ["
										+ isMonthname + "]");
					} else {
						setMonthLabel((months2[month - 1] + " " + year).toUpperCase(), "["
								+ isMonthname + "] " + (months2[month - 1] + " "
								+ year).toUpperCase());
					}
				} else if (prefs.getString("hijrioptionPref", "0")
						.equalsIgnoreCase("2") == true) {
					if (landscape == true) {
						setMonthLabel(
								(months2[month - 1] + " " + year).toUpperCase(),
								(months2[month - 1] + " " + year)
										.toUpperCase());
					} else {
						setMonthLabel(
								(months2[month - 1] + " " + year).toUpperCase(),
								(months2[month - 1] + " " + year)
										.toUpperCase());
					}
				}
			}
		}

		// drawCalendar fills bmp, and both views are given that same bitmap.
		drawCalendar();
		
		sv.setImageBitmap(bmp);
		sv2.setImageBitmap(bmp);

		mSwitcher.getCurrentView().requestFocus();

	}

	/**
	 * Sizes p so head fills about 95% of the text height and col2 of the width, and returns a
	 * quarter of the measured height. Example: hh2 40, bounds 28 high and 120 wide, col2 60 give
	 * size 38, scale 0.5, a drawn width near 57, and a return of 7. head must be non-empty, or the
	 * zero bounds make the size NaN and the scale infinite.
	 */
	float calcHeader(String head, float hh2, float col2) {
		int h;
		float h3;
		float targetx;
		float sizex;
		float xscale;
		p.setTextSize(hh2);
		p.setTextScaleX(1f);

		Rect bound = new Rect();
		p.getTextBounds(head, 0, head.length(), bound);
		h = bound.height();
		int wx = bound.width();
		h3 = (float) h / 2 / 2;
		targetx = h * 0.95f;
		// This reduces to 0.95 * hh2; h cancels out.
		sizex = (float) (targetx / h * hh2);
		p.setTextSize(sizex);

		// wx was measured at hh2, before the size change, so the drawn width ends up slightly
		// under col2.
		xscale = col2 / wx;
		p.setTextScaleX(xscale);
		return h3;
	}

}
