package com.velletec.muslimcalendar;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import com.actionbarsherlock.app.SherlockActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

/**
 * Month grid screen. Two ImageViews in a ViewSwitcher take turns: one is on screen while the other
 * receives the next month's bitmap.
 */
public class MainActivity extends SherlockActivity{
	/**
	 * Used as the Context for intents, dialogs and inflaters in the gesture handlers, so it must
	 * be set before a double tap.
	 */
	private static MainActivity instance;
	private boolean mShowEventInfoFullScreen;
	private boolean mShowEventInfoFullScreenAgenda;
	static final String[] weekdays = new String[] { "Sun", "Mon", "Tue",
			"Wed", "Thu", "Fri", "Sat" };
	static final String[] months = new String[] { "January", "February",
			"March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	private SharedPreferences prefs;
	public SharedPreferences.Editor prefEditor;
	Calendar calendar;
	public DisplayMetrics metrics;
	private Animation mInAnimationPast;
	private Animation mInAnimationPast2;
	private Animation mInAnimationFuture;
	private Animation mInAnimationFuture2;
	private Animation mOutAnimationPast;
	private Animation mOutAnimationPast2;
	private Animation mOutAnimationFuture;
	private Animation mOutAnimationFuture2;
	private ImageView sv;
	private ImageView sv2;
	private ViewSwitcher mSwitcher;
	private GestureDetector mGestureDetector;

	private RectF rectBackground;
	/**
	 * One rectangle per cell of a 6-week by 7-day grid, 42 in all. rect, list and hasEvent share
	 * the same cell index.
	 */
	private RectF[] rect = new RectF[42];

	private Bitmap bmp;
	private Canvas c;
	private Paint p;

	private float height;
	private float width;

	private static int HORIZONTAL_FLING_THRESHOLD = 50;

	private int currentWeekDay;
	private Boolean julianMode;
	private DateTime dtIslamic;
	private MonthBackgroundDS mbDS;

	private int month;
	private int year;

	private String date_month_year;
	private Date parsedDate;
	private String[] day_color;
	private Boolean[] hasEvent = new Boolean[42];

	private String hijriadjustPref;

	private int firstdayPref;
	private boolean firstTimeLoaded = true;
	private boolean fling = false;
	/**
	 * 1 while sv is on screen, 2 while sv2 is. The next month is always drawn into the other view.
	 */
	private int mView = 1;
	/**
	 * One "_"-separated entry per grid cell. Fields 0, 3 and 4 are day, year and month.
	 */
	private final List<String> list = new ArrayList<String>();
	public final String[] weekdays2 = new String[] { "Sunday", "Monday",
			"Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public String[] months2 = new String[] { "Muharram", "Safar",
			"Rabi Al-awwal", "Rabi Al-thani", "Jumada Al-awwal",
			"Jumada Al-thani", "Rajab", "Shaban", "Ramadan", "Shawwal",
			"Zul-qaadah", "Zul-hijjah" };

	private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private String isMonthname = "";
	private ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();

	private Boolean landscape = false;
	private boolean eventLoaded = false;
	private int event_id = 0;
	private int selected_cell;


	/**
	 * mbDS and metrics must be set before this call. prefs, prefEditor, calendar and instance are
	 * read later by the gesture handlers. The months2 names are replaced by
	 * mbDS.getHijriMonth(1..12), and the calendar is loaded only on the first call.
	 */
	void initiliaze() {
		for (int i = 0; i < months2.length; i++) {
			months2[i] = mbDS.getHijriMonth(i + 1);
		}
		sv = (ImageView) findViewById(R.id.surfaceView1);
		sv2 = (ImageView) findViewById(R.id.surfaceView2);
		mSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
		sv.setDrawingCacheEnabled(true);
		sv2.setDrawingCacheEnabled(true);

		if (landscape) {
			int heightTemp = metrics.heightPixels;
			int widthTemp = metrics.widthPixels;
			width = widthTemp;
			height = heightTemp;
		} else {
			int heightTemp = metrics.heightPixels;
			int widthTemp = metrics.widthPixels;
			height = heightTemp;
			width = widthTemp;
		}
		
		registerForContextMenu(mSwitcher);

		if (firstTimeLoaded == true) {
			loadCalendar();
		}

		mInAnimationPast = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_in);
		mOutAnimationPast = AnimationUtils.loadAnimation(this,
				R.anim.slide_down_out);

		mInAnimationFuture = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_in);
		mOutAnimationFuture = AnimationUtils.loadAnimation(this,
				R.anim.slide_up_out);

