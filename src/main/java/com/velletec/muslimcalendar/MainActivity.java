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

public class MainActivity extends SherlockActivity {
	private static MainActivity instance;
	private static int HORIZONTAL_FLING_THRESHOLD = 50;
	/**
	 * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1. weekdays2 follows the same order.
	 */
	final static String[] weekdays = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	final static String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November",
			"December" };
	final static String[] monthsx = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	/**
	 * images and titles are parallel arrays and must keep the same length and order.
	 */
	private static final Integer[] images = { R.drawable.location, R.drawable.settings, R.drawable.calendarlist, R.drawable.gotoday };
	private static final String[] titles = {"Location","Setting", "Calendar List", "Go to date"};
	private static final int DAY_OFFSET = 1;
	private boolean mShowEventInfoFullScreenAgenda,mShowEventInfoFullScreen;
	TextView tv,tv_subtitle;
	List<RowItem> rowItems;
	private final static int SELECT_PICTURE = 2;
	private final static int PRAYER_TIME = 3;
	private final static int LOCATION_SETTING = 4;
	private final static int RESULT_SETTINGS = 1;
	private RectF  rectBackground, rectBackground2;

	private long start;
	/**
	 * There are 42 cells, 6 rows of 7 days, which is enough for any month layout. hasEvent is
	 * indexed the same way.
	 */
	private RectF[] rect = new RectF[42];
	private Boolean[] hasEvent = new Boolean[42];
	private float width,height,row,col;
	private float hh = 20;
	private ImageView sv,sv2;
	private boolean firstTimeLoaded = true;
	private int currentDayOfMonth;
	private String date_month_year;
	private ImageButton gototoday;
	private int currentWeekDay;
	private Paint p;
	private Bitmap bmp;
	private Canvas c;
	public SharedPreferences.Editor prefEditor;
	public DisplayMetrics metrics;
	private SharedPreferences prefs;
	private String[] day_color;
	private long end;
	private NotificationManager nm;
	private boolean fling = false;
	private Animation   mOutAnimationFuture2, mInAnimationFuture2, mOutAnimationPast2, mInAnimationPast2,
    mOutAnimationFuture, mInAnimationFuture, mOutAnimationPast, mInAnimationPast;
	private ViewSwitcher mSwitcher;
	private int mView = 1;
	private final List<String> list = new ArrayList<String>();
	public final String[] weekdays2 = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	public static CalendarController mController;
	/**
	 * months2 is indexed by hijri month number minus 1, where Muharram is month 1.
	 */
	public String[] months2 = {"Muharram", "Safar", "Rabi Al-awwal", "Rabi Al-thani", "Jumada Al-awwal", "Jumada Al-thani", "Rajab", "Shaban", "Ramadan","Shawwal", "Zul-qaadah", "Zul-hijjah"};
	private Date parsedDate;
	private Date todayDate;
	private Typeface tf,tf2;
	private int daysInMonth;
	private int month,year;
	private Boolean julianMode;
	private DateTime dtISO,dtJulian,dtIslamic;
	private int firstdayPref;
	/**
	 * This pattern is used both to format and to parse dates. SimpleDateFormat instances are not
	 * thread-safe.
	 */
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	private int isMonth=0, isMonthCount=0;
	private String today,today2;
	private String isMonthname="";
	private MonthBackgroundDS mbDS;
	private ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
	private List<String> le = new ArrayList<String>();
	private List<String> lend = new ArrayList<String>();
	private List<String> lie = new ArrayList<String>();
	private List<String> lie2 = new ArrayList<String>();
	Calendar calendar;
	Calendar calendarH;
	CalendarList cl;
	CalendarList2 cl2;
    private String hijriadjustPref;
    private String filemanagerstring;
    private GestureDetector mGestureDetector;
    private Boolean landscape = false;
    private Boolean onetitle = true;
	private boolean setTodayOK = false;
	private boolean eventLoaded = false;
	private int selected_cell;
	private float hIsMonthCount = 15;
	/**
	 * This handler drives the once-per-second runnable. Its Runnable is reposted from inside
	 * run().
	 */
	private final Handler myHandler = new Handler();
	protected boolean gantiTanggalHijri = false;
	private int event_id = 0;
	static final String SKU_PREMIUM = "premium";
	IabHelper mHelper;
	boolean mIsPremium = false;
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	View customNav;
	private int iconToday;

	@Override
	protected void onCreate(Bundle savedInstanceState){	
		super .onCreate(savedInstanceState);
		
		// This static reference lets the billing listeners and the runnable reach the activity
		// through getInstance(). It is replaced on every onCreate.
		instance = this;
	    
		tf = FontCache.get("fonts/Roboto-Regular.ttf", this.getApplicationContext());
		tf2 = FontCache.get("fonts/Roboto-Thin.ttf", this.getApplicationContext());
		 
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefEditor = prefs.edit();
		
		metrics = getResources().getDisplayMetrics();
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notifications already posted by this app are cleared on each launch.
        nm.cancelAll();
		
		mbDS = new MonthBackgroundDS(this);
		mbDS.open();
		mController = CalendarController.getInstance(this);
        mShowEventInfoFullScreenAgenda = Utils.getConfigBool(this,
                R.bool.agenda_show_event_info_full_screen);
        mShowEventInfoFullScreen = Utils.getConfigBool(this, R.bool.show_event_info_full_screen);
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			// landscape2 is used only when hijri display is on with a hijrioptionPref other than
			// "0". Every other combination uses landscape.
			if ((prefs.getBoolean("hijriPref",false) == true && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || prefs.getBoolean("hijriPref",false) == false){
				setContentView(R.layout.landscape);
			} else {
				setContentView(R.layout.landscape2);
			}
		} else {
			landscape = false;
			setContentView(R.layout.activity_main);
			// rowItems is built only in portrait and stays null in landscape.
			rowItems = new ArrayList<RowItem>();
			for (int i = 0; i < titles.length; i++) {
			    RowItem item = new RowItem(images[i], titles[i]);
			    rowItems.add(item);
			}
		}
		initiliaze();
		
		
		String base64EncodedPublicKey =
                // You can find it in your Google Play Developer Console, under "Licensing and in-app billing"
                "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        Log.d("d", "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener will be called once setup completes.
        Log.d("d", "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d("d", "Setup finished.");

                // If billing setup fails or the helper has been disposed, the hijri month
                // adjustments are reset and no inventory query is made.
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
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
		
        // mIsPremium is only set by the inventory and purchase listeners, which report after
        // startSetup returns. Until one of them reports premium, the stored hijri month
        // adjustments are reset here.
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
            // Premium requires both an owned "premium" purchase and a passing payload check.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d("d", "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            Log.d("d", "Initial inventory query finished; enabling main UI.");
        }
    };
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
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
            // A purchase whose payload fails verification resets the adjustments, the same as a
            // failed purchase.
            if (!verifyDeveloperPayload(purchase)) {
            	getInstance().getmbDS().resetHijriMonth();	
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d("d", "Purchase successful.");

            // Only the premium SKU unlocks the feature. Other successful purchases leave
            // mIsPremium unchanged.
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
            // When no default location exists nothing is updated, but the runnable still
            // reschedules itself below.
            if (getInstance().getmbDS().getDefaultLocations().size() > 0) {
                Calendar calrun = Calendar.getInstance(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()), Locale.getDefault());
                calrun.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
                // firstdayPref is stored as a string and must parse to a Calendar day-of-week
                // number, where 1 is Sunday.
                calrun.setFirstDayOfWeek(Integer.parseInt(prefs.getString("firstdayPref", "1")));

                // After sunset the hijri day moves on to the next day
                if (!gantiTanggalHijri && prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
                    Location location = new Location(String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("latitude")),
                            String.valueOf(((HashMap) getmbDS().getDefaultLocations().get(0)).get("longitude")));
                    SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location,
                            ((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim());
                    // The sunset string is read as "HH:mm" by the substrings below, so it must
                    // keep two-digit hours and minutes.
                    String officialSunset = calculator.getOfficialSunsetForDate(calrun);
                    SimpleDateFormat sdfx = new SimpleDateFormat("HH:mm:ss");
                    sdfx.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
                    String strDate = sdfx.format(calrun.getTime());
                    // Both times are built from the location zone's wall-clock fields, so
                    // comparing them does not depend on the device's own zone.
                    DateTime currentTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
                            Integer.parseInt(strDate.substring(0, 2)), Integer.parseInt(strDate.substring(3, 5)), Integer.parseInt(strDate.substring(6, 8)));
                    DateTime sunsetTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH),
                            Integer.parseInt(officialSunset.substring(0, 2)), Integer.parseInt(officialSunset.substring(3, 5)), 0);
                    // The window ends at 23:59:59, so the last second before midnight does not
                    // trigger the switch.
                    DateTime endTime = new DateTime(calrun.get(Calendar.YEAR), calrun.get(Calendar.MONTH) + 1, calrun.get(Calendar.DAY_OF_MONTH), 23, 59, 59);

                    if (currentTime.isAfter(sunsetTime) && currentTime.isBefore(endTime)) {
                        Calendar calendarH2 = Calendar.getInstance(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()), Locale.getDefault());
                        calendarH2.add(Calendar.DAY_OF_MONTH, 1);
                        // The time is set near midday of tomorrow in the location's zone, so the
                        // chronology conversion stays clear of the day boundary.
                        dtISO = new DateTime(calendarH2.get(Calendar.YEAR), calendarH2.get(Calendar.MONTH) + 1, calendarH2.get(Calendar.DAY_OF_MONTH), 12, 1, 1, 1);
                        dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
                        int dayHijri = dtIslamic.getDayOfMonth();
                        int monthHijri = dtIslamic.getMonthOfYear();
                        int yearHijri = dtIslamic.getYear();

                        String nday;
                        // ndate is zero-padded to "yyyy-MM-dd", for example year 1445, month 9,
                        // day 5 gives "1445-09-05". It is the key passed to the adjustment
                        // lookups.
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
                            dayHijri = dtIslamic.plusDays(Integer.parseInt(add)).getDayOfMonth();
                            monthHijri = dtIslamic.plusDays(Integer.parseInt(add)).getMonthOfYear();
                            yearHijri = dtIslamic.plusDays(Integer.parseInt(add)).getYear();
                        }
                        // A non-empty getAddHijriy value overrides the getAddHijrix result for the
                        // day. Its third colon field holds a year-month, and month and year are
                        // taken from it only when the day is 30.
                        add = getInstance().getmbDS().getAddHijriy(ndate);
                        if (!add.equalsIgnoreCase("")) {
                            dayHijri = Integer.parseInt(add.split(":")[0]);
                            if (dayHijri == 30) {
                                monthHijri = Integer.parseInt(add.split(":")[2].split("-")[1]);
                                yearHijri = Integer.parseInt(add.split(":")[2].split("-")[0]);
                            }
                        }

                        // monthHijri must be 1 to 12 to index months2. The getAddHijriy branch can
                        // supply it from stored text.
                        today = dayHijri + "-" + months2[monthHijri - 1] + "-" + yearHijri;
                        today2 = dayHijri + "-" + monthHijri + "-" + yearHijri;
                        try {
                            // The fields here are not zero-padded. On a parse failure todayDate
                            // keeps its previous value.
                            todayDate = dateFormatter.parse(yearHijri + "-" + monthHijri + "-" + dayHijri);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // This rebuilds dtIslamic from the displayed month and year fields in the
                        // Islamic chronology. It overwrites the converted "tomorrow" value above,
                        // which is no longer needed.
                        dtIslamic = new DateTime(year, month, 1, 12, 1, 1, 1, IslamicChronology.getInstance());
                        day_color = today2.split("-");
                        // Redraw only when the shown month holds the new hijri day
                        if (dtIslamic.getYear() == Integer.parseInt(day_color[2]) && dtIslamic.getMonthOfYear() == Integer.parseInt(day_color[1])) {
                            eventLoaded = false;
                            fling = true;
                            printMonth2(month, year);
                            // mView marks which ImageView shows the current month. The other one
                            // is cleared and the current one receives the new bitmap.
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
                        // Once set, this whole sunset block is skipped on later ticks, even when
                        // the shown month was not redrawn.
                        gantiTanggalHijri = true;
                    }
                }

                // Show the clock of the default location when its time zone differs from the device's
                if (!TimeZone.getDefault().getID().equalsIgnoreCase(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss a");
                    sdf.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
                    String strDate = sdf.format(calrun.getTime());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("Z");
                    sdf1.setTimeZone(TimeZone.getTimeZone(((String) ((HashMap) getmbDS().getDefaultLocations().get(0)).get("timezoneid")).trim()));
                    String gmtx = sdf1.format(calrun.getTime());
                    // "Z" yields a value such as "+0700", which becomes "+07:00". This needs at
                    // least five characters.
                    String finalgmt = gmtx.substring(0, 3) + ":" + gmtx.substring(3, 5);
                    tv_subtitle.setText(strDate + " (GMT" + finalgmt + ")");
                    if (FragmentActivity.getInstance() != null) {
                        FragmentActivity.getInstance().tv_subtitle.setText(strDate + " (GMT" + finalgmt + ")");
                    }
                }
            }
            // The runnable reschedules itself every second on myHandler. The handler is created
            // with the activity, so the view updates above run on that thread.
            myHandler.postDelayed(this, 1000L);
        }
    };
    
}
