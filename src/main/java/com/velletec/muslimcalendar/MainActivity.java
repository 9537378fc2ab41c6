/*
 * Shows a month grid in the Gregorian or Hijri calendar and lets the user move between months and
 * open days and events. printMonth (Gregorian) or printMonth2 (Hijri) fills list with 42 cell
 * strings. drawCalendar paints the header, cells, event bars and the list of overlapping months
 * into one bitmap, which goes into whichever of two ImageViews in a ViewSwitcher is about to show.
 * Every navigation path follows that order and then flips mView. setToday, hijriAdjust and the
 * data source's overrides settle today and each cell's Hijri date, and a one-second runnable moves
 * the Hijri day on at sunset.
 */
package com.velletec.muslimcalendar;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.actionbarsherlock.app.SherlockActivity;
import com.velletec.muslimcalendar.util.IabHelper;
import com.velletec.muslimcalendar.util.IabResult;
import com.velletec.muslimcalendar.util.Inventory;
import com.velletec.muslimcalendar.util.Purchase;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;
import android.text.format.Time;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.PopupMenu;
import com.soundcloud.android.crop.Crop;
import java.io.File;
import android.view.ContextMenu;
import java.text.DateFormat;
import org.joda.time.chrono.GregorianChronology;
import com.actionbarsherlock.view.Menu;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.MediaStore;
import com.actionbarsherlock.app.ActionBar;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import java.util.GregorianCalendar;

public class MainActivity extends SherlockActivity {