		mInAnimationPast2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		mOutAnimationPast2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_out);

		mInAnimationFuture2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		mOutAnimationFuture2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_out);

		// The listener reads mGestureDetector at touch time, so creating the detector below works
		// as long as no touch arrives before this method ends.
		mSwitcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		});

		mGestureDetector = new GestureDetector(getBaseContext(),
				new GestureDetector.SimpleOnGestureListener() {
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Only flings that both start and end inside rectBackground navigate.
						// Anything else returns false and the touch is not consumed.
						int distanceX = Math.abs((int) e2.getX()
								- (int) e1.getX());
						int distanceY = Math.abs((int) e2.getY()
								- (int) e1.getY());

						// touch Y is scaled from view height to bitmap height
						if (rectBackground.contains(
								e2.getX(),
								e2.getY()
										* ((float) height / sv2
												.getMeasuredHeight()))
								&& rectBackground
										.contains(
												e1.getX(),
												e1.getY()
														* ((float) height / sv2
																.getMeasuredHeight()))) {
							// The grid follows Gregorian months (calendar) when hijri is off or
							// hijrioptionPref is "0". Otherwise month and year hold Hijri values
							// stepped with IslamicChronology. The same test picks printMonth or
							// printMonth2 below.
							if (distanceY > distanceX) {
								// Moves shorter than 50 px are ignored. The threshold is in raw
								// pixels and is not scaled by density.
								if (distanceY < HORIZONTAL_FLING_THRESHOLD) {
									return false;
								}
								// monthnaviPref "0" puts month steps on horizontal flings. A
								// vertical fling then steps a year, and only when yearnaviPref is
								// on. Any other value steps months vertically. A non-numeric value
								// throws NumberFormatException.
								if (Integer.parseInt(prefs.getString(
										"monthnaviPref", "1")) == 0) {
									if (prefs.getBoolean("yearnaviPref", false) == false) {
										return false;
									}
									if (velocityY < 0) { // slide from bottom to
																// up, year + 1
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											// Calendar.MONTH is 0-based while month is 1-based.
											// E.g. December 2023 (MONTH 11) plus one month gives
											// MONTH 0, so month becomes 1 and year 2024.
											calendar.add(Calendar.YEAR, 1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd

											// The Hijri date is rebuilt from month and year on day
											// 1, which exists in every month, so the step never
											// lands on an invalid day. calendar is not moved on
											// this path.
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.plusYears(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationFuture);
										mSwitcher
												.setOutAnimation(mOutAnimationFuture);

									} else if (velocityY > 0) { // slide from up
																// to bottom ,
																// year - 1
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.YEAR, -1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.minusYears(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationPast);
										mSwitcher
												.setOutAnimation(mOutAnimationPast);
									}
								} else {
									if (velocityY < 0) { // slide from bottom to up
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.MONTH, 1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.plusMonths(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationFuture);
										mSwitcher
												.setOutAnimation(mOutAnimationFuture);
										// "prev" records the direction of the last month step made
										// by a fling. Year steps do not write it.
										prefEditor.putString("prev", "turun");
										prefEditor.commit();
									} else if (velocityY > 0) {
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.MONTH, -1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.minusMonths(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}

										mSwitcher
												.setInAnimation(mInAnimationPast);
										mSwitcher
												.setOutAnimation(mOutAnimationPast);

										prefEditor.putString("prev", "naik");
										prefEditor.commit();
									}
								}
							}
							// When distanceX equals distanceY, or the dominant velocity is 0, no
							// branch moves the date, but the redraw and view switch below still
							// run.
							if (distanceY < distanceX) {
								if (distanceX < HORIZONTAL_FLING_THRESHOLD) {
									return false;
								}
								// Mirror of the vertical case: "0" steps months sideways,
								// otherwise a sideways fling steps a year if yearnaviPref allows
								// it.
								if (Integer.parseInt(prefs.getString(
										"monthnaviPref", "1")) == 0) { // side
																			// way
									if (velocityX < 0) { // slide from right to left
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.MONTH, 1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.plusMonths(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationFuture2);
										mSwitcher
												.setOutAnimation(mOutAnimationFuture2);

										prefEditor.putString("prev", "kanan");
										prefEditor.commit();
									} else if (velocityX > 0) { // slide from left to
																// right
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.MONTH, -1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.minusMonths(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationPast2);
										mSwitcher
												.setOutAnimation(mOutAnimationPast2);
										prefEditor.putString("prev", "kiri");
										prefEditor.commit();
									}
								} else {
									if (prefs.getBoolean("yearnaviPref", false) == false) {
										return false;
									}
									if (velocityX < 0) {
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.YEAR, 1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.plusYears(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}
										mSwitcher
												.setInAnimation(mInAnimationFuture2);
										mSwitcher
												.setOutAnimation(mOutAnimationFuture2);
									} else if (velocityX > 0) {
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											calendar.add(Calendar.YEAR, -1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd
											dtIslamic = new DateTime(year,
													month, 1, 12, 1, 1, 1,
													IslamicChronology
															.getInstance())
													.minusYears(1);
											month = dtIslamic.getMonthOfYear();
											year = dtIslamic.getYear();
										}

										mSwitcher
												.setInAnimation(mInAnimationPast2);
										mSwitcher
												.setOutAnimation(mOutAnimationPast2);
									}
								}
							}
							// A new month is about to be drawn, so its events count as not loaded.
							eventLoaded = false;
							fling = true;
							if ((prefs.getBoolean("hijriPref", false) == true && (prefs
									.getString("hijrioptionPref", "0")
									.equalsIgnoreCase("0") == true))
									|| (prefs.getBoolean("hijriPref", false) == false)) {
								printMonth(month, year);
							} else {
								printMonth2(month, year);
							}

							// mView 1 means sv is on screen, so the new month goes into sv2. The
							// hidden view is cleared first.
							if (mView == 1) {
								sv2.setImageResource(android.R.color.transparent);
							} else {
								sv.setImageResource(android.R.color.transparent);
							}

							// months[month - 1] relies on month staying in 1..12.
							if (prefs.getBoolean("hijriPref", false) == false) {
								setMonthLabel("", (months[month - 1] + " " + year)
										.toUpperCase());
							} else {
								// "0" shows Gregorian names and "1" and "2" show months2 names.
								// "0" and "1" add isMonthname in brackets, before the name in
								// landscape and after it in portrait. Any other value leaves the
								// label unchanged.
								if (prefs.getString("hijrioptionPref", "0")
										.equalsIgnoreCase("0")) { // combined
									if (landscape) {
										setMonthLabel(
												(months[month - 1] + " " + year)
														.toUpperCase(),
												"["
														+ isMonthname
														+ "] "
														+ (months[month - 1] + " " + year)
																.toUpperCase());
									} else {
										setMonthLabel(
												(months[month - 1] + " " + year)
														.toUpperCase(),
												((months[month - 1] + " " + year)
														.toUpperCase() + " ["
														+ isMonthname + "]"));
									}
								} else if (prefs.getString("hijrioptionPref",
										"0").equalsIgnoreCase("1")) { // split
									if (landscape) {
										setMonthLabel(
												(months2[month - 1] + " " + year)
														.toUpperCase(),
												"["
														+ isMonthname
														+ "] "
														+ (months2[month - 1] + " " + year)
																.toUpperCase());
									} else {
										setMonthLabel(
												(months2[month - 1] + " " + year)
														.toUpperCase(),
												((months2[month - 1] + " " + year)
														.toUpperCase() + " ["
														+ isMonthname + "]"));
									}
								} else if (prefs.getString("hijrioptionPref",
										"0").equalsIgnoreCase("2")) { // nojul
									if (landscape) {
										setMonthLabel(
												(months2[month - 1] + " " + year)
														.toUpperCase(),
												(months2[month - 1] + " " + year)
														.toUpperCase());
									} else {
										setMonthLabel(
												(months2[month - 1] + " " + year)
														.toUpperCase(),
												(months2[month - 1] + " " + year)
														.toUpperCase());
									}
								}
							}

							// drawCalendar draws into bmp. The bitmap is set on the hidden view
							// before showNext, so the slide brings in the new month.
							drawCalendar();
							if (mView == 1) {
								sv2.setImageBitmap(bmp);
								sv2.invalidate();
							} else {
								sv.setImageBitmap(bmp);
								sv.invalidate();
							}

							// mView is flipped only after showNext, so it always names the view
							// now on screen.
							mSwitcher.showNext();

							mSwitcher.getCurrentView().requestFocus();
							if (mView == 1) {
								mView = 2;
							} else {
								mView = 1;
							}
							return true;
						}
						return false;
					}

					// Returning true keeps the detector receiving the rest of the gesture, which
					// onFling and onDoubleTap depend on. Every press also selects a cell.
					public boolean onDown(MotionEvent e) {
						setSelectedCell(e);
						return true;
					}

					// Scales Y the same way as onFling, then finds which of the 42 cells was hit.
					// A miss leaves selected_cell and date_month_year from the previous press.
					public void setSelectedCell(MotionEvent e) {
						float posX = e.getX();
						float posY = e.getY()
								* ((float) height / sv2.getMeasuredHeight());
						fling = false;
						if (mView == 1) {
							for (int i = 0; i <= 41; i++) {
								if (rect[i].contains(posX, posY)) {
									day_color = list.get(i).split("_");
									if (prefs.getBoolean("hijriPref", false) == true) {
										// Rebuilds the cell as year-month-day, then the weekday,
										// then the second calendar's day, month and year. Later
										// code splits it on "-" and reads the weekday at index 3.
										// With hijri off, only the weekday (field 5) follows the
										// date.
										date_month_year = day_color[3] + "-"
												+ day_color[4] + "-"
												+ day_color[0] + "-"
												+ day_color[6] + "-"
												+ day_color[5] + "-"
												+ day_color[7] + "-"
												+ day_color[8];
									} else { // -hijri
										date_month_year = day_color[3] + "-"
												+ day_color[4] + "-"
												+ day_color[0] + "-"
												+ day_color[5];
									}
									try {
										// Fields 3, 4 and 0 are year, month and day for the
										// yyyy-MM-dd pattern. On a parse failure parsedDate keeps
										// the previous date.
										parsedDate = dateFormatter.parse(day_color[3]
												+ "-" + day_color[4] + "-"
												+ day_color[0]);
									} catch (ParseException err) {
										err.printStackTrace();
									}

									// The whole grid is redrawn to erase the previous highlight
									// before the new one is painted on the visible view.
									sv.setImageResource(android.R.color.transparent);
									drawCalendar();

									p.setColor(Color.rgb(0, 0, 102));

									p.setStyle(Paint.Style.FILL);
									// setColor also replaces the alpha, so the alpha of 100 out of
									// 255 must be set after it. Set before it, the highlight would
									// be opaque and hide the day.
									p.setAlpha(100);
									c.drawRect(rect[i], p);
									sv.setImageBitmap(bmp);
									sv.invalidate();

									selected_cell = i;
								}
							}
						} else {
							for (int i = 0; i <= 41; i++) {
								if (rect[i].contains(posX, posY)) {
									day_color = list.get(i).split("_");
									if (prefs.getBoolean("hijriPref", false) == true) {
										date_month_year = day_color[3] + "-"
												+ day_color[4] + "-"
												+ day_color[0] + "-"
												+ day_color[6] + "-"
												+ day_color[5] + "-"
												+ day_color[7] + "-"
												+ day_color[8];
									} else { // -hijri
										date_month_year = day_color[3] + "-"
												+ day_color[4] + "-"
												+ day_color[0] + "-"
												+ day_color[5];
									}
									try {

										parsedDate = dateFormatter.parse(day_color[3]
												+ "-" + day_color[4] + "-"
												+ day_color[0]);
									} catch (ParseException err) {
										err.printStackTrace();
									}

									sv2.setImageResource(android.R.color.transparent);
									drawCalendar();
									p.setColor(Color.rgb(0, 0, 102));
									p.setStyle(Paint.Style.FILL);
									p.setAlpha(100);
									c.drawRect(rect[i], p);
									sv2.setImageBitmap(bmp);
									sv2.invalidate();
									selected_cell = i;
								}
							}
						}
					}

					public void onLongPress(MotionEvent e) {
						mSwitcher.performLongClick();
					}

					public boolean onDoubleTap(MotionEvent event) {

							boolean showEvents = false;
							final ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();

							// hasEvent holds Boolean objects, so the entry for this cell must be
							// set before it is unboxed here.
							if (hasEvent[selected_cell] == true) { // if event
																	// today
								for (int f = 0; f < events.size(); f++) {
									// Characters 5-6 of start_time are the MM of a yyyy-MM-dd
									// string, and 8-9 are the dd. Only the month is compared with
									// the shown month, not the year. end_time gives only its day.
									// E.g. start "2024-03-10" and end "2024-03-12" match the cells
									// for days 10 to 12 whenever month is 3.
									if (Integer.parseInt(String.valueOf(String.valueOf(events.get(f).get("start_time").charAt(5))+String.valueOf(events.get(f).get("start_time").charAt(6)))) == month) {
										// if match current month compare current
										// day with event day range
										if (Integer.parseInt(list.get(selected_cell).split(
												"_")[0]) <= Integer.parseInt(String.valueOf(String.valueOf(events.get(f).get("end_time").charAt(8))+String.valueOf(events.get(f).get("end_time").charAt(9))))
												&& Integer.parseInt(list.get(
														selected_cell).split("_")[0]) >= Integer.parseInt(String.valueOf(String.valueOf(events.get(f).get("start_time")
																.charAt(8))+String.valueOf(events.get(f).get("start_time").charAt(9))))) {
											// put in the list
											eventsToday.add(events.get(f));
										}
									}
								}
								// showEvents is set even when no event matched. An empty
								// eventsToday then takes the multi-event branch.
								showEvents = true;
							}
							if (showEvents) {
								if (eventsToday.size() == 1) {

									// Full-screen settings open EventInfoActivity; otherwise the
									// event is shown in an EventInfoFragment dialog.
									if ((mShowEventInfoFullScreenAgenda ||
											mShowEventInfoFullScreen)) {
										event_id = Integer.parseInt(eventsToday
												.get(0).get("eid"));
										Intent intent = new Intent(Intent.ACTION_VIEW);
										Uri eventUri = ContentUris.withAppendedId(
												CalendarContract.Events.CONTENT_URI, event_id);
										intent.setData(eventUri);
										intent.setClass(instance,
												EventInfoActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
												| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
												);

									    // starttime and endtime are keys separate from start_time
									    // and end_time. The fragment path parses them as long
									    // values.
									    intent.putExtra("beginTime", eventsToday.get(0).get("starttime"));
									    intent.putExtra("endTime", eventsToday.get(0).get("endtime"));
									    intent.putExtra("attendeeStatus", 0);
									    
										startActivityForResult(intent, 22314);

									} else {

										EventInfoFragment fragment = new EventInfoFragment(
												getApplicationContext(),
												Long.parseLong(eventsToday.get(0)
														.get("eid")),
												Long.parseLong(eventsToday.get(0)
														.get("starttime")),
												Long.parseLong(eventsToday.get(0)
														.get("endtime")), 0, true,
												1,
												null);
										fragment.setDialogParams(
												(int) width / 2,
												(int) height / 2,
												getSupportActionBar().getHeight());

										FragmentManager fm = getFragmentManager();
										FragmentTransaction ft = fm.beginTransaction();
										// An earlier dialog under the same tag is removed in the
										// same transaction, so at most one is attached.
										Fragment fOld = fm
												.findFragmentByTag("EventInfoFragment");
										if (fOld != null && fOld.isAdded()) {
											ft.remove(fOld);
										}
										ft.add(fragment, "EventInfoFragment");
										ft.commit();
									}

								} else { // got more than 1 events

									if ((mShowEventInfoFullScreenAgenda ||
											mShowEventInfoFullScreen)) {
										final AlertDialog.Builder builder = new AlertDialog.Builder(
												instance);
										LayoutInflater inflaterz = instance
												.getLayoutInflater();
										
										View v;

										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											v = inflaterz.inflate(R.layout.pop_exit,
													null);
										} else { // -ymd
											v = inflaterz.inflate(R.layout.pop_exit2,
													null);
										}

										builder.setView(v);
										TextView tv2 = (TextView) v
												.findViewById(R.id.tv2);
										TextView tv2x = (TextView) v
												.findViewById(R.id.textviewxz);
										final ImageButton ibcancel = (ImageButton) v
												.findViewById(R.id.gototodayxz);
										final ImageButton createevent = (ImageButton) v
												.findViewById(R.id.gototodayxzz);
										final ListView popmenuListView = (ListView) v
												.findViewById(R.id.mainListView);
										if (prefs.getBoolean("hijriPref", false) == true) {
											tv2.setVisibility(View.VISIBLE);
										} else {
											tv2.setVisibility(View.GONE);
										}
										// In date_month_year, index 2 is the day of month, 3 the
										// weekday, and 4 to 6 the second calendar's day, month and
										// year.
										day_color = date_month_year.split("-");
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											// Weekday values 1 to 6 index weekdays2 directly (1 is
											// Monday). Only 7 needs mapping, and a value above 7
											// would run past the array.
											currentWeekDay = Integer
													.parseInt(day_color[3]);
											// day 7 (Sunday) maps to index 0
											if (currentWeekDay == 7) {
												currentWeekDay = currentWeekDay - 7;
											}
											tv2x.setText(weekdays2[currentWeekDay]
													+ ", " + day_color[2]);
											if (prefs.getBoolean("hijriPref", false) == true) {
												tv2.setText(weekdays2[currentWeekDay]
														+ ", "
														+ months2[Integer
																.parseInt(day_color[5]) - 1]
														+ " " + day_color[4] + " "
														+ day_color[6]);
											}

										} else { // -ymd

											currentWeekDay = Integer
													.parseInt(day_color[3]);
											if (currentWeekDay == 7) {
												currentWeekDay = currentWeekDay - 7;
											}
											tv2x.setText(weekdays2[currentWeekDay]
													+ ", " + day_color[2]);
											if (prefs.getBoolean("hijriPref", false) == true
													&& prefs.getString(
															"hijrioptionPref", "0")
															.equalsIgnoreCase("2")) {
												tv2.setVisibility(View.GONE);
											} else {
												tv2.setVisibility(View.VISIBLE);
											}
											tv2.setText(weekdays2[currentWeekDay]
													+ ", "
													+ months[Integer
															.parseInt(day_color[5]) - 1]
													+ " " + day_color[4] + " "
													+ day_color[6]);
										}
										EventAdapter ea;
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											ea = new EventAdapter(instance,
													eventsToday, '0');
										} else { // -ymd
											ea = new EventAdapter(instance,
													eventsToday, '1');
										}
										ea.notifyDataSetInvalidated();
										popmenuListView.setAdapter(ea);

										final AlertDialog alertDialog = builder
												.create();
										alertDialog.getWindow().setGravity(
												Gravity.CENTER);
										alertDialog.show();
										// A tall list caps the dialog at 60% of height, e.g. 480
										// px when height is 800. This is skipped on "small"
										// screens and on API levels up to 10. The listener stays
										// attached and checks again on every layout.
										if (getSizeName(instance).equalsIgnoreCase(
												"small") == false
												&& Build.VERSION.SDK_INT > 10) {
											ViewTreeObserver observer = popmenuListView
													.getViewTreeObserver();
											observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
												@Override
												public void onGlobalLayout() {
													if (popmenuListView
															.getMeasuredHeight() >= (int) (height * .6f)) {
														alertDialog.getWindow()
																.setLayout(
																		(int) width,
																		(int) (height * .6f));
													}
												}

											});
										}

										ibcancel.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
											}
										});

										createevent.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												createNewEvent();
											}
										});

										popmenuListView
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {
													@Override
													public void onItemClick(
															AdapterView<?> arg0,
															View arg1, int arg2,
															long arg3) {
														if (eventsToday == null) {
															Toast.makeText(
																	instance,
																	"Please select the date again !!!",
																	Toast.LENGTH_LONG)
																	.show();
														} else {

															event_id = Integer
																	.parseInt(eventsToday
																			.get(arg2)
																			.get("eid"));
															Intent intent = new Intent(
																	Intent.ACTION_VIEW);
															Uri eventUri = ContentUris
																	.withAppendedId(
																			CalendarContract.Events.CONTENT_URI,
																			event_id);
															intent.setData(eventUri);
															intent.setClass(
																	instance,
																	EventInfoActivity.class);
															intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
																	| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
															
														    intent.putExtra("beginTime", eventsToday.get(arg2).get("starttime"));
														    intent.putExtra("endTime", eventsToday.get(arg2).get("endtime"));
														    intent.putExtra("attendeeStatus", 0);
														    
															startActivityForResult(
																	intent, 340);
														}
													}
												});

									} else {
										// Without full-screen settings, several events open
										// FragmentActivity at the selected date instead of a list
										// dialog.
										Intent prayerActivity = new Intent(
												getBaseContext(),
												FragmentActivity.class);
										if ((prefs.getBoolean("hijriPref", false) == true && (prefs
												.getString("hijrioptionPref",
														"0")
												.equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) {
											// The two tests are complementary, so julianMode is
											// true exactly when the grid follows Gregorian months.
											julianMode = true;
										}
										if ((prefs.getBoolean("hijriPref", false) == true && (!prefs
												.getString("hijrioptionPref",
														"0")
												.equalsIgnoreCase("0") == true))) {
											julianMode = false;
										}

										hijriadjustPref = prefs.getString(
												"hijriadjustPref", "0");
										firstdayPref = Integer.parseInt(prefs
												.getString("firstdayPref", "1"));
										prayerActivity.putExtra(
												"key_restore_view", 1);
										prayerActivity.putExtra("beginTime",
												getSelectedDate().getTime());
										startActivityForResult(prayerActivity,
												5420);
									}
								}
							} else {
								// With no event on the day, a Toast shows the date in the second
								// calendar. With hijri off nothing is shown.
								day_color = date_month_year.split("-");
								if (prefs.getBoolean("hijriPref", false) == true && (prefs
										.getString("hijrioptionPref", "0")
										.equalsIgnoreCase("0") == true)) { // ymd
									currentWeekDay = Integer
											.parseInt(day_color[3]);
									// day 7 (Sunday) maps to index 0
									if (currentWeekDay == 7) {
										currentWeekDay = currentWeekDay - 7;
									}
									Toast.makeText(
											getApplicationContext(),
											weekdays[currentWeekDay]
													+ ", "
													+ months2[Integer
															.parseInt(day_color[5]) - 1]
													+ " " + day_color[4] + " "
													+ day_color[6],
											Toast.LENGTH_LONG).show();
								} else if (prefs.getBoolean("hijriPref", false) == true
										&& !prefs.getString("hijrioptionPref",
												"0").equalsIgnoreCase("0")) { // -ymd
									currentWeekDay = Integer
											.parseInt(day_color[3]);
									if (currentWeekDay == 7) {
										currentWeekDay = currentWeekDay - 7;
									}

									Toast.makeText(
											getApplicationContext(),
											weekdays[currentWeekDay]
													+ " "
													+ months[Integer
															.parseInt(day_color[5]) - 1]
													+ " " + day_color[4] + " "
													+ day_color[6],
											Toast.LENGTH_LONG).show();
								}
							}
							return true;
					}
				});
	}

	
}