	/**
	 * Used as the Context for intents, dialogs and inflaters in the gesture handlers, so it must
	 * be set before a double tap.
	 * This stays null until it is assigned, and getInstance() returns it unchanged.
	 * Passed to getSizeName, whose result is compared with "large" and "xlarge" to pick sizes.
	 */
	private static MainActivity instance;
	/**
	 * Minimum distance in pixels along the dominant swipe axis for onFling to act. Shorter swipes
	 * return false and change nothing.
	 */
	private static int FLING_THRESHOLD = 50;
	/**
	 * Short weekday names indexed from Sunday = 0. Joda weekdays run from 1 (Monday) to 7
	 * (Sunday), so callers map 7 to 0 before indexing; for example, a Joda value of 5 picks "Fri".
	 */
	final static String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Gregorian month names indexed by month number minus 1. printMonth writes them into field 2
	 * of each cell string, and drawCalendar compares that field with months[month - 1] to tell
	 * current-month cells from neighbouring ones.
	 */
	final static String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November",
			"December" };
	/**
	 * Three-letter Gregorian month names. They are used in the context-menu header and for the
	 * "/Mon" suffix that the Hijri grid adds to the Gregorian day where the Gregorian month
	 * changes.
	 */
	final static String[] monthsx = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	/**
	 * Drawable ids paired by index with titles below. onCreate builds one RowItem per pair in
	 * portrait, so both arrays must keep the same length and order.
	 */
	private static final Integer[] images = { R.drawable.location, R.drawable.settings, R.drawable.calendarlist, R.drawable.gotoday };
	private static final String[] titles = {"Location","Setting", "Calendar List", "Go to date"};
	private static final int DAY_OFFSET = 1;
	private boolean mShowEventInfoFullScreenAgenda,mShowEventInfoFullScreen;
	TextView tv,tv_subtitle;
	List<RowItem> rowItems;
	/**
	 * Request codes for onActivityResult. Any other code, including those used for the event, day,
	 * week and agenda views, falls to its default branch, which rebuilds the screen.
	 */
	private final static int SELECT_PICTURE = 2;
	private final static int PRAYER_TIME = 3;
	private final static int LOCATION_SETTING = 4;
	private final static int RESULT_SETTINGS = 1;
	/**
	 * rectBackground is the grid area below the header, minus the month list in portrait, and
	 * onFling only acts when both touch points lie inside it. rectBackground2 always reaches the
	 * full height; the month's background image is drawn into it, and its size sets the crop
	 * aspect.
	 */
	private RectF  rectBackground, rectBackground2;

	/**
	 * Together with end, the millisecond window of the shown month, set by printMonth or
	 * printMonth2. drawCalendar passes both as decimal strings to the calendar-event queries, and
	 * onSaveInstanceState stores them.
	 */
	private long start;
	/**
	 * One rectangle per cell of a 6-week by 7-day grid, 42 in all, which is enough for any month
	 * layout; filled by initCell. rect, list and hasEvent share the same cell index.
	 */
	private RectF[] rect = new RectF[42];
	/**
	 * True for each cell whose day has at least one event, set while drawCalendar places events.
	 * onDoubleTap reads it for the selected cell to choose between the event views and a date
	 * toast.
	 */
	private Boolean[] hasEvent = new Boolean[42];
	/**
	 * width and height are the display size and also the bitmap size. col is width / 7 and row is
	 * the height of one of six grid rows; all are set in drawCalendar before initCell uses them.
	 */
	private float width,height,row,col;
	/**
	 * Header strip height in pixels. drawCalendar replaces the initial 20 with 3.9% of the height
	 * in portrait or 6% in landscape, e.g. 1200 px gives 46.8.
	 */
	private float hh = 20;
	/**
	 * The two views inside mSwitcher. One shows the current month while the other receives the
	 * next drawing before showNext swaps them.
	 */
	private ImageView sv,sv2;
	/**
	 * True until loadCalendar has run setToday once; while it is true, setToday also moves month
	 * and year to today. Choosing a background clears it, so the next load keeps the shown month.
	 */
	private boolean firstTimeLoaded = true;
	private int currentDayOfMonth;
	/**
	 * Dash-joined date of the touched cell, built by setSelectedCell: year-month-day-weekday,
	 * followed in Hijri modes by the secondary calendar's day, month and year. onDoubleTap and
	 * onCreateContextMenu split it again on "-".
	 */
	private String date_month_year;
	private ImageButton gototoday;
	private int currentWeekDay;
	/**
	 * Paint, bitmap and canvas of the latest drawCalendar call. Each call replaces all three, and
	 * setSelectedCell paints its highlight onto them afterwards.
	 */
	private Paint p;
	private Bitmap bmp;
	private Canvas c;
	public SharedPreferences.Editor prefEditor;
	public DisplayMetrics metrics;
	private SharedPreferences prefs;
	/**
	 * Scratch array shared by many methods for the most recently split cell or date string. Each
	 * user sets it immediately before reading it.
	 */
	private String[] dateParts;
	private long end;
	private NotificationManager nm;
	/**
	 * Month changes set it true so drawCalendar paints only the freshly cleared hidden view under
	 * the new grid. A tap sets it false so both views are drawn in stacking order.
	 */
	private boolean fling = false;
	/**
	 * Slide animations loaded in initiliaze. The Future/Past pairs slide vertically and the "2"
	 * pairs horizontally; onMenuClick2 uses them with in and out swapped.
	 */
	private Animation   mOutAnimationFuture2, mInAnimationFuture2, mOutAnimationPast2, mInAnimationPast2,
    mOutAnimationFuture, mInAnimationFuture, mOutAnimationPast, mInAnimationPast;
	private ViewSwitcher mSwitcher;
	/**
	 * 1 while sv is on screen, 2 while sv2 is. The next month is always drawn into the other view.
	 * Chooses which of sv and sv2 is drawn last, and so lies on top.
	 */
	private int mView = 1;
	/**
	 * The 42 cell strings of the shown grid in row order, with fields joined by "_": day, colour
	 * tag, month name, year, month number and weekday, plus the other calendar's day, weekday,
	 * month and year when Hijri is on. Index i matches rect[i] and hasEvent[i].
	 */
	private final List<String> list = new ArrayList<String>();
	public final String[] weekdays2 = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public static CalendarController mController;
	/**
	 * Hijri month names, indexed by hijri month number minus 1, where Muharram is month 1. In the
	 * Hijri-primary layout, field 2 is compared against months2[month − 1].
	 */
	public String[] months2 = {"Muharram", "Safar", "Rabi Al-awwal", "Rabi Al-thani", "Jumada Al-awwal", "Jumada Al-thani", "Rajab", "Shaban", "Ramadan","Shawwal", "Zul-qaadah", "Zul-hijjah"};
	/**
	 * Date of the tapped cell, parsed from fields 3, 4 and 0 of its string. In the Hijri grid
	 * these are Hijri numbers held in a Date, which getSelectedDate converts back to Gregorian. It
	 * stays null until the first tap.
	 */
	private Date parsedDate;
	/**
	 * Today as a Date. In the Gregorian layout it is a real Gregorian date; in the Hijri layout it
	 * holds the Hijri year, month and day parsed as if Gregorian. Readers use getYear() + 1900 and
	 * getMonth() + 1.
	 */
	private Date todayDate;
	private Typeface tf,tf2;
	private int daysInMonth;
	private int month,year;
	/**
	 * True when the Gregorian grid is in use. It is refreshed from preferences before leaving for
	 * another screen, so onActivityResult can compare it with the new preferences and see whether
	 * the grid type changed.
	 */
	private Boolean julianMode;
	private DateTime dtISO,dtJulian,dtIslamic;
	private int firstdayPref;
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Built by printMonth and printMonth2 while filling the grid. isMonth is the last
	 * secondary-calendar month met, isMonthCount the number of distinct ones, and isMonthname
	 * their names.
	 */
	private int isMonth=0, isMonthCount=0;
	/**
	 * today is "day-monthname-year" in the active calendar, compared with each cell's fields 0, 2
	 * and 3 to mark today. today2 is "day-month-year" in numbers, e.g. "5-9-1445", split by
	 * onMenuClick2 and the runnable.
	 */
	private String today,today2;
	/**
	 * Comma-separated "Name Year:flag" entries, e.g. "Shaban 1445:0, Ramadan 1445:1"; flag 1 marks
	 * the month that contains today. Titles show it in brackets, and drawCalendar splits it for
	 * the month list.
	 */
	private String isMonthname="";
	private MonthBackgroundDS mbDS;
	/**
	 * Events of the shown month: data-source events plus calendar-provider events, each a map read
	 * by keys such as start_time, end_time, name, allday, evecolor, calcolor, eid, starttime and
	 * endtime. They are reloaded only when eventLoaded is false.
	 */
	private ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
	/**
	 * Lists parallel to events, rebuilt on every drawCalendar. le holds each event's vertical slot
	 * offset as text ("0" means not yet placed), lie the cell where its current bar starts, lie2
	 * the cell where it ends, and lend the last day number it covers.
	 */
	private List<String> le = new ArrayList<String>();
	private List<String> lend = new ArrayList<String>();
	private List<String> lie = new ArrayList<String>();
	private List<String> lie2 = new ArrayList<String>();
	/**
	 * Gregorian cursor of the shown month in the default location's time zone. Fling and jump
	 * paths move it and read month and year back from it.
	 */
	Calendar calendar;
	/**
	 * Scratch calendar written by hijriAdjust. Callers read year, month and day from it right
	 * after the call, so no other hijriAdjust call may come in between.
	 */
	Calendar calendarH;
	CalendarList cl;
	CalendarList2 cl2;
    /**
     * Snapshot of the Hijri adjustment preference, taken before Settings opens; onActivityResult
     * compares the new value with it.
     */
    private String hijriadjustPref;
    /**
     * Filemanager string
     */
    private String filemanagerstring;
    private GestureDetector mGestureDetector;
    private Boolean landscape = false;
    /**
     * True when the title shows a single label. drawCalendar then leaves out the Hijri month list
     * and the height reserved for it.
     */
    private Boolean onetitle = true;
	/**
	 * Set when a grid-switch branch in onActivityResult has already run setToday, so the fallback
	 * check does not run it again. It is reset after loadCalendar.
	 */
	private boolean setTodayOK = false;
	/**
	 * When false, drawCalendar requeries events. Every month change sets it false before
	 * redrawing.
	 */
	private boolean eventLoaded = false;
	/**
	 * Index of the last touched cell, kept by setSelectedCell for onDoubleTap.
	 */
	private int selected_cell;
	/**
	 * Pixel height reserved below the grid for the month list, recomputed in drawCalendar from
	 * isMonthCount.
	 */
	private float hIsMonthCount = 15;
	private final Handler myHandler = new Handler();
	/**
	 * Set once the runnable has advanced the Hijri day after today's sunset, so the one-second
	 * ticks do it only once per evening. It is cleared before sunset and when the location
	 * changes.
	 */
	protected boolean gantiTanggalHijri = false;
	/**
	 * Event id opened last, returned by getSelectedEvent and saved in onSaveInstanceState.
	 */
	private int event_id = 0;
	static final String SKU_PREMIUM = "premium";
	IabHelper mHelper;
	/**
	 * Becomes true only after the inventory query or a purchase confirms the premium item with a
	 * matching payload.
	 */
	boolean mIsPremium = false;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	View customNav;
	private int iconToday;
	/**
	 * Days per Gregorian month with February as 28; printMonth adds the leap day itself.
	 */
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };

	/**
	 * Sets up shared resources first (instance, fonts, preferences, data source, controller), then
	 * picks a layout from the orientation and Hijri preferences and calls initiliaze, which draws
	 * the first month. Billing setup runs last and asynchronously; its callbacks only change
	 * mIsPremium or reset stored Hijri months.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){	
		super .onCreate(savedInstanceState);
		
		// Assigned before anything else, because printMonth, the gesture handlers and the billing
		// callbacks reach this activity and its data source through getInstance().
		instance = this;
	    
		// Fonts come from FontCache with the application context; drawCalendar sets tf on the
		// paint for the month list and day numbers.
		tf = FontCache.get("fonts/Roboto-Regular.ttf", this.getApplicationContext());
		tf2 = FontCache.get("fonts/Roboto-Thin.ttf", this.getApplicationContext());
		 
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefEditor = prefs.edit();
		
		metrics = getResources().getDisplayMetrics();
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the date notification that showNotificationDate posted when the activity was last
        // saved or destroyed.
        nm.cancelAll();
		
		mbDS = new MonthBackgroundDS(this);
		// The data source stays open for the activity's lifetime and is closed in onDestroy.
		// initiliaze reads Hijri month names from it straight away, so it must be open before that
		// call.
		mbDS.open();
		mController = CalendarController.getInstance(this);
        mShowEventInfoFullScreenAgenda = Utils.getConfigBool(this,
                R.bool.agenda_show_event_info_full_screen);
        mShowEventInfoFullScreen = Utils.getConfigBool(this, R.bool.show_event_info_full_screen);
		int orientation = this.getResources().getConfiguration().orientation;
		// In landscape, the Gregorian grid (Hijri off, or on with option "0") uses landscape and
		// any other Hijri option uses landscape2. Portrait always uses activity_main.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			if ((prefs.getBoolean("hijriPref",false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref",false) == false){
				setContentView(R.layout.landscape);
			} else {
				setContentView(R.layout.landscape2);
			}
		} else {
			landscape = false;
			setContentView(R.layout.activity_main);
			// Menu rows are built only in portrait; in landscape rowItems stays null.
			rowItems = new ArrayList<RowItem>();
			for (int i = 0; i < titles.length; i++) {
			    RowItem item = new RowItem(images[i], titles[i]);
			    rowItems.add(item);
			}
		}
		// Must come after setContentView, because it looks up the image views and the switcher in
		// the chosen layout.
		initiliaze();
		
		
		String base64EncodedPublicKey =
                // You can find it in your Google Play Developer Console, under "Licensing and in-app billing"
                "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        Log.d("d", "Creating IAB helper.");
        // The helper is created with this activity and the key string. startSetup below runs
        // asynchronously and reports through its listener.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        Log.d("d", "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("d", "Setup finished.");

                // If setup fails, or the helper has been cleared meanwhile, stored Hijri month
                // adjustments are reset and no inventory is queried.
                if (!result.isSuccess()) {
                	getInstance().getmbDS().resetHijriMonth();
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                } else {
                	if (mHelper == null) {
                		getInstance().getmbDS().resetHijriMonth();
                		return;
                	}
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d("d", "Setup successful. Querying inventory.");
                // On success the owned items are queried; the answer arrives in
                // mGotInventoryListener.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
		
        // Stored Hijri month adjustments are reset at start up unless a callback has already set
        // mIsPremium.
        if (mIsPremium == false) {
        	getInstance().getmbDS().resetHijriMonth();	
        }
	}	
	
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("d", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d("d", "Query inventory was successful.");

            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */

            // Do we have the premium upgrade?
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            // Premium needs both an owned premium purchase and a payload that passes
            // verifyDeveloperPayload; otherwise mIsPremium becomes false.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d("d", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            Log.d("d", "Initial inventory query finished; enabling main UI.");
        }
    };
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Each failure path (helper gone, failed result, payload mismatch) resets stored Hijri
            // month adjustments and returns. Only a verified premium purchase sets mIsPremium.
            Log.d("d", "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
            	getInstance().getmbDS().resetHijriMonth();	
            	return;
            }

            if (result.isFailure()) {
            	getInstance().getmbDS().resetHijriMonth();	
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
            	getInstance().getmbDS().resetHijriMonth();	
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("d", "Purchase successful.");

            if (purchase.getSku().equals(SKU_PREMIUM)) {
                Log.d("d", "Purchase is premium upgrade. Congratulating user.");
                alert("Thank you for unlocking adjustable hijri months feature!");
                mIsPremium = true;
            }

        }
    };

    // Runs every second: switches the hijri date after sunset and shows the clock of the default location
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // With no default location nothing is updated, but the tick still reposts itself at
            // the end and keeps polling once a second.
            if (getInstance().getmbDS().getDefaultLocations().size() > 0) {
                // Current time in the default location's time zone. The first-weekday preference
                // is copied so week fields agree with the grid.
                Calendar calrun = Calendar.getInstance(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()), Locale.getDefault());
                calrun.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
                calrun.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

                // After sunset the hijri day moves on to the next day
                if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
                    // Only the Hijri grid (Hijri on, option not "0") changes its day at sunset;
                    // the Gregorian grid skips this block.
                    Location location = new Location(String.valueOf(getmbDS().getDefaultLocations().get(0).get("latitude")),
                            String.valueOf(getmbDS().getDefaultLocations().get(0).get("longitude")));
                    SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location,
                            getmbDS().getDefaultLocations().get(0).get("timezoneid").trim());
                    // The sunset text is read as hours from characters 0-1 and minutes from 3-4,
                    // so "18:42" gives 18:42:00 today.
                    String officialSunset = calculator.getOfficialSunsetForDate(calrun);
                    SimpleDateFormat sdfx = new SimpleDateFormat("HH:mm:ss");
                    sdfx.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
                    // Formatting in the location's zone and rebuilding a DateTime from the text
                    // gives local wall-clock time on today's date. For example, "19:05:30" becomes
                    // 19:05:30, which can be compared with sunsetTime.
                    String strDate = sdfx.format(calrun.getTime());
                    DateTime currentTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
                            Integer.parseInt(strDate.substring(0, 2)), Integer.parseInt(strDate.substring(3, 5)), Integer.parseInt(strDate.substring(6, 8)));
                    DateTime sunsetTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
                            Integer.parseInt(officialSunset.substring(0, 2)), Integer.parseInt(officialSunset.substring(3, 5)), 0);
                    // The window ends with 23:59:59, the last second before midnight.
                    DateTime endTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                    // The switch happens once per evening, after sunset and up to 23:59:59, while
                    // gantiTanggalHijri is clear.
                    if (!gantiTanggalHijri && currentTime.isAfter(sunsetTime) && !currentTime.isAfter(endTime)) {
                        Calendar calendarH2 = Calendar.getInstance(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()), Locale.getDefault());
                        // Tomorrow's Gregorian date, taken at noon, is converted to Hijri because
                        // the new Hijri day has already begun.
                        calendarH2.add(Calendar.DAY_OF_MONTH, 1);
                        dtISO = new DateTime(calendarH2.get(Calendar.YEAR), calendarH2.get(Calendar.MONTH) + 1, calendarH2.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
                        dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
                        int dayHijri = dtIslamic.getDayOfMonth();
                        int monthHijri = dtIslamic.getMonthOfYear();
                        int yearHijri = dtIslamic.getYear();

                        String nday;
                        // ndate is the zero-padded lookup key "yyyy-MM-dd": year 1445, month 9,
                        // day 5 gives "1445-09-05". Both override lookups below are keyed by it.
                        if (dtIslamic.getDayOfMonth() > 9) {
                            nday = "" + dtIslamic.getDayOfMonth();
                        } else {
                            nday = "0" + dtIslamic.getDayOfMonth();
                        }
                        String ndate;
                        if (dtIslamic.getMonthOfYear() > 9) {
                            ndate = dtIslamic.getYear() + "-" + dtIslamic.getMonthOfYear() + "-" + nday;
                        } else {
                            ndate = dtIslamic.getYear() + "-0" + dtIslamic.getMonthOfYear() + "-" + nday;
                        }

                        // Apply the user's hijri adjustments
                        String add = getInstance().getmbDS().getAddHijrix(ndate);
                        if (!add.equalsIgnoreCase("")) {
                            // A non-empty result is a whole number of days added to the Joda Hijri
                            // date, e.g. "1" turns day 5 into day 6, with month and year following
                            // any rollover.
                            dayHijri = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
                            monthHijri = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
                            yearHijri = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
                        }
                        add = getInstance().getmbDS().getAddHijriy(ndate);
                        if (!add.equalsIgnoreCase("")) {
                            // The second override sets the day directly from field 0 of the
                            // colon-separated text. Only when that day is 30 are month and year
                            // read from field 2, split on "-" as year-month, e.g. "1445-08" gives
                            // month 8 of 1445.
                            dayHijri = Integer.parseInt(add.split(":")[0]);
                            if (dayHijri == 30) {
                                monthHijri = Integer.parseInt(add.split(":")[2].split("-")[1]);
                                yearHijri = Integer.parseInt(add.split(":")[2].split("-")[0]);
                            }
                        }

                        // Uses the same formats as setToday, so the today match in drawCalendar
                        // keeps working after the switch, e.g. "6-Ramadan-1445" and "6-9-1445".
                        today = dayHijri + "-" + months2[monthHijri - 1] + "-" + yearHijri;
                        today2 = dayHijri + "-" + monthHijri + "-" + yearHijri;
                        try {
                            // The Hijri numbers are parsed by the shared "yyyy-MM-dd" formatter,
                            // the same way setToday fills todayDate in this layout.
                            todayDate = dateFormatter.parse(yearHijri + "-" + monthHijri + "-" + dayHijri);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // First day of the shown Hijri month; the check below compares only its
                        // year and month with the new today.
                        dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, IslamicChronology.getInstance());
                        dateParts = today2.split("-");
                        // Redraw only when the shown month holds the new hijri day
                        if (dtIslamic.getYear() == Integer.parseInt(dateParts[2]) && dtIslamic.getMonthOfYear() == Integer.parseInt(dateParts[1])) {
                            eventLoaded = false;
                            fling = true;
                            // printMonth2 rebuilds list and isMonthname. The hidden view is then
                            // cleared, the label reset and the grid drawn, and the bitmap goes
                            // into the view on screen.
                            printMonth2(month, year);
                            if (mView == 1) {
                                sv2.setImageResource(android.R.color.transparent);
                            } else {
                                sv.setImageResource(android.R.color.transparent);
                            }
                            String monthLabel = (months2[month - 1] + " " + year).toUpperCase();
                            if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
                                if (landscape) {
                                    setMonthLabel(monthLabel, "[" + isMonthname + "] " + monthLabel);
                                } else {
                                    setMonthLabel(monthLabel, monthLabel + " [" + isMonthname + "]");
                                }
                            } else if (prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2")) {
                                setMonthLabel(monthLabel, monthLabel);
                            }
                            drawCalendar();
                            if (mView == 1) {
                                sv.setImageBitmap(bmp);
                                sv.invalidate();
                            } else {
                                sv2.setImageBitmap(bmp);
                                sv2.invalidate();
                            }
                        }
                        // Once set, the switch is skipped on later ticks until the next day,
                        // even when the shown month was not redrawn.
                        gantiTanggalHijri = true;
                    } else if (!currentTime.isAfter(sunsetTime)) {
                        // Before sunset again, on the next day: that evening switches again.
                        gantiTanggalHijri = false;
                    }
                }

                // Show the clock of the default location when its time zone differs from the device's
                if (!TimeZone.getDefault().getID().equalsIgnoreCase(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss a");
                    sdf.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
                    String strDate = sdf.format(calrun.getTime());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("Z");
                    sdf1.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
                    String gmtx = sdf1.format(calrun.getTime());
                    String finalgmt = gmtx.substring(0, 3) + ":" + gmtx.substring(3, 5);
                    tv_subtitle.setText(strDate + " (GMT" + finalgmt + ")");
                    if (FragmentActivity.getInstance() != null) {
                        FragmentActivity.getInstance().tv_subtitle.setText(strDate + " (GMT" + finalgmt + ")");
                    }
                }
            }
            // Reposting from inside run keeps the one-second cycle going. loadCalendar removes any
            // pending tick before scheduling, so only one cycle runs at a time.
            myHandler.postDelayed(this, 1000L);
        }
    };



	/**
	 * Reloads the Hijri month names, binds the views, draws the first month while firstTimeLoaded
	 * is set, loads the animations and installs the gesture detector. It runs again after every
	 * setContentView, since the old view references belong to the replaced layout.
	 */
	void initiliaze() {
		for (int i = 0; i < months2.length; i++) {
			// months2 is overwritten with names from the data source for months 1 to 12; every
			// later label and cell string uses these names.
			months2[i] = mbDS.getHijriMonth(i + 1);
		}
		sv = (ImageView) findViewById(R.id.surfaceView1);
		sv2 = (ImageView) findViewById(R.id.surfaceView2);
		mSwitcher = (ViewSwitcher) findViewById(R.id.switcher);
		// Drawing caches are enabled so drawCalendar can paint the views onto the new canvas as
		// its bottom layer.
		sv.setDrawingCacheEnabled(true);
		sv2.setDrawingCacheEnabled(true);

		if (landscape) {
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		} else {
			height = metrics.heightPixels;
			width = metrics.widthPixels;
		}
		
		// Long presses on the switcher open the menu built in onCreateContextMenu.
		registerForContextMenu(mSwitcher);

		if (firstTimeLoaded == true) {
			// Skipped when returning from the image picker, which clears firstTimeLoaded, so the
			// shown month is not replaced by today.
			loadCalendar();
		}

		// In and out animations come in pairs: Past/Future slide vertically and the "2" pairs
		// horizontally, matching the direction chosen in onFling.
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

		// The listener reads mGestureDetector only when a touch arrives, so assigning it just
		// below is enough. Every touch on the switcher goes to the detector.
		mSwitcher.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				return mGestureDetector.onTouchEvent(ev);
			}
		});

		mGestureDetector = new GestureDetector(getBaseContext(),
				new GestureDetector.SimpleOnGestureListener() {
					// Moves the shown month or year by one, depending on the dominant swipe axis,
					// its direction and the navigation preferences, then draws the new month into
					// the hidden view and shows it. Returns false, leaving the screen unchanged,
					// for swipes outside the grid, swipes shorter than FLING_THRESHOLD, or year
					// moves while year navigation is off.
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						int distanceX = Math.abs((int) e2.getX()
								- (int) e1.getX());
						int distanceY = Math.abs((int) e2.getY()
								- (int) e1.getY());

						// touch Y is scaled from view height to bitmap height
						if (rectBackground.contains(
								e2.getX(),
								e2.getY()
										* (height / sv2
												.getMeasuredHeight()))
								&& rectBackground
										.contains(
												e1.getX(),
												e1.getY()
														* (height / sv2
																.getMeasuredHeight()))) {
							// Vertical swipe. A negative velocityY means the finger moved up,
							// which goes forward.
							if (distanceY > distanceX) {
								if (distanceY < FLING_THRESHOLD) {
									return false;
								}
								// With monthnaviPref "0", vertical swipes change years, and only
								// when yearnaviPref is on. With the default "1" they change
								// months.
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
											// Gregorian grid: the shared calendar is moved, and
											// month (1-based) and year are read back. March 2024
											// plus one year gives 3 and 2025.
											calendar.add(Calendar.YEAR, 1);
											month = calendar.get(Calendar.MONTH) + 1;
											year = calendar.get(Calendar.YEAR);
										} else { // -ymd

											// Hijri grid: a Joda date on day 1 of the shown Hijri
											// month is moved instead, so lengths and year ends
											// follow the Islamic chronology. Month 12 of 1445 plus
											// one month gives month 1 of 1446.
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
										// The last swipe direction is saved under "prev" in
										// preferences and committed at once.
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
							// Horizontal swipe. A negative velocityX (finger moved left) goes
							// forward. With monthnaviPref "0" it changes months, otherwise years,
							// and then only if yearnaviPref is on.
							if (distanceY < distanceX) {
								if (distanceX < FLING_THRESHOLD) {
									return false;
								}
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
							// After any move, events are requeried and fling makes drawCalendar
							// paint over the blank hidden view. The grid is rebuilt for the new
							// month, and the hidden view is cleared before drawing.
							eventLoaded = false;
							fling = true;
							if ((prefs.getBoolean("hijriPref", false) == true && (prefs
									.getString("hijrioptionPref", "0")
									.equalsIgnoreCase("0") == true))
									|| (prefs.getBoolean("hijriPref", false) == false)) {
								// The Gregorian grid uses printMonth and the Hijri grid
								// printMonth2. Both store month + 1 and year under "month" and
								// "year" in preferences.
								printMonth(month, year);
							} else {
								printMonth2(month, year);
							}

							if (mView == 1) {
								sv2.setImageResource(android.R.color.transparent);
							} else {
								sv.setImageResource(android.R.color.transparent);
							}

							// With Hijri off, the single Gregorian title is passed as label2 with
							// an empty label. Otherwise label is the plain title and label2 adds
							// the bracketed month list, before or after it depending on
							// orientation.
							if (prefs.getBoolean("hijriPref", false) == false) {
								setMonthLabel("", (months[month - 1] + " " + year)
										.toUpperCase());
							} else {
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

							// drawCalendar reads month, year, list and isMonthname set above, so
							// it must run after the builder and the label.
							drawCalendar();
							// mView 1 means sv is on screen, so the new month goes into sv2 before
							// showNext brings sv2 forward.
							if (mView == 1) {
								sv2.setImageBitmap(bmp);
								sv2.invalidate();
							} else {
								sv.setImageBitmap(bmp);
								sv.invalidate();
							}

							mSwitcher.showNext();

							mSwitcher.getCurrentView().requestFocus();
							// mView is flipped after showNext so it again names the visible view.
							if (mView == 1) {
								mView = 2;
							} else {
								mView = 1;
							}
							return true;
						}
						return false;
					}

					// Every gesture starts here. The touched cell is selected and highlighted at
					// once, so a following double tap or long press already knows its date.
					public boolean onDown(MotionEvent e) {
						setSelectedCell(e);
						return true;
					}

					// Finds the cell under the touch and records its date in date_month_year,
					// parsedDate and selected_cell. It then redraws the month and paints a
					// translucent fill over that cell in the visible view. A touch outside all 42
					// cells only clears fling.
					public void setSelectedCell(MotionEvent e) {
						float posX = e.getX();
						// The bitmap is height pixels tall while the view may be scaled, so the
						// touch y is converted to bitmap coordinates: with height 1200 and a view
						// 600 tall, y 300 becomes 600. x is used as it is.
						float posY = e.getY()
								* (height / sv2.getMeasuredHeight());
						fling = false;
						// Only the visible view is redrawn: sv while mView is 1, sv2 otherwise.
						// The two loops differ only in that.
						if (mView == 1) {
							for (int i = 0; i <= 41; i++) {
								if (rect[i].contains(posX, posY)) {
									dateParts = list.get(i).split("_");
									if (prefs.getBoolean("hijriPref", false) == true) {
										// With Hijri on, the result is
										// year-month-day-weekday-secondary day-secondary
										// month-secondary year, taken from fields 3, 4, 0, 6, 5, 7
										// and 8, e.g. "2024-3-15-5-5-9-1445". With Hijri off it
										// has four parts, from fields 3, 4, 0 and 5.
										date_month_year = dateParts[3] + "-"
												+ dateParts[4] + "-"
												+ dateParts[0] + "-"
												+ dateParts[6] + "-"
												+ dateParts[5] + "-"
												+ dateParts[7] + "-"
												+ dateParts[8];
									} else { // -hijri
										date_month_year = dateParts[3] + "-"
												+ dateParts[4] + "-"
												+ dateParts[0] + "-"
												+ dateParts[5];
									}
									try {
										// dateFormatter uses "yyyy-MM-dd". Fields 3, 4 and 0 are
										// the cell's year, month number and day in the grid's main
										// calendar.
										parsedDate = dateFormatter.parse(dateParts[3]
												+ "-" + dateParts[4] + "-"
												+ dateParts[0]);
									} catch (ParseException err) {
										err.printStackTrace();
									}

									// Clearing before drawCalendar makes the new bitmap start from
									// the white background instead of showing the old highlight.
									sv.setImageResource(android.R.color.transparent);
									drawCalendar();

									// The fill at alpha 100 of 255 is painted after drawCalendar,
									// so it lies over the day numbers and events of the tapped
									// cell.
									p.setColor(Color.rgb(0, 0, 102));

									p.setStyle(Paint.Style.FILL);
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
									dateParts = list.get(i).split("_");
									if (prefs.getBoolean("hijriPref", false) == true) {
										date_month_year = dateParts[3] + "-"
												+ dateParts[4] + "-"
												+ dateParts[0] + "-"
												+ dateParts[6] + "-"
												+ dateParts[5] + "-"
												+ dateParts[7] + "-"
												+ dateParts[8];
									} else { // -hijri
										date_month_year = dateParts[3] + "-"
												+ dateParts[4] + "-"
												+ dateParts[0] + "-"
												+ dateParts[5];
									}
									try {

										parsedDate = dateFormatter.parse(dateParts[3]
												+ "-" + dateParts[4] + "-"
												+ dateParts[0]);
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

					// A long press is forwarded to the switcher's long click, which opens the
					// context menu registered in initiliaze.
					public void onLongPress(MotionEvent e) {
						mSwitcher.performLongClick();
					}

					// Acts on the cell chosen by the preceding onDown. With events, a single event
					// opens its details directly and several open a list. Without events, a toast
					// shows the cell's date in the secondary calendar.
					public boolean onDoubleTap(MotionEvent event) {

							boolean showEvents = false;
							final ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();

							if (hasEvent[selected_cell] == true) { // if event
																	// today
								for (int f = 0; f < events.size(); f++) {
									// Events are matched again from the events list. The start
									// month (characters 5-6 of start_time) must equal the shown
									// month, and the cell's day must lie between the start and end
									// days (characters 8-9), e.g. "2024-03-15" gives month 3 and
									// day 15.
									if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(5))+String.valueOf(events.get(f).get("start_time").charAt(6))) == month) {
										// if match current month compare current
										// day with event day range
										if (Integer.parseInt(list.get(selected_cell).split(
												"_")[0]) <= Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8))+String.valueOf(events.get(f).get("end_time").charAt(9)))
												&& Integer.parseInt(list.get(
														selected_cell).split("_")[0]) >= Integer.parseInt(String.valueOf(events.get(f).get("start_time")
																.charAt(8))+String.valueOf(events.get(f).get("start_time").charAt(9)))) {
											// put in the list
											eventsToday.add(events.get(f));
										}
									}
								}
								showEvents = true;
							}
							if (showEvents) {
								if (eventsToday.size() == 1) {

									// In the full-screen configuration, EventInfoActivity opens
									// for the event's URI with its begin and end times. Otherwise
									// an EventInfoFragment dialog is shown.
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

									    intent.putExtra("beginTime", eventsToday.get(0).get("starttime"));
									    intent.putExtra("endTime", eventsToday.get(0).get("endtime"));
									    intent.putExtra("attendeeStatus", 0);
									    
										// No case in onActivityResult handles this request code,
										// so the return goes through its default branch, which
										// rebuilds the screen.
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
										// The dialog gets half the screen width and height plus
										// the action-bar height as its parameters.
										fragment.setDialogParams(
												(int) width / 2,
												(int) height / 2,
												getSupportActionBar().getHeight());

										FragmentManager fm = getFragmentManager();
										FragmentTransaction ft = fm.beginTransaction();
										Fragment fOld = fm
												.findFragmentByTag("EventInfoFragment");
										// Removing an attached fragment with the same tag in the
										// same transaction keeps only one event dialog on screen.
										if (fOld != null && fOld.isAdded()) {
											ft.remove(fOld);
										}
										ft.add(fragment, "EventInfoFragment");
										ft.commit();
									}

								} else { // got more than 1 events

									if ((mShowEventInfoFullScreenAgenda ||
											mShowEventInfoFullScreen)) {
										// Several events: a dialog lists them under the cell's
										// weekday and its date in both calendars. The layout is
										// pop_exit for the Gregorian grid and pop_exit2 for the
										// Hijri grid.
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
										// date_month_year splits into year, month, day and
										// weekday, followed by the secondary calendar's day, month
										// and year at indexes 4 to 6.
										dateParts = date_month_year.split("-");
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											// Joda weekday 7 (Sunday) becomes 0 to index
											// weekdays2, whose index 0 is Sunday; values 1 to 6
											// are used as they are.
											currentWeekDay = Integer
													.parseInt(dateParts[3]);
											// day 7 (Sunday) maps to index 0
											if (currentWeekDay == 7) {
												currentWeekDay = currentWeekDay - 7;
											}
											tv2x.setText(weekdays2[currentWeekDay]
													+ ", " + dateParts[2]);
											if (prefs.getBoolean("hijriPref", false) == true) {
												// In the Gregorian grid the second line gives the
												// Hijri date from fields 5, 4 and 6, e.g. "Friday,
												// Ramadan 5 1445".
												tv2.setText(weekdays2[currentWeekDay]
														+ ", "
														+ months2[Integer
																.parseInt(dateParts[5]) - 1]
														+ " " + dateParts[4] + " "
														+ dateParts[6]);
											}

										} else { // -ymd

											currentWeekDay = Integer
													.parseInt(dateParts[3]);
											if (currentWeekDay == 7) {
												currentWeekDay = currentWeekDay - 7;
											}
											tv2x.setText(weekdays2[currentWeekDay]
													+ ", " + dateParts[2]);
											// In the Hijri grid, option "2" hides the Gregorian
											// line; other options show the Gregorian date from
											// fields 5, 4 and 6.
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
															.parseInt(dateParts[5]) - 1]
													+ " " + dateParts[4] + " "
													+ dateParts[6]);
										}
										EventAdapter ea;
										if ((prefs.getBoolean("hijriPref",
												false) == true && (prefs
												.getString("hijrioptionPref",
														"0").equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) { // ymd
											// The last argument tells EventAdapter which grid is
											// active: '0' for Gregorian, '1' for Hijri.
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
										// On screens that are not small, above API 10, the dialog
										// is capped once laid out at 60% of the screen height when
										// its list reaches that size, e.g. 720 px for a height of
										// 1200.
										if (getSizeName(instance).equalsIgnoreCase(
												"small") == false
												&& Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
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

										// Cancel only dismisses the dialog. The second button
										// starts a new event at the selected date through
										// createNewEvent.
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

															// Tapping a row opens that event in
															// EventInfoActivity with its own begin and end
															// extras.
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
										// Outside the full-screen configuration, FragmentActivity
										// opens with key_restore_view 1 at the selected date.
										// julianMode and the preference snapshots are refreshed
										// first, so getSelectedDate and the return path see
										// current values.
										Intent listActivity = new Intent(
												getBaseContext(),
												FragmentActivity.class);
										if ((prefs.getBoolean("hijriPref", false) == true && (prefs
												.getString("hijrioptionPref",
														"0")
												.equalsIgnoreCase("0") == true))
												|| (prefs.getBoolean(
														"hijriPref", false) == false)) {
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
										listActivity.putExtra(
												"key_restore_view", 1);
										listActivity.putExtra("beginTime",
												getSelectedDate().getTime());
										startActivityForResult(listActivity,
												5420);
									}
								}
							} else {
								// No events: a long toast names the cell's date in the other
								// calendar, e.g. "Fri, Ramadan 5 1445" in the Gregorian grid or
								// "Fri March 15 2024" in the Hijri grid. With Hijri off nothing is
								// shown.
								dateParts = date_month_year.split("-");
								if (prefs.getBoolean("hijriPref", false) == true && (prefs
										.getString("hijrioptionPref", "0")
										.equalsIgnoreCase("0") == true)) { // ymd
									currentWeekDay = Integer
											.parseInt(dateParts[3]);
									// day 7 (Sunday) maps to index 0
									if (currentWeekDay == 7) {
										currentWeekDay = currentWeekDay - 7;
									}
									Toast.makeText(
											getApplicationContext(),
											weekdays[currentWeekDay]
													+ ", "
													+ months2[Integer
															.parseInt(dateParts[5]) - 1]
													+ " " + dateParts[4] + " "
													+ dateParts[6],
											Toast.LENGTH_LONG).show();
								} else if (prefs.getBoolean("hijriPref", false) == true
										&& !prefs.getString("hijrioptionPref",
												"0").equalsIgnoreCase("0")) { // -ymd
									currentWeekDay = Integer
											.parseInt(dateParts[3]);
									if (currentWeekDay == 7) {
										currentWeekDay = currentWeekDay - 7;
									}

									Toast.makeText(
											getApplicationContext(),
											weekdays[currentWeekDay]
													+ " "
													+ months[Integer
															.parseInt(dateParts[5]) - 1]
													+ " " + dateParts[4] + " "
													+ dateParts[6],
											Toast.LENGTH_LONG).show();
								}
							}
							return true;
					}
				});
	}



	/**
	 * Alert
	 *
	 */
	void complain(String message) {
		// Logs the message at error level, then shows it in an OK dialog with "Error: " in front.
		Log.e("d", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}



	/**
	 * Alert
	 *
	 */
	void alert(String message) {
		// A plain dialog with one neutral OK button, whose click only closes it.
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d("d", "Showing alert dialog: " + message);
		bld.create().show();
	}



	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p) {
		// Accepts a purchase only when its developer payload equals a fixed string, ignoring case.
		String payload = p.getDeveloperPayload();
		return payload.equalsIgnoreCase("budia");
	}



	/**
	 * Add event
	 *
	 */   
	private void createNewEvent() {

		// Asks the controller to create an event at the selected date, with minutes rounded to a
		// half hour. Over 30 goes to the next hour at :00, 1 to 29 goes to :30, and 0 and 30 stay,
		// so 10:45 becomes 11:00 and 10:10 becomes 10:30. julianMode is refreshed first because
		// getSelectedDate depends on it.
		if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
		if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

		Time t = new Time(calendar.getTimeZone().getID());
		try {
			// Before any tap parsedDate is null, so getSelectedDate or getTime throws a
			// NullPointerException and the time falls back to now.
			t.set(getSelectedDate().getTime());
		}
		catch (NullPointerException e) {
			t.setToNow();
		}

		if (t.minute > 30) {
			t.hour += 1;
			t.minute = 0;
		}
		else if (t.minute > 0 && t.minute < 30) {
			t.minute = 30;
		}

		mController.sendEventRelatedEvent(this, CalendarController.CREATE_EVENT, -1L, t.toMillis(true), 0L, 0, 0, -1L);		
	}



	/**
	 * Calendar setting
	 *
	 */   
	public Boolean getJulianMode() {

		// True when Hijri is off or the option is "0"; false when Hijri is on with any other
		// option. The field is updated as a side effect.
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
		// Parses the Hijri option text: "0" is the combined Gregorian grid, "1" and "2" the Hijri
		// grids.
		return Integer.parseInt(prefs.getString("hijrioptionPref", "0"));
	}



	/**
	 * Return month
	 *
	 */   
	public int getCurrentHijriMonth() {
		// Returns month as shown, which is a Hijri month only in the Hijri grid.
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

		// Returns to today's month. The slide direction depends on whether the shown month lies
		// after today; then the same redraw sequence as a fling runs, with printMonth or
		// printMonth2.
		if ((prefs.getBoolean("hijriPref", false)
				&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) { //Julian

			dtISO = new DateTime(year, month, 1, 12, 1, 1, 1);
			// todayDate stores java.util.Date fields, so its year is getYear() + 1900 and its
			// month getMonth() + 1. Both dates sit at noon, so only the day decides the
			// comparison.
			if (dtISO.isAfter(new DateTime(todayDate.getYear() + 1900, todayDate.getMonth() + 1, todayDate.getDate(), 12, 1, 1, 1))) { //Shown month is after today			
				calendar.set(todayDate.getYear() + 1900, todayDate.getMonth(), todayDate.getDate());
				month = calendar.get(Calendar.MONTH) + 1;
				year = calendar.get(Calendar.YEAR);
				if (Integer.parseInt(prefs.getString("monthnaviPref", "1")) == 1) {
					// The in and out animations are passed swapped, so going back to an earlier
					// today slides the opposite way from a forward fling.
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

		} else { //Hijri/Arabic

			// Hijri grid: today's Hijri month and year come from today2, e.g. "5-9-1445" gives
			// month 9 of 1445, and the shown month is compared with today's Hijri date.
			dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, IslamicChronology.getInstance());
			dateParts = today2.split("-"); //Take hijri
			month = Integer.parseInt(dateParts[1]);
			year = Integer.parseInt(dateParts[2]);
			if (dtIslamic.isAfter(new DateTime(Integer.parseInt(dateParts[2]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[0]), 12, 1, 1, 1, IslamicChronology.getInstance()))) { //Shown month is after today			
				// calendar also moves to today's Gregorian date, so a later switch to the
				// Gregorian grid starts there.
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

			// Here the switch happens before drawing, so the new month goes into the view that
			// showNext has just brought forward, and mView is flipped at the end.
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
		// Shows the popup menu anchored at the tapped view. The calendar-list item is made visible
		// only in the full-screen configuration, and the background item's title decides whether
		// it updates or removes this month's image.
		final PopupMenu pp = new PopupMenu(this, view, getSizeName(this));

		pp.getMenuInflater().inflate(R.menu.popupmenu, pp.getMenu());

		if (mShowEventInfoFullScreenAgenda||mShowEventInfoFullScreen) {
			pp.getMenu().findItem(R.id.mcalendar).setVisible(true);
		}

		// An empty string from getBackground means this month has no background. The title set
		// here decides the action taken in the listener below.
		if (!mbDS.getBackground(month, year).equalsIgnoreCase("")) pp.getMenu().findItem(R.id.updatebackground).setTitle("Remove background");

		pp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				if(item.getItemId()==R.id.msetting) {
					Intent settingsActivity = new Intent(getBaseContext(), Setting.class);

					// Before opening Settings, julianMode and the adjustment and first-day
					// preferences are snapshotted so onActivityResult(RESULT_SETTINGS) can tell
					// what changed.
					if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
					if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

					hijriadjustPref = prefs.getString("hijriadjustPref", "0");
					firstdayPref = Integer.parseInt(prefs.getString("firstdayPref",
					"1"));
					startActivityForResult(settingsActivity, RESULT_SETTINGS);
				} else if(item.getItemId()==R.id.mgotodate) {
					// The go-to-date item opens event creation at the selected date through
					// createNewEvent.
					createNewEvent();
				} else if(item.getItemId()==R.id.mlocation) {
					Intent locationActivity = new Intent(getBaseContext(), SimplebarActivity.class);

					if (!prefs.getBoolean("hijriPref", false)||(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) julianMode = true;
					if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) julianMode = false;

					startActivityForResult(locationActivity, LOCATION_SETTING);
				} else if(item.getItemId()==R.id.mcalendar) {			
					mController.sendEvent(this, CalendarController.LAUNCH_SELECT_VISIBLE_CALENDARS, null, null, 0L, 0);
				} else if(item.getItemId()==R.id.updatebackground) {
					// Update: firstTimeLoaded is cleared so the return does not jump back to
					// today. The picker opens, and the shown month is stored as the crop month,
					// which handleCrop later reads.
					if (pp.getMenu().findItem(R.id.updatebackground).getTitle().toString().equalsIgnoreCase("Update background")) {
						firstTimeLoaded = false;
						Crop.pickImage(instance);
						getmbDS().setCropMonth(month, year);
					} else {
						//remove background
						mbDS.deleteBackground(month, year);
						// Remove: the database row is deleted, then the file named "month-year",
						// e.g. "3-2024", in the private images directory. Both views are cleared
						// and the visible one is redrawn without the image.
						String filename = (month + "-" + year);
						//delete
						File directory = getApplicationContext().getDir("images", Context.MODE_PRIVATE);
						File outputFile = new File(directory, filename);
						outputFile.delete();
						sv.setImageResource(android.R.color.transparent);
						sv2.setImageResource(android.R.color.transparent);
						drawCalendar();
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
		// In the Gregorian grid, returns the Hijri year at the start of the shown month after the
		// day shift in hijriAdjust; in the Hijri grid, year is already Hijri.
		int year = 0;

		if (julianMode) {
			hijriAdjust(this.year, month, 1);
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
		// In the Gregorian grid, returns parsedDate unchanged. In the Hijri grid, parsedDate's
		// fields are treated as Hijri year, month and day and converted with hijriAdjust2, so
		// 1445-09-01 becomes the matching Gregorian date.
		Date selectedDate = null;
		if (julianMode) {
			selectedDate = parsedDate;
		} else {
			dtJulian = hijriAdjust2(parsedDate.getYear() + 1900, parsedDate.getMonth() + 1, parsedDate.getDate());
			try {
				String d = dtJulian.getYear()+"-"+dtJulian.getMonthOfYear()+"-"+dtJulian.getDayOfMonth();
				selectedDate = dateFormatter.parse(d);
			} catch (ParseException err) {
				err.printStackTrace();
			}
		}

		return selectedDate;
	}



	void setToday() {
		
		// Sets calendar and the shared formatter to the default location's time zone, or the
		// device zone if there is none. It then works out today in the active calendar and stores
		// it in today, today2 and todayDate. While firstTimeLoaded is set, month and year also
		// move to today.
		if (getmbDS().getDefaultLocations().size() > 0) {
			calendar = Calendar.getInstance(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()), Locale.getDefault());
			calendar.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
			dateFormatter.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
		} else {
			calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			dateFormatter.setTimeZone(TimeZone.getDefault());
		}

		// The week starts at the preferred first day; printMonth and drawCalendar read this value
		// back.
		calendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

		
		// Fills calendarH with today shifted by the adjustment preference; the Hijri branch below
		// converts it.
		hijriAdjust(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		
		if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref", false) == false) {
			if (firstTimeLoaded) {
				month = calendar.get(Calendar.MONTH) + 1;
				year = calendar.get(Calendar.YEAR);
			}
			// e.g. "15-March-2024", matched against the day, month name and year of each cell.
			today = calendar.get(Calendar.DAY_OF_MONTH) + "-" + months[calendar.get(Calendar.MONTH)] + "-"
					+ calendar.get(Calendar.YEAR);
			try {
				todayDate = dateFormatter.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException err) {
				err.printStackTrace();
			}
		} else {

			// after sunset at the default location the Hijri day has already advanced
			int mDay = 0;
			int mMonth = 0;
			int mYear = 0;
			String ndate;
			String nday;
			if (getmbDS().getDefaultLocations().size() > 0) {

				// The evening check uses the default location's clock and its sunset, computed the
				// same way as in the one-second tick.
				Calendar calrun = Calendar.getInstance(
						TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()), Locale.getDefault());
				calrun.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
				calrun.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

				Location location = new Location(String.valueOf(getmbDS().getDefaultLocations().get(0).get("latitude")),
						String.valueOf(getmbDS().getDefaultLocations().get(0).get("longitude")));
				SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location,
						getmbDS().getDefaultLocations().get(0).get("timezoneid").trim());

				String officialSunset = calculator.getOfficialSunsetForDate(calrun);

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));

				String strDate = sdf.format(calrun.getTime());

				DateTime dtMin = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(strDate.substring(0, 2)), Integer.parseInt(strDate.substring(3, 5)), Integer.parseInt(strDate.substring(6, 8)));

				DateTime mymydt2 = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
						Integer.parseInt(officialSunset.substring(0, 2)), Integer.parseInt(officialSunset.substring(3, 5)), 00);

				DateTime mymydt3 = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

				// Strictly between sunset and 23:59:59 the Hijri day has begun, so calendarH moves
				// one day on before the conversion.
				if (dtMin.isAfter(mymydt2) && dtMin.isBefore(mymydt3)) {
					calendarH.add(Calendar.DATE, 1);
					dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);

				} else {
					dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);

				}

			} else {
				dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
				
			}

			dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());

			// Month and year move to today's Hijri month only on the first load; later calls keep
			// the shown month.
			if (firstTimeLoaded) {
				month = dtIslamic.getMonthOfYear();
				year = dtIslamic.getYear();
			}
			mDay = dtIslamic.getDayOfMonth();
			mMonth = dtIslamic.getMonthOfYear();
			mYear = dtIslamic.getYear();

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

			// Applies the same two overrides as the grid builders, so the today marker matches the
			// cells.
			String add = MainActivity.getInstance().getmbDS().getAddHijrix(ndate);
			if (add.equalsIgnoreCase("")) {

			} else {
				mDay = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
				mMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
				mYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
			}
			add = MainActivity.getInstance().getmbDS().getAddHijriy(ndate);
			if (add.equalsIgnoreCase("")) {

			} else {
				mDay = Integer.parseInt(add.split(":")[0]);
				if (mDay == 30) {
					mMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
					mYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
				}
			}

			// The go-to-today button shows today's Hijri day number.
			changeIconToday(mDay);

			today = mDay + "-" + months2[mMonth - 1] + "-" + mYear;

			today2 = mDay + "-" + mMonth + "-" + mYear;

			try {
				todayDate = dateFormatter.parse(mYear + "-" + mMonth + "-" + mDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

	}


	
	public int getIconToday() {
		return iconToday;
	}



	/**
	 * Stores the day and picks the numbered drawable for days 1 to 30; any other value, 31
	 * included, gets d31.
	 */
	void changeIconToday(int mDay) {
		iconToday = mDay;
		if (mDay == 1) {
			gototoday.setImageResource(R.drawable.d1);
		} else if (mDay == 2) {
			gototoday.setImageResource(R.drawable.d2);
		} else if (mDay == 3) {
			gototoday.setImageResource(R.drawable.d3);
		} else if (mDay == 4) {
			gototoday.setImageResource(R.drawable.d4);
		} else if (mDay == 5) {
			gototoday.setImageResource(R.drawable.d5);
		} else if (mDay == 6) {
			gototoday.setImageResource(R.drawable.d6);
		} else if (mDay == 7) {
			gototoday.setImageResource(R.drawable.d7);
		} else if (mDay == 8) {
			gototoday.setImageResource(R.drawable.d8);
		} else if (mDay == 9) {
			gototoday.setImageResource(R.drawable.d9);
		} else if (mDay == 10) {
			gototoday.setImageResource(R.drawable.d10);
		} else if (mDay == 11) {
			gototoday.setImageResource(R.drawable.d11);
		} else if (mDay == 12) {
			gototoday.setImageResource(R.drawable.d12);
		} else if (mDay == 13) {
			gototoday.setImageResource(R.drawable.d13);
		} else if (mDay == 14) {
			gototoday.setImageResource(R.drawable.d14);
		} else if (mDay == 15) {
			gototoday.setImageResource(R.drawable.d15);
		} else if (mDay == 16) {
			gototoday.setImageResource(R.drawable.d16);
		} else if (mDay == 17) {
			gototoday.setImageResource(R.drawable.d17);
		} else if (mDay == 18) {
			gototoday.setImageResource(R.drawable.d18);
		} else if (mDay == 19) {
			gototoday.setImageResource(R.drawable.d19);
		} else if (mDay == 20) {
			gototoday.setImageResource(R.drawable.d20);
		} else if (mDay == 21) {
			gototoday.setImageResource(R.drawable.d21);
		} else if (mDay == 22) {
			gototoday.setImageResource(R.drawable.d22);
		} else if (mDay == 23) {
			gototoday.setImageResource(R.drawable.d23);
		} else if (mDay == 24) {
			gototoday.setImageResource(R.drawable.d24);
		} else if (mDay == 25) {
			gototoday.setImageResource(R.drawable.d25);
		} else if (mDay == 26) {
			gototoday.setImageResource(R.drawable.d26);
		} else if (mDay == 27) {
			gototoday.setImageResource(R.drawable.d27);
		} else if (mDay == 28) {
			gototoday.setImageResource(R.drawable.d28);
		} else if (mDay == 29) {
			gototoday.setImageResource(R.drawable.d29);
		} else if (mDay == 30) {
			gototoday.setImageResource(R.drawable.d30);
		} else {
			gototoday.setImageResource(R.drawable.d31);
		}
	}



	public HashMap<String, String> hijriAdjustx(int nYear, int nMonth, int nDay) {
		// Converts a Gregorian date, with the month counted from 0 as Calendar.set takes it, into
		// the adjusted Hijri date. It returns zero-padded strings under dayHijri, monthHijri and
		// yearHijri, plus weekHijri and maxDayHijri; day 5 of month 9 of 1445 comes back as "05",
		// "09", "1445".
		HashMap<String, String> hm = new HashMap<String, String>();

		hijriAdjust(nYear, nMonth, nDay);
		DateTime dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
		DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());

		int mDay = dtIslamic.getDayOfMonth();
		int mMonth = dtIslamic.getMonthOfYear();
		int mYear = dtIslamic.getYear();
		String nday;
		if (dtIslamic.getDayOfMonth() > 9) {
			nday = "" + dtIslamic.getDayOfMonth();
		} else {
			nday = "0" + dtIslamic.getDayOfMonth();
		}
		String ndate;
		if (dtIslamic.getMonthOfYear() > 9) {
			ndate = dtIslamic.getYear() + "-" + dtIslamic.getMonthOfYear() + "-" + nday;
		} else {
			ndate = dtIslamic.getYear() + "-0" + dtIslamic.getMonthOfYear() + "-" + nday;
		}

		// A month length stored for this Hijri month takes precedence. 0 means none is stored, and
		// the Joda month length is used instead.
		int trueAdjust = getmbDS().getHijriMonthDays(dtIslamic.getMonthOfYear(), dtIslamic.getYear());
		if (trueAdjust == 0) {
			trueAdjust = dtIslamic.dayOfMonth().getMaximumValue();
		}

		String add = getmbDS().getAddHijrix(ndate);
		if (add.equalsIgnoreCase("")) {

		} else {
			mDay = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
			mMonth = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
			mYear = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
		}

		add = getmbDS().getAddHijriy(ndate);
		if (add.equalsIgnoreCase("")) {

		} else {
			mDay = Integer.parseInt(add.split(":")[0]);
			if (mDay == 30) {
				mMonth = Integer.parseInt(add.split(":")[2].split("-")[1]);
				mYear = Integer.parseInt(add.split(":")[2].split("-")[0]);
			}
		}

		hm.put("dayHijri", mDay > 9 ? "" + mDay : "0" + mDay);
		hm.put("monthHijri", mMonth > 9 ? "" + mMonth : "0" + mMonth);
		hm.put("yearHijri", "" + mYear);
		// weekHijri is the Joda weekday (1 Monday to 7 Sunday) of the Hijri date before the
		// overrides.
		hm.put("weekHijri", "" + dtIslamic.getDayOfWeek());

		hm.put("maxDayHijri", "" + trueAdjust);

		return hm;
	}



	public void hijriAdjust(int nYear, int nMonth, int nDay) {

		// Builds calendarH in the default location's zone and sets it to the given values, passing
		// nMonth straight to Calendar.set, which counts months from 0. The preference "+2", "+1",
		// "-1" or "-2" then shifts it by that many days; any other value leaves it as it is.
		// Example: 2024, 2, 10 with "+1" gives 11 March 2024.
		if (getmbDS().getDefaultLocations().size() > 0) {
			calendarH = Calendar.getInstance(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()), Locale.getDefault());
			calendarH.setTimeZone(TimeZone.getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
		} else {
			calendarH = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		}
		calendarH.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

		calendarH.set(nYear, nMonth, nDay);
		if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+2")) {
			calendarH.add(Calendar.DATE, 2);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("+1")) {
			calendarH.add(Calendar.DATE, 1);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-1")) {
			calendarH.add(Calendar.DATE, -1);
		} else if (prefs.getString("hijriadjustPref", "0").equalsIgnoreCase("-2")) {
			calendarH.add(Calendar.DATE, -2);
		}
	}



	public DateTime hijriAdjust2(int nYear, int nMonth, int nDay) {

		DateTime dtResult;

		// Converts a Hijri date to a Gregorian DateTime at noon through Joda's Islamic chronology.
		// Day 30 is handled apart, because some Hijri months have 29 days and Joda rejects a 30th
		// there.
		if (nDay == 30) {
			dtResult = new DateTime(nYear, nMonth, nDay - 1, 12, 1, 1, 1, IslamicChronology.getInstance());

			// The day-29 date is built first, since it exists in every month; its month length
			// then shows whether day 30 exists. A 29-day month gives a maximum of 29, below 30.
			if (nDay > dtResult.dayOfMonth().getMaximumValue()) {
				String nday;
				if (nDay > 9) {
					nday = "" + (nDay - 1);
				} else {
					nday = "0" + (nDay - 1);
				}
				String ndate;
				if (nMonth > 9) {
					ndate = nYear + "-" + nMonth + "-" + nday;
				} else {
					ndate = nYear + "-0" + nMonth + "-" + nday;
				}

				// For a 30th that the month cannot hold, the lookup key is the day-29 date, and
				// any entry found is a Hijri "yyyy-MM-dd" date that is converted instead. With none,
				// the day-29 date is converted.
				String addx = getmbDS().getAddHijriz(ndate);
				if (addx.equalsIgnoreCase("")) {
					dtResult = dtResult.withChronology(GregorianChronology.getInstance());
				} else {
					int mDayx = Integer.parseInt(addx.split("-")[2]);
					int mMonthx = Integer.parseInt(addx.split("-")[1]);
					int mYearx = Integer.parseInt(addx.split("-")[0]);


					DateTime dt2 = new DateTime(mYearx, mMonthx, mDayx, 12, 1, 1, 1, IslamicChronology.getInstance());

					dtResult = dt2.withChronology(GregorianChronology.getInstance());

				}

			} else {
				dtResult = new DateTime(nYear, nMonth, nDay, 12, 1, 1, 1, IslamicChronology.getInstance());
				dtResult = dtResult.withChronology(GregorianChronology.getInstance());
			}

		} else {
			dtResult = new DateTime(nYear, nMonth, nDay, 12, 1, 1, 1, IslamicChronology.getInstance());
			dtResult = dtResult.withChronology(GregorianChronology.getInstance());
		}

		return dtResult;

	}



	public long strDateToUnixTimestamp(String dt) {
		// Parses "dd/MM/yy" in the default time zone and returns whole seconds since the epoch;
		// "15/03/24" gives the start of 15 March 2024.
		long unixTime = 0;
		Date date = null;
		DateFormat formatter = new SimpleDateFormat("dd/MM/yy");
		try {
			date = formatter.parse(dt);
		} catch (java.text.ParseException ex) {
			ex.printStackTrace();
		}
		unixTime = date.getTime() / 1000;
		return unixTime;
	}



	void setMonthLabel(String label, String label2) {
		// Shows label when it is not empty, otherwise label2. onetitle records which case applied,
		// and drawCalendar uses it to skip the month list.
		if (landscape == false) {
			if (label.equals("")) {
				onetitle = true;
				tv.setText(label2.trim());
			} else {
				onetitle = false;
				tv.setText(label.trim());
			}
		} else {
			if (label.equals("")) {
				tv.setText(label2.trim());
			} else {
				onetitle = false;
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
						|| prefs.getBoolean("hijriPref", false) == false) {
					tv.setText(label.trim());
				} else {
					tv.setText(label.trim());
				}
			}
		}
	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// The header is the long-pressed date from date_month_year, set by the onDown that comes
		// before every long press. The three view items carry the switcher's id.
		super.onCreateContextMenu(menu, v, menuInfo);
		dateParts = date_month_year.split("-");
		String mTitleHeader = "";
		if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
				|| prefs.getBoolean("hijriPref", false) == false) {
			currentWeekDay = Integer.parseInt(dateParts[3]);
			if (currentWeekDay == 7) {
				currentWeekDay = currentWeekDay - 7;
			}

			// "2024-3-15-5" gives weekdays[5], monthsx[2], the day and the year: "Fri Mar 15
			// 2024".
			mTitleHeader = weekdays[currentWeekDay] + " " + monthsx[Integer.parseInt(dateParts[1]) - 1] + " " + dateParts[2] + " " + dateParts[0];

		} else {
			currentWeekDay = Integer.parseInt(dateParts[3]);
			if (currentWeekDay == 7) {
				currentWeekDay = currentWeekDay - 7;
			}
			mTitleHeader = weekdays[currentWeekDay] + " " + months2[Integer.parseInt(dateParts[1]) - 1] + " " + dateParts[2] + " " + dateParts[0];

		}
		String menuItems[] = { "Day View", "Week View", "Agenda View" };
		menu.setHeaderTitle(mTitleHeader);
		for (int i = 0; i < menuItems.length; i++) {
			menu.add(0, v.getId(), 0, menuItems[i]);
		}

	}



	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// Dispatches on the item title. Anything unmatched returns false so the system handles it.
		if (item.getTitle() == "Day View") {
			showDayView(item.getItemId());
		} else if (item.getTitle() == "Week View") {
			showWeekView(item.getItemId());
		} else if (item.getTitle() == "Agenda View") {
			showAgendaView(item.getItemId());
		} else if (item.getTitle() == "Facebook friends age") {
			showFriendsAge(item.getItemId());
		} else if (item.getTitle() == "Action 4") {
			Crop.pickImage(this);
		} else {
			return false;
		}
		return true;
	}



	public void showDayView(int id) {
		// Opens FragmentActivity at the selected date. julianMode and the preference snapshots are
		// refreshed first, both for getSelectedDate and so the return path can compare them.
		Intent listActivity = new Intent(getBaseContext(), FragmentActivity.class);
		if (prefs.getBoolean("hijriPref", false) == false
				|| (prefs.getBoolean("hijriPref", false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) {
			julianMode = true;
		}

		if (prefs.getBoolean("hijriPref", false) == true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
			julianMode = false;
		}

		hijriadjustPref = prefs.getString("hijriadjustPref", "0");
		firstdayPref = Integer.parseInt(prefs.getString("firstdayPref", "1"));

		// View code 2 opens day view here and 3 opens week view in showWeekView. The request codes
		// 9021 and 9022 tell their results apart.
		listActivity.putExtra("key_restore_view", 2);

		listActivity.putExtra("beginTime", getSelectedDate().getTime());

		startActivityForResult(listActivity, 9021);
	}



	public void showWeekView(int id) {
		// Same steps as showDayView, with view code 3 and request code 9022.
		Intent listActivity = new Intent(getBaseContext(), FragmentActivity.class);

		if (prefs.getBoolean("hijriPref", false) == false
				|| (prefs.getBoolean("hijriPref", false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))) {
			julianMode = true;
		}

		if (prefs.getBoolean("hijriPref", false) == true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
			julianMode = false;
		}

		hijriadjustPref = prefs.getString("hijriadjustPref", "0");
		firstdayPref = Integer.parseInt(prefs.getString("firstdayPref", "1"));

		listActivity.putExtra("key_restore_view", 3);

		listActivity.putExtra("beginTime", getSelectedDate().getTime());

		startActivityForResult(listActivity, 9022);
	}


	public void showAgendaView(int id){
		// The agenda uses view code 1, the same code the double-tap list passes.
		Intent listActivity = new Intent(getBaseContext(),FragmentActivity.class);
		if(prefs.getBoolean("hijriPref", false)==false || 
				(prefs.getBoolean("hijriPref", false)==true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")))
		julianMode=true;
		if(prefs.getBoolean("hijriPref", false)==true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
			julianMode=false;
		
		hijriadjustPref=prefs.getString("hijriadjustPref", "0");
		firstdayPref=Integer.parseInt(prefs.getString("firstdayPref", "1"));
		listActivity.putExtra("key_restore_view",1);
		listActivity.putExtra("beginTime", getSelectedDate().getTime());
		startActivityForResult(listActivity,9023);
	}


	public void showFriendsAge(int id){
		// Only refreshes julianMode and the two preference snapshots.
		if(prefs.getBoolean("hijriPref", false)==false || 
				(prefs.getBoolean("hijriPref", false)==true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")))
		julianMode=true;
		if(prefs.getBoolean("hijriPref", false)==true && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0"))
			julianMode=false;
		
		hijriadjustPref=prefs.getString("hijriadjustPref", "0");
		firstdayPref=Integer.parseInt(prefs.getString("firstdayPref", "1"));
		
	}


	
	void showNotificationDate(){
		// Posts today's Hijri date with an icon numbered by its day. With a default location the
		// date comes from that location's zone and moves to tomorrow between sunset and midnight;
		// without one, the device zone and the current day are used.
		Time start=null;
		String tz=null;
		if(mbDS.getDefaultLocations().size()>0){
			tz=mbDS.getDefaultLocations().get(0).get("timezoneid").trim();
				 Calendar calrun=Calendar.getInstance(TimeZone
					        .getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()),Locale.getDefault());  
				 calrun.setTimeZone(TimeZone
					        .getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));							   
				 
				 
					Location location = new Location(String.valueOf(getmbDS().getDefaultLocations().get(0).get("latitude")), String.valueOf(getmbDS().getDefaultLocations().get(0).get("longitude"))); 
					SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, getmbDS().getDefaultLocations().get(0).get("timezoneid").trim());
					String officialSunset = calculator.getOfficialSunsetForDate(calrun);
					SimpleDateFormat sdfx = new SimpleDateFormat("HH:mm:ss");
					 sdfx.setTimeZone(TimeZone
						        .getTimeZone(getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()));
					String strDate = sdfx.format(calrun.getTime());
					DateTime currentTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),Integer.parseInt(strDate.substring(0,2)),Integer.parseInt(strDate.substring(3,5)),Integer.parseInt(strDate.substring(6,8)));
					DateTime sunsetTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),Integer.parseInt(officialSunset.substring(0,2)),Integer.parseInt(officialSunset.substring(3,5)),0);
					// The window runs from sunset up to and including 23:59:59, the last second
					// before midnight.
					DateTime endTime=new DateTime(calrun.get(Calendar.YEAR),calrun.get(Calendar.MONTH)+1,calrun.get(Calendar.DAY_OF_MONTH),23,59,59);
					// the Hijri day begins at sunset, so between sunset and midnight use tomorrow's date
					if(currentTime.getMillis()>=sunsetTime.getMillis() && currentTime.getMillis()<=endTime.getMillis()){
						start = new Time(tz);
						final Calendar calendarH2 =Calendar.getInstance( TimeZone.getTimeZone(getmbDS()
										.getDefaultLocations().get(0).get("timezoneid").trim()),Locale.getDefault());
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
		// Time.month counts from 0, which is what hijriAdjustx passes on to Calendar.set.
		HashMap<String, String> hmHijri=hijriAdjustx(start.year,start.month,start.monthDay);
		Log.e("date",start.year+"/"+(start.month+1)+"/"+start.monthDay);
		 // Builds text such as "5 Ramadan 1445"; Integer.parseInt drops the zero padding that
		 // hijriAdjustx added.
		 String hijriDate=Integer.parseInt(hmHijri.get("dayHijri"))+ " " + months2[Integer.parseInt(hmHijri.get("monthHijri"))-1]+" " + Integer.parseInt(hmHijri.get("yearHijri"));
		 int icn=0;
		 int hijrid=Integer.parseInt(hmHijri.get("dayHijri"));
		 // Icons exist for days 1 to 30; any other day uses a31.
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
		 
		
		 // The notification manager, this activity, the icon and the text go to
		 // CreateNotification, which execute() runs as a task.
		 new CreateNotification(nm,instance,icn,hijriDate).execute();
		
		
		
		
	}


	
	@Override
	protected void onDestroy() {
		// Posts the date notification, then stops the one-second tick and closes the data source,
		// so no tick runs against a closed database.
		super.onDestroy();
			showNotificationDate();
			// The clock stops and the data source closes with the activity.
			myHandler.removeCallbacks(runnable);
			mbDS.close();
		 
		finish();
	}


	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returns true without inflating anything, so no options items are added.
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_settings is handled here; like the popup menu, it snapshots the preferences
		// before opening Settings.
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
			startActivityForResult(settingsActivity,RESULT_SETTINGS);
			break;
		default:
			result=super.onOptionsItemSelected(item);
		
		}

		return result;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the event id, start and end. The date notification is also posted here, so it
		// appears whenever the activity's state is saved.
		super.onSaveInstanceState(outState);
		outState.putLong("event_id", Long.parseLong(event_id+""));
		outState.putLong("event_start", start);
		outState.putLong("event_end", end);
		showNotificationDate();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears notifications, then reacts to the screen that returned. Settings and prayer time,
		// when the "changed" flag is 1, convert the shown month if the grid type switched and then
		// reload. Location reloads at the stored month, and image and crop results store a
		// background. Every other code rebuilds the screen.
		super.onActivityResult(requestCode, resultCode, data);

		/** Cancel all notifications */
		nm.cancelAll();

		switch (requestCode) {
		case RESULT_SETTINGS:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {

				/** Set today(), adjust calendar */
				if ((prefs.getBoolean("hijriPref", false) == false)
						|| (prefs.getBoolean("hijriPref", false) == true && prefs
								.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == true)) {
					// Switched from the Hijri grid to the Gregorian one. The shown Hijri month is
					// converted with hijriAdjust2 on a representative day: the selected day if it
					// lies in the shown month, else today's day if today is in it, else day 1.
					// month and year take the Gregorian result.
					if (julianMode == false) {

						if (landscape == true) {
							// In landscape the other layout is loaded and rebound. mView returns
							// to 1 because the new switcher starts with its first view.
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

						// calendar follows the converted month, so later flings start from it.
						calendar.set(year, month - 1, 1);
					} else {
						// The grid was already Gregorian, so there is nothing to convert, and
						// setting the flag skips the fallback below.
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
							// Switched from Gregorian to Hijri. hijriAdjust gets the 1-based
							// month, which Calendar.set reads as the following month, and
							// minusMonths(1) brings the date back before the conversion: month 3
							// lands in April and returns to March.
							dtISO = new DateTime(calendarH.get(Calendar.YEAR),
									calendarH.get(Calendar.MONTH) + 1,
									calendarH.get(Calendar.DAY_OF_MONTH), 12, 1,
									1, 1);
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

				// When no switch happened, today is recomputed if the adjustment preference
				// differs from its snapshot or the first-day preference equals its snapshot.
				if (setTodayOK == false) {
					if (prefs.getString("hijriadjustPref", "0")
							.equalsIgnoreCase(hijriadjustPref) == false
							|| Integer.parseInt(prefs.getString(
									"firstdayPref", "1")) == firstdayPref) {

						setToday();
					}
				}

				// Events are requeried and the calendar rebuilt once the preference changes are
				// handled.
				eventLoaded = false;

				loadCalendar();
				setTodayOK = false;

			}
			break;

		case SELECT_PICTURE:

			if (resultCode == RESULT_OK) {

				// The image path comes from the media store. For a URI without a media row, the
				// URI path and its last segment are used; the part after ":" becomes the stored
				// file name.
				Uri selectedImageUri = data.getData();

				// OI FILE Manager
				filemanagerstring = selectedImageUri.getPath();

				// MEDIA GALLERY
				String selectedImagePath = getPathx(selectedImageUri);
				// A file manager's uri has no media row: its own path and last segment are used.
				if (selectedImagePath == null) selectedImagePath = filemanagerstring + ":" + selectedImageUri.getLastPathSegment();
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
						break;
					}
					BitmapFactory.Options optionsx = new BitmapFactory.Options();
					optionsx.inPreferredConfig = Bitmap.Config.ARGB_8888;
					// A sample size of 8 keeps one pixel in 8 each way, so 4000x3000 decodes to
					// 500x375 and the stored background stays small.
					optionsx.inSampleSize = 8;
					Bitmap thumbx = BitmapFactory.decodeStream(in, null,
							optionsx);
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

					Toast.makeText(getApplicationContext(),
							selectedImagePath2[1], Toast.LENGTH_SHORT).show();

					String filename = selectedImagePath2[1];
					File mydir = getApplicationContext().getDir("images",
							Context.MODE_PRIVATE); // Creating an internal dir;
					mydir.mkdirs();
					// Getting a file within the dir.
					File outputFile = new File(mydir, filename);

					// Month and year come from the crop month the menu stored as "month:year",
					// e.g. "3:2024", so the image is saved for the month that was shown when
					// picking began.
					String[] crmonth = getmbDS().getCropMonth().split(":");
					month = Integer.parseInt(crmonth[0]);
					year = Integer.parseInt(crmonth[1]);

					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(outputFile);		
						try {
							// The decoded bitmap is written, as the bytes from
							// MonthBackgroundDS.getBitmapAsByteArray, into the private images
							// directory.
							fos.write(MonthBackgroundDS.getBitmapAsByteArray(thumbx));
							// The row names the file only once it is written.
							mbDS.insertBackground(month ,year, outputFile.getAbsolutePath(), "");
						} finally {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Only the visible view is redrawn with the new background.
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

		case PRAYER_TIME:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {

				/** Set today(), adjust calendar */
				if ((prefs.getBoolean("hijriPref", false) == false)
						|| (prefs.getBoolean("hijriPref", false) == true && prefs
								.getString("hijrioptionPref", "0")
								.equalsIgnoreCase("0") == true)) {
					// Prayer-time results go through the same mode checks and conversions as
					// RESULT_SETTINGS, then reload.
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

		case LOCATION_SETTING:
			/** If mode changed */
			if (prefs.getInt("changed", 0) == 1) {
				// A new location changes the sunset and the time zone, so the sunset switch is
				// rearmed and events reload.
				gantiTanggalHijri = false;
				eventLoaded = false;

				setToday();
				// printMonth stores the shown month plus one under "month", so subtracting 1
				// restores it: a stored 4 gives 3.
				month = prefs.getInt("month", 0) - 1;
				year = prefs.getInt("year", 0);
				// calendar counts months from 0, hence month - 1.
				calendar.set(year, month - 1, 1);

				loadCalendar();
				setTodayOK = false;
			}
			break;

		case Crop.REQUEST_CROP:
			// Cropping finished; handleCrop moves the cropped image into place.
			handleCrop(resultCode, data);
			break;

		case Crop.REQUEST_PICK:
			if (resultCode == RESULT_OK) {
				// The picked image goes to the cropper, whose result comes back under
				// Crop.REQUEST_CROP.
				beginCrop(data.getData());

				Log.e("BEGINCROP2 : ", month + " " + year);
			}
			break;

		default:

			// Any other code, including returns from the event, day, week and agenda views,
			// rebinds the views and rebuilds today and the stored month from scratch, clearing the
			// event list first.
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
		// Loads the layout for the new orientation and Hijri setting and redraws the stored month.
		// mView resets to 1 because the new switcher starts on its first view.
		super.onConfigurationChanged(newConfig);

		/** Cancel all notifications */
		nm.cancelAll();
		
		this.mView = 1;
		
		/** Set calendar to selected month */
		month = prefs.getInt("month", 0) - 1;
		year = prefs.getInt("year", 0);

		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;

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

		initiliaze();
		loadCalendar();
	}



	/** Returns the file path and its last segment, joined by ":" */
	public String getPathx(Uri uri) {
		// Looks up the media file path for a content URI. Returns null when the query gives no
		// cursor.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			// "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM/a.jpg:a.jpg", which the caller splits on
			// ":" to get the file name.
			return cursor.getString(column_index) + ":"
					+ Uri.parse(cursor.getString(column_index)).getLastPathSegment().toString();
		}
		return null;
	}



	/** Build the actual calendar */
	void loadCalendar() {

		// Rebuilds the action-bar title view, sets today on the first run, and starts the
		// one-second tick when there is a default location. It then builds, labels and draws the
		// shown month into both views; each layout change and preference change comes back through
		// here.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.FILL_PARENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
		if ((prefs.getBoolean("hijriPref", false) == true && prefs.getString(
				"hijrioptionPref", "0").equalsIgnoreCase("0") == true)
				|| prefs.getBoolean("hijriPref", false) == false) {
			// actionbar serves the Gregorian grid and actionbar2 the Hijri grid. tv, tv_subtitle
			// and gototoday are rebound from the new view each time.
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

		// Both views are cleared before the new drawing, whichever one is on screen.
		if (mView == 1) {
			sv2.setImageResource(android.R.color.transparent);
			sv.setImageResource(android.R.color.transparent);
		} else {
			sv.setImageResource(android.R.color.transparent);
			sv2.setImageResource(android.R.color.transparent);
		}

		// set FirstDayofWeek
		if (calendar != null) {
			calendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString(
					"firstdayPref", "1")));
		}

		if (firstTimeLoaded) {
			setToday();
			Log.e("todayDatefirst", todayDate.toString());

			firstTimeLoaded = false;
		}

		// Today's leading day number sets the icon, e.g. 15 from "15-March-2024". In the Hijri
		// grid, today already starts with the adjusted Hijri day.
		changeIconToday(Integer.parseInt(today.split("-")[0]));

		if (getmbDS().getDefaultLocations().size() > 0) {

			// Utils.setTimeZone receives the default location's zone id.
			Utils.setTimeZone(
					MainActivity.instance,
					getmbDS().getDefaultLocations().get(0).get("timezoneid").trim());

			// One pending tick at a time, however often the calendar is loaded.
			myHandler.removeCallbacks(runnable);
			myHandler.postDelayed(runnable, 1000);

			// The subtitle with the location's clock appears only when its zone differs from the
			// device's; the tick fills in its text.
			if (TimeZone
					.getDefault()
					.getID()
					.equalsIgnoreCase(
							getmbDS().getDefaultLocations().get(0).get("timezoneid").trim()) == false) {
				tv_subtitle.setVisibility(android.view.View.VISIBLE);
			}
		}

		// From Ice Cream Sandwich on, CalendarList supplies provider events, CalendarList2 before
		// that; drawCalendar picks between them with the same test.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			cl = new CalendarList(getApplicationContext());
		} else {
			cl2 = new CalendarList2(getApplicationContext());
		}

		if ((prefs.getBoolean("hijriPref", false) == true && prefs.getString(
				"hijrioptionPref", "0").equalsIgnoreCase("0") == true)
				|| prefs.getBoolean("hijriPref", false) == false) {
			printMonth(month, year);
		} else {
			printMonth2(month, year);
		}

		if (prefs.getBoolean("hijriPref", false) == false) {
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

		drawCalendar();
		
		// Both views get the same bitmap, so either can be on screen after a reload.
		sv.setImageBitmap(bmp);
		sv2.setImageBitmap(bmp);

		// Focus moves to the view currently shown.
		mSwitcher.getCurrentView().requestFocus();

	}



	/**
	 * Fits header text to a cell. It sets p to 95% of hh2 and stretches it horizontally so the
	 * measured width fills col2, then returns a quarter of the text height to lift the baseline.
	 * With hh2 40, text 20 px tall and 60 px wide, and col2 50: size 38, scale 0.83, return value
	 * 5.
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
		sizex = targetx / h * hh2;
		p.setTextSize(sizex);

		xscale = col2 / wx;
		p.setTextScaleX(xscale);
		return h3;
	}



	// Draws the month grid, the weekday headers, the day cells, the events and the month list onto a bitmap.
	void drawCalendar() {
		// Paints the whole month into a new bitmap: background image, weekday header, grid lines,
		// month list, day numbers and event bars. list must hold 42 cell strings and month, year
		// and calendar must be set. Afterwards bmp, c, p and rect hold the current drawing, which
		// callers place into a view.
		gototoday.setVisibility(View.VISIBLE);

		// Month-list height is one line per distinct secondary month, with the line height scaled
		// by screen size and density. A normal 240 dpi screen with 2 months gives 2 × 15 × 2 = 60
		// px.
		if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
			hIsMonthCount = isMonthCount * (19.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
			hIsMonthCount = isMonthCount * (22.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 120)
			hIsMonthCount = isMonthCount * (25.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 120)
			hIsMonthCount = isMonthCount * (27.0F * (metrics.densityDpi / 120.0F));
		else
			hIsMonthCount = isMonthCount * (15.0F * (metrics.densityDpi / 120.0F));

		if (!landscape)
			hh = 0.039F * height;
		else
			hh = 0.06F * height;

		// hh2 is the target height for the weekday names, 90% of the header strip.
		float hh2 = 0.9F * hh;

		if (isMonthCount > 0 && landscape && !onetitle) {
			col = width / 7.0F;
		} else {
			col = width / 7.0F;
		}

		// In portrait with a month list the grid shrinks to leave room for it: row = (height − hh
		// − hIsMonthCount) / 6, e.g. (1200 − 46.8 − 60) / 6 ≈ 182.
		if (isMonthCount > 0 && !landscape && !onetitle) {
			row = (height - hh - hIsMonthCount) / 6.0F;
		} else {
			row = (height - hh) / 6.0F;
		}

		float col2;
		// col2 is the width the header text is stretched to: half a column in portrait, 37.5% of
		// one in landscape.
		if (!landscape)
			col2 = 0.5F * col;
		else
			col2 = 0.375F * col;

		sv.setBackgroundColor(Color.WHITE);
		sv2.setBackgroundColor(Color.WHITE);
		// A fresh ARGB bitmap of the display size on every call. c draws into it and is kept for
		// setSelectedCell's highlight.
		bmp = Bitmap.createBitmap((int) width, (int) height,
				Bitmap.Config.ARGB_8888);

		c = new Canvas(bmp);
		// rect must be rebuilt before any cell is drawn, since it depends on the col, row and hh
		// just computed.
		initCell();
		// The views are drawn first as the bottom layer. After a tap both are drawn, the visible
		// one last; after a month change only the freshly cleared hidden view is drawn.
		if (!fling) {
			if (mView == 1) {
				sv2.draw(c);
				sv.draw(c);
			} else {
				sv.draw(c);
				sv2.draw(c);
			}
		} else if (mView == 1) {
			sv2.draw(c);
		} else {
			sv.draw(c);
		}

		Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setStyle(Style.FILL_AND_STROKE);
		mTextPaint.setStrokeWidth(0.0F);

		// p is recreated here, so calcHeader below and setSelectedCell later use this paint.
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setLinearText(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.SANS_SERIF);
		p.setStyle(Style.FILL_AND_STROKE);
		p.setStrokeWidth(0.5F);
		p.setAntiAlias(true);

		Style defStyle = p.getStyle();
		float fTS = p.getTextSize();

		// An empty path means no background. Otherwise the image is stretched over rectBackground2
		// at alpha 200, and a file that cannot be decoded is skipped.
		if (!mbDS.getBackground(month, year).equalsIgnoreCase("")) {
			Bitmap MyBitmap = BitmapFactory.decodeFile(mbDS.getBackground(month, year));
			Paint pbmp = new Paint(Paint.ANTI_ALIAS_FLAG);
			pbmp.setAntiAlias(true);
			pbmp.setAlpha(200);
			pbmp.setDither(true);
			// A file that is gone or can't be decoded leaves the plain grid.
			if (MyBitmap != null) c.drawBitmap(MyBitmap, null, rectBackground2, pbmp);
		}
		Paint pRect = new Paint();

		// h3 is measured on "Sun" and reused for every weekday name, so all seven share the
		// baseline hh − h3.
		float h3 = calcHeader("Sun", hh2, col2);
		pRect.setColor(Color.LTGRAY);

		if (isMonthCount > 0 && landscape && !onetitle) {
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				c.drawRect(new RectF(0.0F, 0.0F, width, hh), pRect);
			} else {
				c.drawRect(new RectF(0.0F, 0.0F, width, hh), pRect);
			}
		} else {
			c.drawRect(new RectF(0.0F, 0.0F, width, hh), pRect);
		}

		float startPositionX;

		// The first-day value picks the first column: 0 Sunday, 1 Monday, up to 6 Saturday, and
		// the names then wrap round. Each name is centred at k × col + (col − width) / 2, so a
		// column of 100 and a text width of 40 put it 30 px into its column.
		if (calendar.getFirstDayOfWeek() == 0) {
			float sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 1) {
			float sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 2) {
			float sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 3) {
			float sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 4) {
			float sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 5) {
			float sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", 6.0F * col + startPositionX, hh - h3, p);
			}
		} else if (calendar.getFirstDayOfWeek() == 6) {
			float sentenceWidth = p.measureText("Sat");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sat", startPositionX, hh - h3, p);
				} else {
					c.drawText("Sat", startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sat", startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Sun");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Sun", col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Sun", col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Sun", col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Mon");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Mon", 2.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Mon", 2.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Mon", 2.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Tue");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Tue", 3.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Tue", 3.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Tue", 3.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Wed");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Wed", 4.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Wed", 4.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Wed", 4.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Thu");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Thu", 5.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Thu", 5.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Thu", 5.0F * col + startPositionX, hh - h3, p);
			}

			sentenceWidth = p.measureText("Fri");
			startPositionX = (col - sentenceWidth) / 2.0F;
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					c.drawText("Fri", 6.0F * col + startPositionX, hh - h3, p);
				} else {
					c.drawText("Fri", 6.0F * col + startPositionX, hh - h3, p);
				}
			} else {
				c.drawText("Fri", 6.0F * col + startPositionX, hh - h3, p);
			}
		}
		// Grid lines are 1 px strokes without anti-aliasing.
		p.setStyle(Style.STROKE);
		p.setAntiAlias(false);
		p.setStrokeWidth(1.0F);
		p.setColor(Color.parseColor("#ffCCCCCC"));

		// In landscape a left border is drawn, and in the Hijri grid a right one as well.
		if (landscape) {
			c.drawLine(0.0F, 0.0F, 0.0F, height, p);
			if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
				c.drawLine(width - 1.0F, 0.0F, width - 1.0F, height, p);
			}
		}

		// In portrait with a month list the vertical lines stop above the list; in the other cases
		// they run to the bottom.
		if (isMonthCount > 0 && !landscape && !onetitle) {
			c.drawLine(col, hh, col, height - hIsMonthCount, p);
			c.drawLine(2.0F * col, hh, 2.0F * col, height - hIsMonthCount, p);
			c.drawLine(3.0F * col, hh, 3.0F * col, height - hIsMonthCount, p);
			c.drawLine(4.0F * col, hh, 4.0F * col, height - hIsMonthCount, p);
			c.drawLine(5.0F * col, hh, 5.0F * col, height - hIsMonthCount, p);
			c.drawLine(6.0F * col, hh, 6.0F * col, height - hIsMonthCount, p);
			c.drawLine(7.0F * col, hh, 7.0F * col, height - hIsMonthCount, p);
		} else if (isMonthCount > 0 && landscape && !onetitle) {
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				c.drawLine(col, hh, col, height, p);
				c.drawLine(2.0F * col, hh, 2.0F * col, height, p);
				c.drawLine(3.0F * col, hh, 3.0F * col, height, p);
				c.drawLine(4.0F * col, hh, 4.0F * col, height, p);
				c.drawLine(5.0F * col, hh, 5.0F * col, height, p);
				c.drawLine(6.0F * col, hh, 6.0F * col, height, p);
				c.drawLine(7.0F * col, 0.0F, 7.0F * col, height, p);
			} else {
				c.drawLine(0.0F, 0.0F, 0.0F, height, p);
				c.drawLine(col, hh, col, height, p);
				c.drawLine(2.0F * col, hh, 2.0F * col, height, p);
				c.drawLine(3.0F * col, hh, 3.0F * col, height, p);
				c.drawLine(4.0F * col, hh, 4.0F * col, height, p);
				c.drawLine(5.0F * col, hh, 5.0F * col, height, p);
				c.drawLine(6.0F * col, hh, 6.0F * col, height, p);
				c.drawLine(7.0F * col, 0.0F, 7.0F * col, height, p);
			}
		} else {
			c.drawLine(col, hh, col, height, p);
			c.drawLine(2.0F * col, hh, 2.0F * col, height, p);
			c.drawLine(3.0F * col, hh, 3.0F * col, height, p);
			c.drawLine(4.0F * col, hh, 4.0F * col, height, p);
			c.drawLine(5.0F * col, hh, 5.0F * col, height, p);
			c.drawLine(6.0F * col, hh, 6.0F * col, height, p);
			c.drawLine(7.0F * col, 0.0F, 7.0F * col, height, p);
		}

		// Horizontal lines sit at hh and at each row boundary hh + k × row for k from 1 to 6.
		if (!landscape) c.drawLine(0.0F, 0.0F, width, 0.0F, p);
		if (isMonthCount > 0 && landscape && !onetitle) {
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				c.drawLine(0.0F, hh, width, hh, p);
				c.drawLine(0.0F, row + hh, width, row + hh, p);
				c.drawLine(0.0F, 2.0F * row + hh, width, 2.0F * row + hh, p);
				c.drawLine(0.0F, 3.0F * row + hh, width, 3.0F * row + hh, p);
				c.drawLine(0.0F, 4.0F * row + hh, width, 4.0F * row + hh, p);
				c.drawLine(0.0F, 5.0F * row + hh, width, 5.0F * row + hh, p);
				c.drawLine(0.0F, 6.0F * row + hh, width, 6.0F * row + hh, p);
			} else {
				c.drawLine(0.0F, hh, width, hh, p);
				c.drawLine(0.0F, row + hh, width, row + hh, p);
				c.drawLine(0.0F, 2.0F * row + hh, width, 2.0F * row + hh, p);
				c.drawLine(0.0F, 3.0F * row + hh, width, 3.0F * row + hh, p);
				c.drawLine(0.0F, 4.0F * row + hh, width, 4.0F * row + hh, p);
				c.drawLine(0.0F, 5.0F * row + hh, width, 5.0F * row + hh, p);
				c.drawLine(0.0F, 6.0F * row + hh, width, 6.0F * row + hh, p);
			}
		} else {
			c.drawLine(0.0F, hh, width, hh, p);
			c.drawLine(0.0F, row + hh, width, row + hh, p);
			c.drawLine(0.0F, 2.0F * row + hh, width, 2.0F * row + hh, p);
			c.drawLine(0.0F, 3.0F * row + hh, width, 3.0F * row + hh, p);
			c.drawLine(0.0F, 4.0F * row + hh, width, 4.0F * row + hh, p);
			c.drawLine(0.0F, 5.0F * row + hh, width, 5.0F * row + hh, p);
			c.drawLine(0.0F, 6.0F * row + hh, width, 6.0F * row + hh, p);
		}

		p.setStyle(defStyle);
		p.setTypeface(tf);
		p.setAntiAlias(true);
		p.setStrokeWidth(0.0F);

		// Month-list text scales with density: 12 × 240 / 120 = 24 px on a normal 240 dpi screen.
		if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
			p.setTextSize(17.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
			p.setTextSize(20.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 120)
			p.setTextSize(22.0F * (metrics.densityDpi / 120.0F));
		else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 120)
			p.setTextSize(25.0F * (metrics.densityDpi / 120.0F));
		else
			p.setTextSize(12.0F * (metrics.densityDpi / 120.0F));
		p.setColor(Color.rgb(85, 107, 47));

		// The list is drawn only with two titles and only in portrait: right-aligned in the
		// Gregorian grid, left-aligned in the Hijri one. An entry flagged ":1", today's month, is
		// red.
		if (!onetitle) {
			String[] strmonth = isMonthname.split(",");
			p.setTextAlign(Align.RIGHT);
			p.setAntiAlias(true);
			if (!landscape) {
				int hMonth;
				// The first line starts just below the last cell, nudged by the density factor;
				// 320 dpi adds (int) 2.67 × 2 = 4 px. Each entry then moves one line down before
				// it is drawn.
				if (metrics.densityDpi > 240)
					hMonth = (int) rect[41].bottom + (int) (metrics.densityDpi / 120.0F) * 2;
				else
					hMonth = (int) rect[41].bottom - (int) (metrics.densityDpi / 120.0F) * 1;
				for (int i = 0; i < isMonthCount; i++) {
					if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
						hMonth += (int) (18.0F * (metrics.densityDpi / 120.0F));
					else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 160 && metrics.densityDpi > 140)
						hMonth += (int) (21.0F * (metrics.densityDpi / 120.0F));
					else if (getSizeName(instance).equalsIgnoreCase("large") && metrics.densityDpi <= 120)
						hMonth += (int) (23.0F * (metrics.densityDpi / 120.0F));
					else if (getSizeName(instance).equalsIgnoreCase("xlarge") && metrics.densityDpi <= 120)
						hMonth += (int) (26.0F * (metrics.densityDpi / 120.0F));
					else
						hMonth += (int) (13.0F * (metrics.densityDpi / 120.0F));

					if (strmonth[i].trim().split(":")[1].equalsIgnoreCase("1")) {
						p.setColor(Color.RED);
					} else {
						p.setColor(Color.rgb(85, 107, 47));
					}
					if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
						c.drawText((i + 1) + ") " + strmonth[i].trim().split(":")[0], width - 3.0F,
								hMonth, p);
					} else {
						p.setTextAlign(Align.LEFT);
						c.drawText((i + 1) + ") " + strmonth[i].trim().split(":")[0], 4.0F,
								hMonth, p);
						p.setTextAlign(Align.RIGHT);
					}
				}
			}
			p.setTextSize(fTS);
		}

		// Events are gathered once per month change: data-source events for the month plus
		// provider events in the start..end window.
		if (!eventLoaded) {
			for (int xx = 0; xx <= 41; xx++) hasEvent[xx] = false;
			events.clear();
			events.addAll(mbDS.getFBEvents(month, year));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				events.addAll(cl.getEvents(String.valueOf(start), String.valueOf(end)));
			} else {
				events.addAll(cl2.getEvents(String.valueOf(start), String.valueOf(end)));
			}
			eventLoaded = true;
		}

		// The placement lists get one entry per event: slot "0" and empty cell markers.
		le.clear();
		lie.clear();
		lie2.clear();
		lend.clear();
		int f;
		for (f = 0; f < events.size(); f++) {
			le.add("0");
			lie.add("");
			lie2.add("");
			lend.add("");
		}
		p.setTextScaleX(1.0F);

		// Day-number size is 20% of the row in portrait (30% in landscape without Hijri), but at
		// least 10.5 px scaled by density. A row of 150 gives 30; a row of 40 gives 21 at 240 dpi.
		if (!landscape) {
			if (0.2F * row < 10.5F)
				hh2 = 10.5F * (metrics.densityDpi / 120.0F);
			else
				hh2 = 0.2F * row;
		} else if (!prefs.getBoolean("hijriPref", false)) {
			if (0.3F * row < 10.5F)
				hh2 = 10.5F * (metrics.densityDpi / 120.0F);
			else
				hh2 = 0.3F * row;
		} else if (metrics.densityDpi > 120) {
			hh2 = 0.3F * row;
		} else if (0.2F * row < 10.5F) {
			hh2 = 10.5F;
		} else {
			hh2 = 0.2F * row;
		}

		p.setTextSize(hh2);

		float hEvent;
		// hEvent is the row height left for event bars after one line of numbers, or two lines
		// when a Hijri-enabled cell shows both calendars.
		if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2"))
			hEvent = row - 2.0F * hh2;
		else
			hEvent = row - hh2;

		float leftx = 0.0F;
		float topx = 0.0F;
		int maxevents = 0;
		Boolean mecalc = false;
		int hx = 0;
		int prefweek;
		// prefweek is the weekday of the last column, one before the first day, wrapping from 0 to
		// 6: a first day of 1 (Monday) gives 0 (Sunday). A cell on it ends a row, so its number is
		// coloured and open bars are closed there.
		if (Integer.parseInt(prefs.getString("firstdayPref", "1")) - 1 == -1)
			prefweek = 6;
		else
			prefweek = Integer.parseInt(prefs.getString("firstdayPref", "1")) - 1;
		Rect boundsh = new Rect();
		p.setLinearText(true);
		p.setColor(Color.BLACK);
		p.setStyle(Style.FILL_AND_STROKE);
		p.setStrokeWidth(0.5F);
		p.setAntiAlias(true);

		String prevM = "";
		// Walks the 42 cells in order, with leftx and topx tracking column and row.
		for (int i = 0; i <= 41; i++) {
			dateParts = list.get(i).split("_");
			int sweek;
			int h;
			// Gregorian grid cell fields: day, colour tag, month name, year and month number, then
			// either the weekday (Hijri off) or the Hijri day, weekday, Hijri month and Hijri year
			// (Hijri on).
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				p.setTextAlign(Align.LEFT);
				if (prefs.getBoolean("hijriPref", false)) {
					// The weekday is field 6 with Hijri on and field 5 with it off; Joda's 7
					// (Sunday) becomes 0 to match prefweek.
					if (dateParts[6].equalsIgnoreCase("7")) sweek = 0;
					else sweek = Integer.parseInt(dateParts[6]);
				} else if (dateParts[5].equalsIgnoreCase("7")) {
					sweek = 0;
				} else {
					sweek = Integer.parseInt(dateParts[5]);
				}
				// Cells of the shown month carry its name in field 2. Other cells belong to the
				// neighbouring months and are greyed.
				if (dateParts[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
					// Today's cell matches today as day-monthname-year. It is tinted, and the
					// go-to-today button is hidden because today is already in view.
					if (today.trim()
							.equalsIgnoreCase(dateParts[0] + "-" + dateParts[2] + "-" + dateParts[3])) {
						gototoday.setVisibility(View.GONE);
						pRect.setColor(Color.rgb(147, 204, 234));
						c.drawRect(rect[i], pRect);
						pRect.setColor(Color.LTGRAY);
					}
					if (sweek == prefweek)
						p.setColor(Color.RED);
					else
						p.setColor(Color.BLACK);

					// hx, the drawn height of a day number, is measured once from the first number
					// and then reused: text height plus 2 px when hh2 leaves at least 2 px spare,
					// otherwise plus 1.
					if (hx == 0) {
						p.getTextBounds(dateParts[0], 0, dateParts[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					// The baseline is top + hx, since top + hh2 − (hh2 − hx) reduces to that.
					c.drawText(dateParts[0], rect[i].left + 2.0F, rect[i].top + hh2 - (hh2 - hx), p);
				} else {
					pRect.setColor(Color.rgb(224, 224, 224));
					pRect.setAlpha(100);
					c.drawRect(rect[i], pRect);
					pRect.setAlpha(0);
					if (sweek == prefweek)
						p.setColor(Color.rgb(255, 178, 102));
					else
						p.setColor(Color.rgb(160, 160, 160));

					if (hx == 0) {
						p.getTextBounds(dateParts[0], 0, dateParts[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					c.drawText(dateParts[0], rect[i].left + 2.0F, rect[i].top + hh2 - (hh2 - hx), p);
					p.setColor(Color.BLACK);
				}

				// With Hijri on, the Hijri day (field 5) is drawn right-aligned at the bottom of
				// every cell.
				if (prefs.getBoolean("hijriPref", false)) {
					if (dateParts[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
						p.setTextAlign(Align.RIGHT);
						p.setColor(Color.rgb(85, 107, 47));
						c.drawText(dateParts[5], rect[i].right - 2.5F, rect[i].bottom - 3.0F, p);
						p.setColor(Color.BLACK);
					} else {
						p.setTextAlign(Align.RIGHT);
						p.setColor(Color.rgb(85, 107, 47));
						c.drawText(dateParts[5], rect[i].right - 2.5F, rect[i].bottom - 3.0F, p);
						p.setColor(Color.BLACK);
					}
				}

				// Events are collected only for current-month cells.
				if (dateParts[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
					ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();
					for (f = 0; f < events.size(); f++) {
						// Timestamps are read as "yyyy-MM-dd…": characters 5-6 give the month and
						// 8-9 the day, so "2024-03-15" gives 3 and 15. An event counts when its
						// start month equals field 4 and the cell's day is its start day (no end
						// time) or lies between its start and end days.
						if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(5)) + String.valueOf(events.get(f).get("start_time").charAt(6))) == Integer.parseInt(dateParts[4])) {
							if (events.get(f).get("end_time").equalsIgnoreCase("")) {
								if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) == Integer.parseInt(dateParts[0])) {
									eventsToday.add(events.get(f));
									// lend records the last day the event covers, which is its
									// start day when there is no end time, so the bar can close on
									// that cell.
									lend.set(f,
											String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9)))));
								}
							} else {
								if (Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9))) >= Integer.parseInt(dateParts[0])) {
									if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(dateParts[0])) {
										eventsToday.add(events.get(f));
										lend.set(f,
												String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9)))));
									}
								}
							}
						}
					}

					Boolean p1 = false;
					Boolean p2 = false;
					Boolean p3 = false;
					Boolean p4 = false;
					float hes = hh2;

					// maxevents, worked out once per drawing at the first current-month cell, is
					// the number of bar slots that fit: the largest n of 4, 3, 2, 1 with hEvent /
					// n > hh2 − hx + hh2. With hh2 20, hx 16 and hEvent 120, 120 / 4 = 30 > 24, so
					// 4.
					if (!mecalc) {
						if (hEvent / 4.0F > hh2 - hx + hes) maxevents = 4;
						else if (hEvent / 3.0F > hh2 - hx + hes) maxevents = 3;
						else if (hEvent / 2.0F > hh2 - hx + hes) maxevents = 2;
						else if (hEvent / 1.0F > hh2 - hx + hes) maxevents = 1;
						else maxevents = 0;

						mecalc = true;
					}

					// When a cell has more events than slots, a "+" is drawn at its top right.
					if (eventsToday.size() > maxevents) {
						c.drawText("+", rect[i].right - 15.0F, rect[i].top + hh2 - (hh2 - hx), p);
					}
					hasEvent[i] = eventsToday.size() > 0;
					for (f = 0; f < eventsToday.size(); f++) {
						// The event's index in events addresses its entries in le, lie, lie2 and
						// lend.
						int eventIndex = events.indexOf(eventsToday.get(f));

						if (eventsToday.get(f).get("evecolor") != null)
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
						else
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
						mTextPaint.setLinearText(true);
						// "0" in le means the event has no slot yet, and it takes the lowest free
						// slot that maxevents allows; when none is free it gets no bar. Otherwise
						// it keeps the slot it took on an earlier day.
						if (le.get(eventIndex).equalsIgnoreCase("0")) {
							if (maxevents > 0) {
								if (p1) {
									if (p2) {
										if (p3) {
											if (!p4 && maxevents > 3) {
												// Slot 4 sits at 4 × hh2. le keeps this offset as
												// text, and lie marks this cell as the start of the
												// bar.
												hes = hh2 * 4.0F;
												p4 = true;
												le.set(eventIndex, String.valueOf(hes));
												lie.set(eventIndex, String.valueOf(i));
												// A bar is drawn where the row ends or on the
												// event's last day. It spans from the start cell in
												// lie to this cell in lie2; on other cells only the
												// start is remembered.
												if (sweek == prefweek) {
													lie2.set(eventIndex, String.valueOf(i));
													mTextPaint.setTextSize(hh2 - 1.0F);
													mTextPaint.setTextScaleX(1.0F);
													int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
													float topBase = 1.0F + hh2 + (row * topx + hh);
													// top reduces to le + row × topx + hh plus a gap
													// offset, and bottom is hh2 + 1 below that; slots 2,
													// 3 and 4 add 3, 6 and 9 px. For slot 2 with hh2 20
													// in the first row and hh 40, top is 83 and bottom
													// 104.
													int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
													int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
													float bottomBase = 1.0F + hh2 + (row * topx + hh);
													int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
													Rect bounds = new Rect(left, top, right, bottom);
													mTextPaint.setAntiAlias(false);
													// Timed single-day events (not all-day, with equal
													// start and end text) get no bar, only text in their
													// own colour. All others get a filled bar with white
													// text.
													if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
														if (eventsToday.get(f).get("evecolor") != null)
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
														else
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
													} else {
														c.drawRect(bounds, mTextPaint);
														mTextPaint.setColor(Color.rgb(255, 255, 255));
													}
													// Text size is 90% of hh2 − 1, and breakText keeps
													// only the characters that fit the bar's width. An
													// empty name is drawn as "x".
													mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
													h = boundsh.height();
													float target = h * 0.9F;
													float size = target / h * (hh2 - 1.0F);
													mTextPaint.setTextSize(size);
													mTextPaint.setAntiAlias(true);
													if (eventsToday.get(f).get("name").trim().length() > 0) {
														int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
																bounds.width(), null);
														c.drawText(eventsToday.get(f).get("name"), 0,
																numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													} else {
														c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													}
													// Clearing lie makes the next row's segment start at
													// its own first cell.
													lie.set(eventIndex, "");
												} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
													// The event ends in this cell before the row does,
													// so the bar runs from the stored start cell to
													// here.
													lie2.set(eventIndex, String.valueOf(i));
													mTextPaint.setTextSize(hh2 - 1.0F);
													mTextPaint.setTextScaleX(1.0F);
													int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
													float topBase = 1.0F + hh2 + (row * topx + hh);
													int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
													int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
													float bottomBase = 1.0F + hh2 + (row * topx + hh);
													int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
													Rect bounds = new Rect(left, top, right, bottom);
													mTextPaint.setAntiAlias(false);
													if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
														if (eventsToday.get(f).get("evecolor") != null)
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
														else
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
													} else {
														c.drawRect(bounds, mTextPaint);
														mTextPaint.setColor(Color.rgb(255, 255, 255));
													}
													mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
													h = boundsh.height();
													float target = h * 0.9F;
													float size = target / h * (hh2 - 1.0F);
													mTextPaint.setTextSize(size);
													mTextPaint.setAntiAlias(true);
													if (eventsToday.get(f).get("name").trim().length() > 0) {
														int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
																bounds.width(), null);
														c.drawText(eventsToday.get(f).get("name"), 0,
																numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													} else {
														c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													}
													lie.set(eventIndex, "");
												} else {
													// Not the end yet: the start cell is kept until the
													// cell where the bar closes.
													lie.set(eventIndex, String.valueOf(i));
												}
											}
										} else if (maxevents > 2) {
											// Slot 3 sits at 3 × hh2 with a 6 px gap offset;
											// otherwise it works like slot 4.
											hes = hh2 * 3.0F;
											p3 = true;
											le.set(eventIndex, String.valueOf(hes));
											lie.set(eventIndex, String.valueOf(i));
											if (sweek == prefweek) {
												lie2.set(eventIndex, String.valueOf(i));
												mTextPaint.setTextSize(hh2 - 1.0F);
												mTextPaint.setTextScaleX(1.0F);
												int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
												float topBase = 1.0F + hh2 + (row * topx + hh);
												int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
												int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
												float bottomBase = 1.0F + hh2 + (row * topx + hh);
												int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
												Rect bounds = new Rect(left, top, right, bottom);
												mTextPaint.setAntiAlias(false);
												if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
													if (eventsToday.get(f).get("evecolor") != null)
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
													else
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
												} else {
													c.drawRect(bounds, mTextPaint);
													mTextPaint.setColor(Color.rgb(255, 255, 255));
												}
												mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
												h = boundsh.height();
												float target = h * 0.9F;
												float size = target / h * (hh2 - 1.0F);
												mTextPaint.setTextSize(size);
												mTextPaint.setAntiAlias(true);
												if (eventsToday.get(f).get("name").trim().length() > 0) {
													int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
															bounds.width(), null);
													c.drawText(eventsToday.get(f).get("name"), 0,
															numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
												} else {
													c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
												}
												lie.set(eventIndex, "");
											} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
												lie2.set(eventIndex, String.valueOf(i));
												mTextPaint.setTextSize(hh2 - 1.0F);
												mTextPaint.setTextScaleX(1.0F);
												int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
												float topBase = 1.0F + hh2 + (row * topx + hh);
												int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
												int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
												float bottomBase = 1.0F + hh2 + (row * topx + hh);
												int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
												Rect bounds = new Rect(left, top, right, bottom);
												mTextPaint.setAntiAlias(false);
												if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
													if (eventsToday.get(f).get("evecolor") != null)
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
													else
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
												} else {
													c.drawRect(bounds, mTextPaint);
													mTextPaint.setColor(Color.rgb(255, 255, 255));
												}
												mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
												h = boundsh.height();
												float target = h * 0.9F;
												float size = target / h * (hh2 - 1.0F);
												mTextPaint.setTextSize(size);
												mTextPaint.setAntiAlias(true);
												if (eventsToday.get(f).get("name").trim().length() > 0) {
													int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
															bounds.width(), null);
													c.drawText(eventsToday.get(f).get("name"), 0,
															numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
												} else {
													c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
												}
												lie.set(eventIndex, "");
											} else {
												lie.set(eventIndex, String.valueOf(i));
											}
										}
									} else if (maxevents > 1) {
										// Slot 2 sits at 2 × hh2 with a 3 px gap offset.
										hes = hh2 * 2.0F;
										p2 = true;
										le.set(eventIndex, String.valueOf(hes));
										lie.set(eventIndex, String.valueOf(i));
										if (sweek == prefweek) {
											lie2.set(eventIndex, String.valueOf(i));
											mTextPaint.setTextSize(hh2 - 1.0F);
											mTextPaint.setTextScaleX(1.0F);
											int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
											float topBase = 1.0F + hh2 + (row * topx + hh);
											int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
											int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
											float bottomBase = 1.0F + hh2 + (row * topx + hh);
											int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
											Rect bounds = new Rect(left, top, right, bottom);
											mTextPaint.setAntiAlias(false);
											if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
												if (eventsToday.get(f).get("evecolor") != null)
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
												else
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
											} else {
												c.drawRect(bounds, mTextPaint);
												mTextPaint.setColor(Color.rgb(255, 255, 255));
											}
											mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
											h = boundsh.height();
											float target = h * 0.9F;
											float size = target / h * (hh2 - 1.0F);
											mTextPaint.setTextSize(size);
											mTextPaint.setAntiAlias(true);
											if (eventsToday.get(f).get("name").trim().length() > 0) {
												int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
														bounds.width(), null);
												c.drawText(eventsToday.get(f).get("name"), 0,
														numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
											} else {
												c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
											}
											lie.set(eventIndex, "");
										} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
											lie2.set(eventIndex, String.valueOf(i));
											mTextPaint.setTextSize(hh2 - 1.0F);
											mTextPaint.setTextScaleX(1.0F);
											int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
											float topBase = 1.0F + hh2 + (row * topx + hh);
											int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
											int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
											float bottomBase = 1.0F + hh2 + (row * topx + hh);
											int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
											Rect bounds = new Rect(left, top, right, bottom);
											mTextPaint.setAntiAlias(false);
											if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
												if (eventsToday.get(f).get("evecolor") != null)
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
												else
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
											} else {
												c.drawRect(bounds, mTextPaint);
												mTextPaint.setColor(Color.rgb(255, 255, 255));
											}
											mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
											h = boundsh.height();
											float target = h * 0.9F;
											float size = target / h * (hh2 - 1.0F);
											mTextPaint.setTextSize(size);
											mTextPaint.setAntiAlias(true);
											if (eventsToday.get(f).get("name").trim().length() > 0) {
												int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
														bounds.width(), null);
												c.drawText(eventsToday.get(f).get("name"), 0,
														numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
											} else {
												c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
											}
											lie.set(eventIndex, "");
										} else {
											lie.set(eventIndex, String.valueOf(i));
										}
									}
								} else {
									// Slot 1 sits at hh2 without an offset and is the first one
									// taken.
									hes = hh2 * 1.0F;
									p1 = true;
									le.set(eventIndex, String.valueOf(hes));
									lie.set(eventIndex, String.valueOf(i));
									if (sweek == prefweek) {
										lie2.set(eventIndex, String.valueOf(i));
										mTextPaint.setTextSize(hh2 - 1.0F);
										mTextPaint.setTextScaleX(1.0F);
										int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
										float topBase = 1.0F + hh2 + (row * topx + hh);
										int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
										int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
										float bottomBase = 1.0F + hh2 + (row * topx + hh);
										int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
										Rect bounds = new Rect(left, top, right, bottom);
										mTextPaint.setAntiAlias(false);
										if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
											if (eventsToday.get(f).get("evecolor") != null)
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
											else
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
										} else {
											c.drawRect(bounds, mTextPaint);
											mTextPaint.setColor(Color.rgb(255, 255, 255));
										}
										mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
										h = boundsh.height();
										float target = h * 0.9F;
										float size = target / h * (hh2 - 1.0F);
										mTextPaint.setTextSize(size);
										mTextPaint.setAntiAlias(true);
										if (eventsToday.get(f).get("name").trim().length() > 0) {
											int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
													bounds.width(), null);
											c.drawText(eventsToday.get(f).get("name"), 0,
													numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
													mTextPaint);
										} else {
											c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F, mTextPaint);
										}
										lie.set(eventIndex, "");
									} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
										lie2.set(eventIndex, String.valueOf(i));
										mTextPaint.setTextSize(hh2 - 1.0F);
										mTextPaint.setTextScaleX(1.0F);
										int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
										float topBase = 1.0F + hh2 + (row * topx + hh);
										int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
										int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
										float bottomBase = 1.0F + hh2 + (row * topx + hh);
										int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
										Rect bounds = new Rect(left, top, right, bottom);
										mTextPaint.setAntiAlias(false);
										if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
											if (eventsToday.get(f).get("evecolor") != null)
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
											else
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
										} else {
											c.drawRect(bounds, mTextPaint);
											mTextPaint.setColor(Color.rgb(255, 255, 255));
										}
										mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
										h = boundsh.height();
										float target = h * 0.9F;
										float size = target / h * (hh2 - 1.0F);
										mTextPaint.setTextSize(size);
										mTextPaint.setAntiAlias(true);
										if (eventsToday.get(f).get("name").trim().length() > 0) {
											int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
													bounds.width(), null);
											c.drawText(eventsToday.get(f).get("name"), 0,
													numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
													mTextPaint);
										} else {
											c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F, mTextPaint);
										}
										lie.set(eventIndex, "");
									} else {
										lie.set(eventIndex, String.valueOf(i));
									}
								}
							}
						} else {
							// Already placed on an earlier day: if the last segment was closed, a
							// new one starts in this cell.
							if (lie.get(eventIndex).equalsIgnoreCase(""))
								lie.set(eventIndex, String.valueOf(i));

							if (sweek == prefweek) {
								lie2.set(eventIndex, String.valueOf(i));
								mTextPaint.setTextSize(hh2 - 1.0F);
								mTextPaint.setTextScaleX(1.0F);
								Rect bounds;
								// The stored offset is compared with k × hh2 to find the slot. The
								// values match exactly because String.valueOf and Float.parseFloat
								// round-trip a float.
								if (Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
									bounds = new Rect(left, top, right, bottom);
								} else {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
									bounds = new Rect(left, top, right, bottom);
								}
								mTextPaint.setAntiAlias(false);
								if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
									if (eventsToday.get(f).get("evecolor") != null)
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
									else
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
								} else {
									c.drawRect(bounds, mTextPaint);
									mTextPaint.setColor(Color.rgb(255, 255, 255));
								}
								mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
								h = boundsh.height();
								float target = h * 0.9F;
								float size = target / h * (hh2 - 1.0F);
								mTextPaint.setTextSize(size);
								mTextPaint.setAntiAlias(true);
								if (eventsToday.get(f).get("name").trim().length() > 0) {
									int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
											bounds.width(), null);
									c.drawText(eventsToday.get(f).get("name"), 0,
											numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
											mTextPaint);
								} else {
									c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F, mTextPaint);
								}
								lie.set(eventIndex, "");
							} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
								lie2.set(eventIndex, String.valueOf(i));
								mTextPaint.setTextSize(hh2 - 1.0F);
								mTextPaint.setTextScaleX(1.0F);
								Rect bounds;
								if (Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
									bounds = new Rect(left, top, right, bottom);
								} else {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
									bounds = new Rect(left, top, right, bottom);
								}
								mTextPaint.setAntiAlias(false);
								if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
									if (eventsToday.get(f).get("evecolor") != null)
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
									else
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
								} else {
									c.drawRect(bounds, mTextPaint);
									mTextPaint.setColor(Color.rgb(255, 255, 255));
								}
								mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
								h = boundsh.height();
								float target = h * 0.9F;
								float size = target / h * (hh2 - 1.0F);
								mTextPaint.setTextSize(size);
								mTextPaint.setAntiAlias(true);
								if (eventsToday.get(f).get("name").trim().length() > 0) {
									int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
											bounds.width(), null);
									c.drawText(eventsToday.get(f).get("name"), 0,
											numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
											mTextPaint);
								} else {
									c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F, mTextPaint);
								}
								lie.set(eventIndex, "");
							} else if (lie.get(eventIndex).equalsIgnoreCase("")) {
								lie.set(eventIndex, String.valueOf(i));
							}

							// The continuing event's slot is marked as taken, so later events of
							// this cell skip it.
							if (maxevents > 0 && Float.parseFloat(le.get(eventIndex)) == hh2) p1 = true;
							if (maxevents > 1 && Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) p2 = true;
							if (maxevents > 2 && Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) p3 = true;
							if (maxevents > 3 && Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) p4 = true;
						}
					}
				}
			} else {
				// Hijri grid cell fields: Hijri day, colour tag, Hijri month name, Hijri year and
				// Hijri month, then Gregorian day, weekday, month and year. Field 6 gives the
				// weekday.
				if (dateParts[6].equalsIgnoreCase("7")) sweek = 0;
				else sweek = Integer.parseInt(dateParts[6]);

				// Current-month cells carry the shown Hijri month's name in field 2.
				if (dateParts[2].trim().equalsIgnoreCase(months2[month - 1].trim())) {
					if (today.trim()
							.equalsIgnoreCase(dateParts[0] + "-" + dateParts[2] + "-" + dateParts[3])) {
						gototoday.setVisibility(View.GONE);
						pRect.setColor(Color.rgb(147, 204, 234));
						c.drawRect(rect[i], pRect);
						pRect.setColor(Color.LTGRAY);
					}
					p.setColor(Color.BLACK);
					// Option "1" also prints the Gregorian day at the bottom left. In landscape
					// with a month list, the first cell of each Gregorian month gets its short
					// name, e.g. "1/Apr".
					if (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
						p.setTextAlign(Align.LEFT);
						if (isMonthCount > 0 && landscape && !onetitle) {
							if (!dateParts[7].equalsIgnoreCase(prevM)) {
								prevM = dateParts[7];
								c.drawText(dateParts[5] + "/" + monthsx[Integer.parseInt(prevM) - 1],
										col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							} else {
								c.drawText(dateParts[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							}
						} else {
							c.drawText(dateParts[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
						}
					}
					p.setTextAlign(Align.RIGHT);

					// The Hijri day is right-aligned at the top of the cell, and in the
					// last-column weekday it is red within the current month.
					if (sweek == prefweek)
						p.setColor(Color.RED);
					else
						p.setColor(Color.rgb(85, 107, 47));

					if (hx == 0) {
						p.getTextBounds(dateParts[0], 0, dateParts[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					if (isMonthCount > 0 && landscape && !onetitle) {
						c.drawText(dateParts[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					} else {
						c.drawText(dateParts[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					}
				} else {
					pRect.setColor(Color.rgb(224, 224, 224));
					pRect.setAlpha(100);
					c.drawRect(rect[i], pRect);
					pRect.setAlpha(0);
					p.setColor(Color.BLACK);
					if (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
						p.setTextAlign(Align.LEFT);
						if (isMonthCount > 0 && landscape && !onetitle) {
							if (!dateParts[7].equalsIgnoreCase(prevM)) {
								prevM = dateParts[7];
								c.drawText(dateParts[5] + "/" + monthsx[Integer.parseInt(prevM) - 1],
										col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							} else {
								c.drawText(dateParts[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							}
						} else {
							c.drawText(dateParts[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
						}
					}
					p.setTextAlign(Align.RIGHT);
					if (sweek == prefweek)
						p.setColor(Color.rgb(255, 178, 102));
					else
						p.setColor(Color.rgb(160, 160, 160));

					if (hx == 0) {
						p.getTextBounds(dateParts[0], 0, dateParts[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					if (isMonthCount > 0 && landscape && !onetitle) {
						c.drawText(dateParts[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					} else {
						c.drawText(dateParts[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					}
				}

				// Events are matched and drawn by the same rules as in the Gregorian grid, against
				// fields 4 and 0 of this cell.
				if (dateParts[2].trim().equalsIgnoreCase(months2[month - 1].trim())) {
					ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();
					for (f = 0; f < events.size(); f++) {
						if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(5)) + String.valueOf(events.get(f).get("start_time").charAt(6))) == Integer.parseInt(dateParts[4])) {
							if (events.get(f).get("end_time").equalsIgnoreCase("")) {
								if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) == Integer.parseInt(dateParts[0])) {
									eventsToday.add(events.get(f));
									lend.set(f,
											String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9)))));
								}
							} else {
								if (Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9))) >= Integer.parseInt(dateParts[0])) {
									if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(dateParts[0])) {
										eventsToday.add(events.get(f));
										lend.set(f,
												String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9)))));
									}
								}
							}
						}
					}

					Boolean p1 = false;
					Boolean p2 = false;
					Boolean p3 = false;
					Boolean p4 = false;
					float hes = hh2;

					if (!mecalc) {
						if (hEvent / 4.0F > hh2 - hx + hes) maxevents = 4;
						else if (hEvent / 3.0F > hh2 - hx + hes) maxevents = 3;
						else if (hEvent / 2.0F > hh2 - hx + hes) maxevents = 2;
						else if (hEvent / 1.0F > hh2 - hx + hes) maxevents = 1;
						else maxevents = 0;

						mecalc = true;
					}

					if (eventsToday.size() > maxevents) {
						// The "+" goes to the top left here because the day number sits on the
						// right.
						c.drawText("+", rect[i].left + 15.0F, rect[i].top + hh2 - (hh2 - hx), p);
					}
					hasEvent[i] = eventsToday.size() > 0;
					for (f = 0; f < eventsToday.size(); f++) {
						int eventIndex = events.indexOf(eventsToday.get(f));
						if (eventsToday.get(f).get("evecolor") != null)
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
						else
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
						mTextPaint.setLinearText(true);
						if (le.get(eventIndex).equalsIgnoreCase("0")) {
							if (maxevents > 0) {
								if (p1) {
									if (p2) {
										if (p3) {
											if (!p4 && maxevents > 3) {
												hes = hh2 * 4.0F;
												p4 = true;
												le.set(eventIndex, String.valueOf(hes));
												lie.set(eventIndex, String.valueOf(i));
												if (sweek == prefweek) {
													lie2.set(eventIndex, String.valueOf(i));
													mTextPaint.setTextSize(hh2 - 1.0F);
													mTextPaint.setTextScaleX(1.0F);
													int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
													float topBase = 1.0F + hh2 + (row * topx + hh);
													int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
													int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
													float bottomBase = 1.0F + hh2 + (row * topx + hh);
													int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
													Rect bounds = new Rect(left, top, right, bottom);
													mTextPaint.setAntiAlias(false);
													if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
														if (eventsToday.get(f).get("evecolor") != null)
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
														else
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
													} else {
														c.drawRect(bounds, mTextPaint);
														mTextPaint.setColor(Color.rgb(255, 255, 255));
													}
													mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
													h = boundsh.height();
													float target = h * 0.9F;
													float size = target / h * (hh2 - 1.0F);
													mTextPaint.setTextSize(size);
													mTextPaint.setAntiAlias(true);
													int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
															bounds.width(), null);
													c.drawText(eventsToday.get(f).get("name"), 0,
															numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
													lie.set(eventIndex, "");
												} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
													lie2.set(eventIndex, String.valueOf(i));
													mTextPaint.setTextSize(hh2 - 1.0F);
													mTextPaint.setTextScaleX(1.0F);
													int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
													float topBase = 1.0F + hh2 + (row * topx + hh);
													int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
													int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
													float bottomBase = 1.0F + hh2 + (row * topx + hh);
													int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
													Rect bounds = new Rect(left, top, right, bottom);
													mTextPaint.setAntiAlias(false);
													if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
														if (eventsToday.get(f).get("evecolor") != null)
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
														else
															mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
													} else {
														c.drawRect(bounds, mTextPaint);
														mTextPaint.setColor(Color.rgb(255, 255, 255));
													}
													mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
													h = boundsh.height();
													float target = h * 0.9F;
													float size = target / h * (hh2 - 1.0F);
													mTextPaint.setTextSize(size);
													mTextPaint.setAntiAlias(true);
													int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
															bounds.width(), null);
													c.drawText(eventsToday.get(f).get("name"), 0,
															numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
															mTextPaint);
													lie.set(eventIndex, "");
												} else {
													lie.set(eventIndex, String.valueOf(i));
												}
											}
										} else if (maxevents > 2) {
											hes = hh2 * 3.0F;
											p3 = true;
											le.set(eventIndex, String.valueOf(hes));
											lie.set(eventIndex, String.valueOf(i));
											if (sweek == prefweek) {
												lie2.set(eventIndex, String.valueOf(i));
												mTextPaint.setTextSize(hh2 - 1.0F);
												mTextPaint.setTextScaleX(1.0F);
												int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
												float topBase = 1.0F + hh2 + (row * topx + hh);
												int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
												int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
												float bottomBase = 1.0F + hh2 + (row * topx + hh);
												int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
												Rect bounds = new Rect(left, top, right, bottom);
												mTextPaint.setAntiAlias(false);
												if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
													if (eventsToday.get(f).get("evecolor") != null)
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
													else
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
												} else {
													c.drawRect(bounds, mTextPaint);
													mTextPaint.setColor(Color.rgb(255, 255, 255));
												}
												mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
												h = boundsh.height();
												float target = h * 0.9F;
												float size = target / h * (hh2 - 1.0F);
												mTextPaint.setTextSize(size);
												mTextPaint.setAntiAlias(true);
												int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
														bounds.width(), null);
												c.drawText(eventsToday.get(f).get("name"), 0,
														numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
												lie.set(eventIndex, "");
											} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
												lie2.set(eventIndex, String.valueOf(i));
												mTextPaint.setTextSize(hh2 - 1.0F);
												mTextPaint.setTextScaleX(1.0F);
												int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
												float topBase = 1.0F + hh2 + (row * topx + hh);
												int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
												int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
												float bottomBase = 1.0F + hh2 + (row * topx + hh);
												int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
												Rect bounds = new Rect(left, top, right, bottom);
												mTextPaint.setAntiAlias(false);
												if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
													if (eventsToday.get(f).get("evecolor") != null)
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
													else
														mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
												} else {
													c.drawRect(bounds, mTextPaint);
													mTextPaint.setColor(Color.rgb(255, 255, 255));
												}
												mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
												h = boundsh.height();
												float target = h * 0.9F;
												float size = target / h * (hh2 - 1.0F);
												mTextPaint.setTextSize(size);
												mTextPaint.setAntiAlias(true);
												int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
														bounds.width(), null);
												c.drawText(eventsToday.get(f).get("name"), 0,
														numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
														mTextPaint);
												lie.set(eventIndex, "");
											} else {
												lie.set(eventIndex, String.valueOf(i));
											}
										}
									} else if (maxevents > 1) {
										hes = hh2 * 2.0F;
										p2 = true;
										le.set(eventIndex, String.valueOf(hes));
										lie.set(eventIndex, String.valueOf(i));
										if (sweek == prefweek) {
											lie2.set(eventIndex, String.valueOf(i));
											mTextPaint.setTextSize(hh2 - 1.0F);
											mTextPaint.setTextScaleX(1.0F);
											int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
											float topBase = 1.0F + hh2 + (row * topx + hh);
											int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
											int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
											float bottomBase = 1.0F + hh2 + (row * topx + hh);
											int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
											Rect bounds = new Rect(left, top, right, bottom);
											mTextPaint.setAntiAlias(false);
											if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
												if (eventsToday.get(f).get("evecolor") != null)
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
												else
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
											} else {
												c.drawRect(bounds, mTextPaint);
												mTextPaint.setColor(Color.rgb(255, 255, 255));
											}
											mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
											h = boundsh.height();
											float target = h * 0.9F;
											float size = target / h * (hh2 - 1.0F);
											mTextPaint.setTextSize(size);
											mTextPaint.setAntiAlias(true);
											int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
													bounds.width(), null);
											c.drawText(eventsToday.get(f).get("name"), 0,
													numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
													mTextPaint);
											lie.set(eventIndex, "");
										} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
											lie2.set(eventIndex, String.valueOf(i));
											mTextPaint.setTextSize(hh2 - 1.0F);
											mTextPaint.setTextScaleX(1.0F);
											int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
											float topBase = 1.0F + hh2 + (row * topx + hh);
											int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
											int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
											float bottomBase = 1.0F + hh2 + (row * topx + hh);
											int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
											Rect bounds = new Rect(left, top, right, bottom);
											mTextPaint.setAntiAlias(false);
											if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
												if (eventsToday.get(f).get("evecolor") != null)
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
												else
													mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
											} else {
												c.drawRect(bounds, mTextPaint);
												mTextPaint.setColor(Color.rgb(255, 255, 255));
											}
											mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
											h = boundsh.height();
											float target = h * 0.9F;
											float size = target / h * (hh2 - 1.0F);
											mTextPaint.setTextSize(size);
											mTextPaint.setAntiAlias(true);
											int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
													bounds.width(), null);
											c.drawText(eventsToday.get(f).get("name"), 0,
													numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
													mTextPaint);
											lie.set(eventIndex, "");
										} else {
											lie.set(eventIndex, String.valueOf(i));
										}
									}
								} else {
									hes = hh2 * 1.0F;
									p1 = true;
									le.set(eventIndex, String.valueOf(hes));
									lie.set(eventIndex, String.valueOf(i));
									if (sweek == prefweek) {
										lie2.set(eventIndex, String.valueOf(i));
										mTextPaint.setTextSize(hh2 - 1.0F);
										mTextPaint.setTextScaleX(1.0F);
										int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
										float topBase = 1.0F + hh2 + (row * topx + hh);
										int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
										int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
										float bottomBase = 1.0F + hh2 + (row * topx + hh);
										int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
										Rect bounds = new Rect(left, top, right, bottom);
										mTextPaint.setAntiAlias(false);
										if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
											if (eventsToday.get(f).get("evecolor") != null)
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
											else
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
										} else {
											c.drawRect(bounds, mTextPaint);
											mTextPaint.setColor(Color.rgb(255, 255, 255));
										}
										mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
										h = boundsh.height();
										float target = h * 0.9F;
										float size = target / h * (hh2 - 1.0F);
										mTextPaint.setTextSize(size);
										mTextPaint.setAntiAlias(true);
										int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
												bounds.width(), null);
										c.drawText(eventsToday.get(f).get("name"), 0,
												numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
												mTextPaint);
										lie.set(eventIndex, "");
									} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
										lie2.set(eventIndex, String.valueOf(i));
										mTextPaint.setTextSize(hh2 - 1.0F);
										mTextPaint.setTextScaleX(1.0F);
										int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
										float topBase = 1.0F + hh2 + (row * topx + hh);
										int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
										int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
										float bottomBase = 1.0F + hh2 + (row * topx + hh);
										int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
										Rect bounds = new Rect(left, top, right, bottom);
										mTextPaint.setAntiAlias(false);
										if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
											if (eventsToday.get(f).get("evecolor") != null)
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
											else
												mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
										} else {
											c.drawRect(bounds, mTextPaint);
											mTextPaint.setColor(Color.rgb(255, 255, 255));
										}
										mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
										h = boundsh.height();
										float target = h * 0.9F;
										float size = target / h * (hh2 - 1.0F);
										mTextPaint.setTextSize(size);
										mTextPaint.setAntiAlias(true);
										int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
												bounds.width(), null);
										c.drawText(eventsToday.get(f).get("name"), 0,
												numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
												mTextPaint);
										lie.set(eventIndex, "");
									} else {
										lie.set(eventIndex, String.valueOf(i));
									}
								}
							}
						} else {
							if (lie.get(eventIndex).equalsIgnoreCase(""))
								lie.set(eventIndex, String.valueOf(i));

							if (sweek == prefweek) {
								lie2.set(eventIndex, String.valueOf(i));
								mTextPaint.setTextSize(hh2 - 1.0F);
								mTextPaint.setTextScaleX(1.0F);
								Rect bounds;
								if (Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
									bounds = new Rect(left, top, right, bottom);
								} else {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
									bounds = new Rect(left, top, right, bottom);
								}
								mTextPaint.setAntiAlias(false);
								if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
									if (eventsToday.get(f).get("evecolor") != null)
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
									else
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
								} else {
									c.drawRect(bounds, mTextPaint);
									mTextPaint.setColor(Color.rgb(255, 255, 255));
								}
								mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
								h = boundsh.height();
								float target = h * 0.9F;
								float size = target / h * (hh2 - 1.0F);
								mTextPaint.setTextSize(size);
								mTextPaint.setAntiAlias(true);
								int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
										bounds.width(), null);
								c.drawText(eventsToday.get(f).get("name"), 0,
										numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
										mTextPaint);
								lie.set(eventIndex, "");
							} else if (lend.get(eventIndex).equalsIgnoreCase(dateParts[0])) {
								lie2.set(eventIndex, String.valueOf(i));
								mTextPaint.setTextSize(hh2 - 1.0F);
								mTextPaint.setTextScaleX(1.0F);
								Rect bounds;
								if (Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 3;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 3;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 6;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 6;
									bounds = new Rect(left, top, right, bottom);
								} else if (Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
									bounds = new Rect(left, top, right, bottom);
								} else {
									int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
									float topBase = 1.0F + hh2 + (row * topx + hh);
									int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase);
									int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
									float bottomBase = 1.0F + hh2 + (row * topx + hh);
									int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase);
									bounds = new Rect(left, top, right, bottom);
								}
								mTextPaint.setAntiAlias(false);
								if (!eventsToday.get(f).get("allday").equalsIgnoreCase("1") && eventsToday.get(f).get("end_time").equalsIgnoreCase(eventsToday.get(f).get("start_time"))) {
									if (eventsToday.get(f).get("evecolor") != null)
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
									else
										mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
								} else {
									c.drawRect(bounds, mTextPaint);
									mTextPaint.setColor(Color.rgb(255, 255, 255));
								}
								mTextPaint.getTextBounds(eventsToday.get(f).get("name"), 0, eventsToday.get(f).get("name").length(), boundsh);
								h = boundsh.height();
								float target = h * 0.9F;
								float size = target / h * (hh2 - 1.0F);
								mTextPaint.setTextSize(size);
								mTextPaint.setAntiAlias(true);
								int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
										bounds.width(), null);
								c.drawText(eventsToday.get(f).get("name"), 0,
										numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
										mTextPaint);
								lie.set(eventIndex, "");
							} else if (lie.get(eventIndex).equalsIgnoreCase("")) {
								lie.set(eventIndex, String.valueOf(i));
							}

							if (maxevents > 0 && Float.parseFloat(le.get(eventIndex)) == hh2) p1 = true;
							if (maxevents > 1 && Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) p2 = true;
							if (maxevents > 2 && Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) p3 = true;
							if (maxevents > 3 && Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) p4 = true;
						}
					}
				}
			}
			// After the seventh cell of a row the column resets and the row advances.
			if ((i + 1) % 7 == 0) {
				leftx = 0.0F;
				topx += 1.0F;
			} else {
				leftx += 1.0F;
			}
		}
	}



	/**
	 * Builds the 42 cell rectangles row by row below the header, plus the fling and image areas.
	 * With col 100, row 150 and hh 40, cell 8 is column 1 of row 1 and spans (100, 190) to (200,
	 * 340).
	 */
	void initCell() {
		if (!onetitle) {
			if (isMonthCount > 0 && landscape) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					rectBackground = new RectF(0.0F, hh, width, height);
					rectBackground2 = new RectF(0.0F, hh, width, height);
				} else {
					rectBackground = new RectF(0.0F, hh, width, height);
					rectBackground2 = new RectF(0.0F, hh, width, height);
				}
			} else {
				// In portrait with a month list, the fling area stops above the list while the
				// image area still reaches the bottom.
				rectBackground = new RectF(0.0F, hh, width, height - hIsMonthCount);
				rectBackground2 = new RectF(0.0F, hh, width, height);
			}
		} else {
			rectBackground = new RectF(0.0F, hh, width, height);
			rectBackground2 = new RectF(0.0F, hh, width, height);
		}
		float leftx = 0.0F, topx = 0.0F;

		for (int i = 0; i <= 41; i++) {
			if (isMonthCount > 0 && landscape && !onetitle) {
				if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
					rect[i] = new RectF(col * leftx, row * topx + hh,
							(leftx + 1.0F) * 1.0F * col, (topx + 1.0F)
							* row + hh);
				} else {
					rect[i] = new RectF(col * leftx, row * topx + hh,
							(leftx + 1.0F) * 1.0F * col, (topx + 1.0F)
							* row + hh);
				}
			} else {
				rect[i] = new RectF(col * leftx, row * topx + hh,
						(leftx + 1.0F) * 1.0F * col, (topx + 1.0F)
						* row + hh);
			}
			if ((i + 1) % 7 == 0) {
				leftx = 0.0F;
				topx += 1.0F;
			} else {
				leftx += 1.0F;
			}
		}
	}



	/**
	 * The index counts from 0, so 2 gives "March".
	 */
	private String getMonthAsString(int i) {
		return months[i];
	}



	/**
	 * Day count for a month counted from 0, with February at 28.
	 */
	private int getNumberOfDaysOfMonth(int i) {
		return daysOfMonth[i];
	}



	/**
	 * Returns the raw cell string at grid position 0 to 41.
	 */
	public String getItem(int position) {
		return list.get(position);
	}



	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}



	/**
	 * Fills list with 42 cells for Gregorian month mm (1-12) of yy: trailing days of the previous
	 * month, the month itself, then days of the next month. With Hijri on, each cell also carries
	 * its adjusted Hijri date, and isMonthname collects the Hijri months crossed. It also sets
	 * start and end for the event queries and stores mm + 1 and yy in preferences.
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

		// currentMonth counts from 0, as Calendar and the month arrays do.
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
			// March of a leap year follows a February of 29 days, by the same rule as below.
			if (prevMonth == 1 && yy % 4 == 0) daysInPrevMonth = 29;
		}
		// Compute how much to leave before before the first day of the
		// month.
		// currentWeekDay is 0 for Sunday.

		currentWeekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		// currentWeekDay counts from 0 = Sunday. With first day f the leading count is
		// currentWeekDay − f, and the overrides below add 7 where that would be negative: f 1 with
		// a Wednesday start gives 2, with a Sunday start 6.
		if(cal.getFirstDayOfWeek() == 0) 
			trailingSpaces = currentWeekDay;
		else
			trailingSpaces = (currentWeekDay - Integer.parseInt(prefs.getString("firstdayPref", "1")));
		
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
		// A month that starts on the first column gets a full leading row of 7 previous-month days
		// instead of none.
		if(cal.getFirstDayOfWeek() == currentWeekDay) 
			trailingSpaces = 7;
		
		// ---> Leap Years
		// FEBRUARY
		if (((prefs.getBoolean("hijriPref", false)
				&& prefs.getString("hijrioptionPref", "0").equalsIgnoreCase(
						"0")) || !prefs.getBoolean("hijriPref", false))
				&& ((yy % 4 == 0)) && mm == 2) {
			// In the Gregorian grid, every year divisible by 4 gets a 29-day February.
			daysInMonth = 29;
		}

		// ji counts the cells added so far; the fill loops at the end use it to reach 42.
		int ji = 0;
		isMonth = 0;
		isMonthCount = 0;
		isMonthname = "";
		
		// Hijri month of today
		String hijrimonth;
		
		// todayDate's 0-based month matches what hijriAdjust expects. hijrimonth is today's Hijri
		// month and year, e.g. "Ramadan 1445", and each entry in isMonthname is flagged against
		// it.
		hijriAdjust((todayDate.getYear() + 1900),todayDate.getMonth(), todayDate.getDate());
		dtISO = new DateTime(calendarH.get(Calendar.YEAR), calendarH.get(Calendar.MONTH) + 1, calendarH
				.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
		dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
		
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
				
				// Leading cell days are daysInPrevMonth − trailingSpaces + 1 + i, e.g. 29, 30, 31
				// for three leading days after a 31-day month. Each cell is stored as
				// day_GREY_monthname_year_monthnumber_hijriday_weekday_hijrimonth_hijriyear.
				hijriAdjust(prevYear, prevMonth, (daysInPrevMonth - trailingSpaces + 1) + i);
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
				

				// The two overrides are looked up by the unadjusted Hijri key, the same way
				// setToday and the tick do it.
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

				
				// Whenever the Hijri month differs from the previous cell's, a new "Name
				// Year:flag" entry is appended and isMonthCount grows.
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
			// start is midnight of day 1 and end is 23:59:59 of the last day, both in calendar's
			// time zone.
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
					
				// The day equal to getCurrentDayOfMonth is tagged BLUE and the others WHITE;
				// drawCalendar uses field 2, not this tag, to tell months apart.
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
			// Together the two fill loops make exactly 42 cells. The first adds list.size() % 7
			// days of the next month, the second the rest up to 42, continuing the day count in
			// lasti; 33 cells get 5 and then 4 more.
			for (int i = 0; i < list.size() % 7; i++) {
				lasti = i + 1;
				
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
				
				// Without Hijri the weekday comes from a Joda date at noon, 1 Monday to 7 Sunday,
				// and each cell has six fields.
				dtISO = new DateTime(prevYear, prevMonth + 1, (daysInPrevMonth - trailingSpaces + 1) + i, 12, 1, 1, 1);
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


	
	/**
	 * Fills list with 42 cells for Hijri month mm (1-12) of yy: trailing days of the previous
	 * Hijri month, this month's days and next-month days, each with its adjusted Hijri date and
	 * its Gregorian date. isMonthname collects the Gregorian months crossed, start and end bound
	 * the month's Gregorian span, and mm + 1 and yy go to preferences.
	 */
	private void printMonth2(int mm, int yy) {
		prefEditor.putInt("month", mm+1);
		prefEditor.putInt("year", yy);
		prefEditor.commit();
		list.clear();
		mm--;
        int trailingSpaces = 0; //leading and trailing spaces needed
        int daysInPrevMonth = 0; //days in previous month
        int currentMonth = mm; //current month 0-based
        int previousMonth = 0; //previous month
        int nextMonth=0;
        int previousYear=yy;
        int nextYear=yy;
        int i=0;
        dtIslamic=new DateTime(previousYear, currentMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());       
        // The month length comes from Joda's Islamic chronology and is 29 or 30.
        daysInMonth = dtIslamic.dayOfMonth().getMaximumValue();
        GregorianCalendar gcalendar = new GregorianCalendar(yy, mm, 1);
        gcalendar.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));
        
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
        
        // daysInPrevMonth is the previous Hijri month's length, used to number the leading cells.
        dtIslamic=new DateTime(previousYear, previousMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());
         
        daysInPrevMonth = dtIslamic.dayOfMonth().getMaximumValue();    
        dtIslamic=new DateTime(yy, currentMonth+1, 1,12,1,1,1,IslamicChronology.getInstance());
    	// Joda numbers weekdays from 1 (Monday) to 7 (Sunday); Sunday becomes 0, as below.
    	currentWeekDay = dtIslamic.getDayOfWeek(); //finding out the day of the week
    	if (currentWeekDay == 7) currentWeekDay = 0;
    	
    	// The first weekday moves against the adjustment preference: "+1" moves it back one day
    	// and "-1" forward, "+2" and "-2" two days, wrapping within 0 to 6. Wednesday (3) with
    	// "+1" gives 2, and Sunday with "+1" gives 6.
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
    	
        // The leading count comes from the adjusted first weekday, by the same rules as in
        // printMonth.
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
        if(gcalendar.getFirstDayOfWeek()==currentWeekDay){
        	trailingSpaces=7;
        }
        
        //Adding leading spaces
        int ji=0;
        String firstDayHijri="";
        isMonth=0;
        isMonthCount=0;
        isMonthname="";
        // isMonthname4 is today's Gregorian month and year, e.g. "March 2024", used to flag
        // today's month in the list.
        dtJulian=hijriAdjust2(todayDate.getYear()+1900, todayDate.getMonth()+1,todayDate.getDate());
    	String isMonthname4=months[dtJulian.getMonthOfYear()-1]+" "+dtJulian.getYear();
    	
        for (i = 0; i < trailingSpaces; i++) {  
        	// Each leading cell takes its Gregorian date from hijriAdjust2 and its Hijri date from
        	// Joda with the overrides applied.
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
	    	// A cell that lands on Hijri day 1 records its Gregorian date as "day_month_year" for
	    	// the event window.
	    	if(dayHijri==1){
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        	}
	    	// Cell fields: Hijri day, colour tag, Hijri month name, year and number, then
	    	// Gregorian day, weekday, month and year.
	    	list.add(dayHijri + "_GREY"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear());
	    	
	    	ji++;      
        }
        
        // Adding calendar days
        Calendar cale = new GregorianCalendar();
        cale.setTimeZone(calendar.getTimeZone());
        // start is midnight of the Gregorian date of Hijri day 1: the one recorded above, or
        // otherwise hijriAdjust2 of the month's first day.
        if(firstDayHijri.equalsIgnoreCase("")){
        	dtJulian=hijriAdjust2(yy, currentMonth+1,1);
        	cale.set(dtJulian.getYear(), dtJulian.getMonthOfYear()-1, dtJulian.getDayOfMonth());
        }else{
        	cale.set(Integer.parseInt(firstDayHijri.split("_")[2]), Integer.parseInt(firstDayHijri.split("_")[1])-1, Integer.parseInt(firstDayHijri.split("_")[0]));  
        }
        
    	// The day starts at 00:00:00.000 on that date.
    	cale.set(Calendar.HOUR_OF_DAY, 0);
    	cale.set(Calendar.MINUTE, 0);
		cale.set(Calendar.SECOND, 0);
		cale.set(Calendar.MILLISECOND, 0);
		start=cale.getTimeInMillis();         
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
        	
        	// Same nine fields as the leading cells, tagged WHITE for the shown month.
        	list.add(dayHijri + "_WHITE"+ "_"+months2[monthHijri-1]+"_"+yearHijri+"_"+monthHijri+"_"+dtJulian.getDayOfMonth()+"_"+dtJulian.getDayOfWeek()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear());  
        	if(dayHijri==1){
        		firstDayHijri=dtJulian.getDayOfMonth()+"_"+dtJulian.getMonthOfYear()+"_"+dtJulian.getYear();
        		Log.e("firstDayHijri", firstDayHijri);
        	}
        	ji++;
    	}
    	// end is 23:59:59 on the day before the Gregorian date of the latest Hijri day 1 recorded.
    	// The trailing loops may record a later one and overwrite it.
    	if(!firstDayHijri.equalsIgnoreCase("")){
    		cale.set(Integer.parseInt(firstDayHijri.split("_")[2]), Integer.parseInt(firstDayHijri.split("_")[1])-1, Integer.parseInt(firstDayHijri.split("_")[0]));
    		cale.add(Calendar.DATE, -1);
    		cale.set(Calendar.HOUR_OF_DAY, 23);
    		cale.set(Calendar.MINUTE, 59);
    		cale.set(Calendar.SECOND, 59);
    		cale.set(Calendar.MILLISECOND, 0);
    		end=cale.getTimeInMillis();
    	}
    	// day of the next month reached by the trailing cells
    	int lasti=0;
    	firstDayHijri="";
    	// As in printMonth, this loop and the next bring list to 42 cells, with lasti carrying the
    	// next-month day count.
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
    		// Each remaining cell continues the next month from lasti, with the same conversion,
    		// overrides and month-list bookkeeping.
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
    		cale.set(Calendar.HOUR_OF_DAY, 23);
    		cale.set(Calendar.MINUTE, 59);
    		cale.set(Calendar.SECOND, 59);
    		cale.set(Calendar.MILLISECOND, 0);
    		end=cale.getTimeInMillis();
    	}
    	// Option "2" shows no month list, so the collected names are dropped.
    	if(prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("2")){
    		isMonth=0;
        	isMonthCount=0;
        	isMonthname="";
    	}

    }



	/**
	 * Queries a content URI and logs each row at error level as "column = value ||" pairs, then
	 * closes the cursor.
	 */
	private void readContent(Context mContext, String sURI){
		   Uri myContentURI = Uri.parse(sURI);
		   
		   Cursor cursor = mContext.getContentResolver().query(
				   myContentURI,
		                                    null,
		                                    null,
		                                    null,
		                                    null);
		 
		   String record = "";

		   // An empty or missing result logs nothing.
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
		   if (cursor != null) cursor.close();
	}


	
	/**
	 * Starts cropping the picked image into "cropped" in the cache directory, with the aspect of
	 * the background area minus the action-bar height. The result returns under Crop.REQUEST_CROP.
	 */
	private void beginCrop(Uri source) {
		  Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

		  new Crop(source).output(outputUri)
		                  .withAspect( (int) rectBackground2.width(), (int) rectBackground2.height() - getSupportActionBar().getHeight())
		                  .start(this);
		  
		}



	/**
	 * Handle the cropping and store it into a unique name
	 */

	private void handleCrop(int resultCode, Intent result) {
	  // On success the cropped file is moved into the private images directory as "month-year" for
	  // the crop month, e.g. "3-2024", recorded in the data source, and the calendar is reloaded.
	  // On error the cropper's message is shown as a toast.
	  if (resultCode == RESULT_OK) {
		  String[] crmonth = getmbDS().getCropMonth().split(":");
		  month = Integer.parseInt(crmonth[0]);
		  year = Integer.parseInt(crmonth[1]);
		  String namafile = month + "-" + year;
		  File directory = getApplicationContext().getDir("images", Context.MODE_PRIVATE);
		  directory.mkdirs();
		  File file = new File(directory, namafile);
		  // The rename moves the cropper's output from the cache into the name that drawCalendar's
		  // background lookup will return.
		  new File(getCacheDir(), "cropped").renameTo(file);
		  mbDS.insertBackground(month, year, file.getAbsolutePath(), "");
		  loadCalendar();

		// calendar (Gregorian grid) or dtIslamic (Hijri grid) is set to the crop month.
		if(prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")
		|| !prefs.getBoolean("hijriPref", false)){
			calendar.set(year, month-1, 1);
		}else{
				dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, 
			IslamicChronology.getInstance());
		}
		  Log.e("HANDLECROP2 : ",month+" "+year);

	  } else if (resultCode == Crop.RESULT_ERROR) {
	    Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
	  }
	}



	/**
	 * Maps the screen-size bits of the configuration to "small", "normal", "large", "xlarge" or
	 * "undefined". drawCalendar and the event dialog compare against these strings.
	 */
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
