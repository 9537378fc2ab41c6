package com.velletec.muslimcalendar;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.actionbarsherlock.app.SherlockActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that renders the month view into a bitmap: a 6 × 7 day grid, weekday headers, Gregorian
 * and Hijri day numbers, event bars and an optional list of month entries.
 */
public class MainActivity extends SherlockActivity {
	/**
	 * Passed to getSizeName, whose result is compared with "large" and "xlarge" to pick sizes.
	 */
	private static MainActivity instance;
	/**
	 * Full month names. Field 2 of a cell descriptor is compared against months[month − 1].
	 */
	final static String[] months = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };
	/**
	 * Short month names, indexed by Hijri field 7 minus one for the "/Mon" suffix.
	 */
	final static String[] monthsx = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
		"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	private Bitmap bmp;
	private Canvas c;
	Calendar calendar;
	CalendarList cl;
	CalendarList2 cl2;
	private float col;
	private int currentDayOfMonth;
	private String[] day_color;
	private long end;
	private ImageButton gototoday;
	private float height;
	private MonthBackgroundDS mbDS;
	public DisplayMetrics metrics;
	private int month;
	private Paint p;
	private SharedPreferences prefs;
	private RectF rectBackground;
	private RectF rectBackground2;
	private float row;
	private long start;
	private ImageView sv;
	private ImageView sv2;
	private Typeface tf;
	private String today;
	private float width;
	private int year;
	/**
	 * One rectangle per grid cell, 6 rows × 7 columns, filled by initCell.
	 */
	private RectF[] rect = new RectF[42];
	/**
	 * Elements stay null until the first event load resets all 42 to false.
	 */
	private Boolean[] hasEvent = new Boolean[42];
	private float hh = 20.0F;
	private boolean fling = false;
	/**
	 * Chooses which of sv and sv2 is drawn last, and so lies on top.
	 */
	private int mView = 1;
	private final List<String> list = new ArrayList<String>();
	/**
	 * Hijri month names. In the Hijri-primary layout, field 2 is compared against months2[month −
	 * 1].
	 */
	public String[] months2 = { "Muharram", "Safar", "Rabi Al-awwal",
			"Rabi Al-thani", "Jumada Al-awwal", "Jumada Al-thani",
			"Rajab", "Shaban", "Ramadan", "Shawwal", "Zul-qaadah",
			"Zul-hijjah" };
	private final int[] daysOfMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
			30, 31 };
	/**
	 * Number of entries in the month list. Zero hides the list and reserves no space for it.
	 */
	private int isMonthCount = 0;
	/**
	 * Comma-separated name:flag entries for the month list.
	 */
	private String isMonthname = "";
	/**
	 * Events of the shown month. Each map needs start_time, end_time, allday, name, and either
	 * evecolor or calcolor as a decimal colour int.
	 */
	private ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();
	/**
	 * Per-event slot offset k × hh2 as a string, or "0" when no slot is assigned.
	 */
	private List<String> le = new ArrayList<String>();
	/**
	 * Per-event day, as a string, on which its bar closes.
	 */
	private List<String> lend = new ArrayList<String>();
	/**
	 * Per-event index of the cell where the open bar segment starts, or "" when no segment is
	 * open.
	 */
	private List<String> lie = new ArrayList<String>();
	/**
	 * Per-event index of the cell where the last drawn segment ends.
	 */
	private List<String> lie2 = new ArrayList<String>();
	private Boolean landscape = false;
	private Boolean onetitle = true;
	/**
	 * When true, drawCalendar reuses events and leaves hasEvent untouched.
	 */
	private boolean eventLoaded = false;
	/**
	 * Height reserved below the grid for the month list. It is recomputed on every draw.
	 */
	private float hIsMonthCount = 15.0F;

	// Draws the month grid, the weekday headers, the day cells, the events and the month list onto a bitmap.
	void drawCalendar() {
		gototoday.setVisibility(View.VISIBLE);

		// hIsMonthCount is the height reserved under the grid for the month list, per entry, by
		// screen size and density. The "normal" case at 240 dpi gives 15 × 240/120 = 30 per entry,
		// so 3 entries take 90 px.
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

		// hh is the height of the weekday header strip: 3.9% of the bitmap height in portrait, 6%
		// in landscape. Height 800 gives 31.2.
		if (!landscape)
			hh = 0.039F * height;
		else
			hh = 0.06F * height;

		float hh2 = 0.9F * hh;

		if (isMonthCount > 0 && landscape && !onetitle) {
			col = width / 7.0F;
		} else {
			col = width / 7.0F;
		}

		if (isMonthCount > 0 && !landscape && !onetitle) {
			// The six grid rows share the space below the header. The list area is taken out only
			// in portrait with a month list. For example, height 800, hh 31.2 and hIsMonthCount 40
			// give (800 − 31.2 − 40) / 6 = 121.47.
			row = (height - hh - hIsMonthCount) / 6.0F;
		} else {
			row = (height - hh) / 6.0F;
		}

		float col2;
		if (!landscape)
			col2 = 0.5F * col;
		else
			col2 = 0.375F * col;

		sv.setBackgroundColor(Color.WHITE);
		sv2.setBackgroundColor(Color.WHITE);
		// The float size is truncated, so 480.9 becomes 480. width and height must be at least 1
		// px after truncation, otherwise createBitmap throws IllegalArgumentException.
		bmp = Bitmap.createBitmap((int) width, (int) height,
				Bitmap.Config.ARGB_8888);

		c = new Canvas(bmp);
		// This must run after hh, col, row and hIsMonthCount are set and before any cell drawing.
		// It builds rect[] and rectBackground2, which the rest of this method reads.
		initCell();
		// The view drawn last ends up on top. When not flinging, mView 1 puts sv on top of sv2,
		// and any other value puts sv2 on top. During a fling only one view is drawn: sv2 for
		// mView 1, sv otherwise.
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

		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setLinearText(true);
		p.setColor(Color.WHITE);
		p.setTypeface(Typeface.SANS_SERIF);
		p.setStyle(Style.FILL_AND_STROKE);
		p.setStrokeWidth(0.5F);
		p.setAntiAlias(true);

		// The paint's style and default text size are saved here so they can be restored after the
		// header and the month list change them.
		Style defStyle = p.getStyle();
		float fTS = p.getTextSize();

		// An empty path means this month and year have no background image. The image is stretched
		// over rectBackground2, the whole area below the header. At alpha 200 of 255 it is about
		// 78% opaque over the white background.
		if (!mbDS.getBackground(month, year).equalsIgnoreCase("")) {
			Bitmap MyBitmap = BitmapFactory.decodeFile(mbDS.getBackground(month, year));
			Paint pbmp = new Paint(Paint.ANTI_ALIAS_FLAG);
			pbmp.setAntiAlias(true);
			pbmp.setAlpha(200);
			pbmp.setDither(true);
			c.drawBitmap(MyBitmap, null, rectBackground2, pbmp);
		}
		Paint pRect = new Paint();

		// h3 is subtracted from hh to get the baseline of the weekday names inside the header
		// strip.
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

		// Values 0 to 6 choose the weekday in the first column, starting from Sunday at 0. Each
		// following column moves one day on, wrapping round the week. Any other value leaves the
		// header strip without names.
		if (calendar.getFirstDayOfWeek() == 0) {
			float sentenceWidth = p.measureText("Sun");
			// Each name is centred in its column and shifted by k × col for column k. With col
			// 68.57 and a 30 px wide name, the offset is 19.29.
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
		// Grid lines use 1 px, non-anti-aliased strokes in light grey so they fall on whole
		// pixels.
		p.setStyle(Style.STROKE);
		p.setAntiAlias(false);
		p.setStrokeWidth(1.0F);
		p.setColor(Color.parseColor("#ffCCCCCC"));

		// In landscape the left edge gets a border. In the Hijri-primary layout the right edge
		// gets one too, at width − 1 so it stays inside the bitmap.
		if (landscape) {
			c.drawLine(0.0F, 0.0F, 0.0F, height, p);
			if (prefs.getBoolean("hijriPref", false) && !prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) {
				c.drawLine(width - 1.0F, 0.0F, width - 1.0F, height, p);
			}
		}

		// With a month list in portrait, the vertical lines stop at the top of the list area so
		// they do not run through the list text.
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
				// The right-edge line at 7 × col starts at 0 so it also borders the header strip,
				// unlike the inner lines, which start at hh.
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

		// Only portrait draws a top border. In landscape the strip's top edge is left open.
		if (!landscape) c.drawLine(0.0F, 0.0F, width, 0.0F, p);
		if (isMonthCount > 0 && landscape && !onetitle) {
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				// These seven lines are the header's bottom edge plus the bottom of each of the
				// six rows. The last one lands at 6 × row + hh, which is height − hIsMonthCount in
				// the portrait list case and height otherwise.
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

		// The typeface tf and fill style restored here are used for the month list and the day
		// numbers that follow.
		p.setStyle(defStyle);
		p.setTypeface(tf);
		p.setAntiAlias(true);
		p.setStrokeWidth(0.0F);

		// The month-list text size uses the same size and density classes as hIsMonthCount, a few
		// units smaller. For example, at 160 dpi on a normal screen it is 12 × 1.33 = 16.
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

		if (!onetitle) {
			// isMonthname is a comma-separated list of name:flag entries with at least
			// isMonthCount items. Each entry needs a ':'; split(":")[1] throws otherwise. Flag "1"
			// draws the entry in red.
			String[] strmonth = isMonthname.split(",");
			p.setTextAlign(Align.RIGHT);
			p.setAntiAlias(true);
			if (!landscape) {
				int hMonth;
				// The first baseline starts from the bottom of the last grid row. The dpi factor
				// is truncated before multiplying. At 320 dpi, (int)2.67 × 2 moves it down 4 px;
				// at 160 dpi, (int)1.33 moves it up 1 px; at 240 dpi it moves up 2 px.
				if (metrics.densityDpi > 240)
					hMonth = (int) rect[41].bottom + (int) (metrics.densityDpi / 120.0F) * 2;
				else
					hMonth = (int) rect[41].bottom - (int) (metrics.densityDpi / 120.0F) * 1;
				// The baseline steps down before each entry, so the first entry sits one step
				// below the grid. At 160 dpi on a normal screen the step is (int)17.33 = 17,
				// within the 20 px per entry reserved by hIsMonthCount.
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
					// Entries are right-aligned 3 px from the right edge in the Gregorian-primary
					// layout, and left-aligned 4 px from the left edge otherwise. Alignment
					// returns to RIGHT after each left-aligned entry.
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

		// Events are gathered once and reused while eventLoaded stays true. hasEvent is reset to
		// all false only at that point. The calendar source depends on the platform level:
		// CalendarList from API 14 up, CalendarList2 below.
		if (!eventLoaded) {
			for (int xx = 0; xx <= 41; xx++) hasEvent[xx] = false;
			events.clear();
			events.addAll(mbDS.getFBEvents(month, year));
			if (Build.VERSION.SDK_INT >= 14) {
				events.addAll(cl.getEvents(String.valueOf(start), String.valueOf(end)));
			} else {
				events.addAll(cl2.getEvents(String.valueOf(start), String.valueOf(end)));
			}
			eventLoaded = true;
		}

		// le, lie, lie2 and lend run parallel to events, one entry per event at the same index,
		// and are rebuilt on every draw. le: "0" or the slot offset. lie: the segment start cell,
		// or "" when none is open. lie2: the segment end cell. lend: the closing day.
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

		// From here on hh2 is both the day-number text size and the height of one event slot. In
		// portrait it is 20% of a row. When that is below 10.5 px it becomes 10.5 scaled by
		// dpi/120. For example, row 121.47 gives 24.29, while row 40 at 240 dpi gives 10.5 × 2 =
		// 21.
		if (!landscape) {
			if (0.2F * row < 10.5F)
				hh2 = 10.5F * (metrics.densityDpi / 120.0F);
			else
				hh2 = 0.2F * row;
		} else if (!prefs.getBoolean("hijriPref", false)) {
			// Landscape without the Hijri line uses 30% of the row, with the same scaled 10.5
			// floor.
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
		// hEvent is the height left for event bars after the day number. A second line is also
		// subtracted when the Hijri number is drawn in the cell, which is every Hijri option
		// except "2". With row 121.47 and hh2 24.29 this is 72.89 with that line and 97.18 without
		// it.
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
		// firstdayPref is stored as a digit string and shifted down by one, with 0 wrapping to 6.
		// So "0" gives 6, "1" gives 0 and "3" gives 2. A non-numeric value throws
		// NumberFormatException. Cells whose weekday code equals prefweek get the weekend colour
		// and cut event bars. For bars to break at row ends, this must be the weekday of the
		// rightmost column.
		if (Integer.parseInt(prefs.getString("firstdayPref", "1")) - 1 == -1)
			prefweek = 6;
		else
			prefweek = Integer.parseInt(prefs.getString("firstdayPref", "1")) - 1;
		new Rect();
		Rect boundsh = new Rect();
		p.setLinearText(true);
		p.setColor(Color.BLACK);
		p.setStyle(Style.FILL_AND_STROKE);
		p.setStrokeWidth(0.5F);
		p.setAntiAlias(true);

		String prevM = "";
		for (int i = 0; i <= 41; i++) {
			// list must hold at least 42 "_"-separated entries, one per cell. Field 0 is the day
			// number, field 2 the month name, field 3 the part after the second "-" of today, and
			// field 4 the month number matched against event dates. Fields 5 to 7 are read as
			// described below.
			day_color = list.get(i).split("_");
			int sweek;
			int h;
			// Gregorian-primary layout: taken when Hijri is off, or when it is on with option "0".
			// Every other Hijri option uses the branch further down, which matches month names
			// against months2.
			if ((prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("0")) || !prefs.getBoolean("hijriPref", false)) {
				p.setTextAlign(Align.LEFT);
				if (prefs.getBoolean("hijriPref", false)) {
					// When the Hijri number is shown, field 5 holds that number and the weekday
					// code moves to field 6. A weekday code of "7" is mapped to 0, so sweek stays
					// within 0–6 like prefweek.
					if (day_color[6].equalsIgnoreCase("7")) sweek = 0;
					else sweek = Integer.parseInt(day_color[6]);
				} else if (day_color[5].equalsIgnoreCase("7")) {
					sweek = 0;
				} else {
					sweek = Integer.parseInt(day_color[5]);
				}
				// month is 1-based, so month − 1 indexes months. Only cells belonging to the shown
				// month get the normal colours, the today check and events. Leading and trailing
				// days are shaded and drawn in lighter colours.
				if (day_color[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
					// today must be formatted as day-MonthName-field3 to match. A hit hides the
					// go-to-today button and paints the cell light blue before the day number, so
					// the number stays on top. pRect goes back to LTGRAY afterwards.
					if (today.trim()
							.equalsIgnoreCase(day_color[0] + "-" + day_color[2] + "-" + day_color[3])) {
						gototoday.setVisibility(View.GONE);
						pRect.setColor(Color.rgb(147, 204, 234));
						c.drawRect(rect[i], pRect);
						pRect.setColor(Color.LTGRAY);
					}
					if (sweek == prefweek)
						p.setColor(Color.RED);
					else
						p.setColor(Color.BLACK);

					// hx is measured once, from the first day number drawn, and reused for every
					// cell. It is the glyph height plus 2 px when hh2 leaves at least 2 px spare,
					// else plus 1. The baseline rect.top + hh2 − (hh2 − hx) reduces to rect.top +
					// hx. For example, glyph height 17 with hh2 24.29 gives hx 19.
					if (hx == 0) {
						p.getTextBounds(day_color[0], 0, day_color[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					c.drawText(day_color[0], rect[i].left + 2.0F, rect[i].top + hh2 - (hh2 - hx), p);
				} else {
					pRect.setColor(Color.rgb(224, 224, 224));
					pRect.setAlpha(100);
					c.drawRect(rect[i], pRect);
					// Leaving pRect at alpha 0 has no effect on later drawing, because every later
					// use of pRect sets a full-opacity colour first.
					pRect.setAlpha(0);
					if (sweek == prefweek)
						p.setColor(Color.rgb(255, 178, 102));
					else
						p.setColor(Color.rgb(160, 160, 160));

					if (hx == 0) {
						p.getTextBounds(day_color[0], 0, day_color[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					c.drawText(day_color[0], rect[i].left + 2.0F, rect[i].top + hh2 - (hh2 - hx), p);
					p.setColor(Color.BLACK);
				}

				if (prefs.getBoolean("hijriPref", false)) {
					if (day_color[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
						p.setTextAlign(Align.RIGHT);
						p.setColor(Color.rgb(85, 107, 47));
						// The Hijri number sits at the bottom right of the cell, 2.5 px from the
						// right edge and 3 px above the bottom. That is the line reserved by
						// hEvent.
						c.drawText(day_color[5], rect[i].right - 2.5F, rect[i].bottom - 3.0F, p);
						p.setColor(Color.BLACK);
					} else {
						p.setTextAlign(Align.RIGHT);
						p.setColor(Color.rgb(85, 107, 47));
						c.drawText(day_color[5], rect[i].right - 2.5F, rect[i].bottom - 3.0F, p);
						p.setColor(Color.BLACK);
					}
				}

				if (day_color[2].trim().equalsIgnoreCase(months[month - 1].trim())) {
					ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();
					for (f = 0; f < events.size(); f++) {
						// start_time and end_time are read by character position: chars 5–6 are
						// the month and chars 8–9 the day, as in yyyy-MM-dd. A value shorter than
						// 10 chars throws StringIndexOutOfBoundsException, and non-digits there
						// throw NumberFormatException. Only the start month is compared with field
						// 4 of the cell.
						if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(5)) + String.valueOf(events.get(f).get("start_time").charAt(6))) == Integer.parseInt(day_color[4])) {
							// An empty end_time counts as a one-day span on its start day.
							// Otherwise the event covers every day from its start day to its end
							// day inclusive. With start day 3 and end day 5, the cells for days 3,
							// 4 and 5 each include it.
							if (events.get(f).get("end_time").equalsIgnoreCase("")) {
								if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(day_color[0])) {
									eventsToday.add(events.get(f));
									// lend receives the day on which the bar must close: the start
									// day for an event without end_time, the end day otherwise. It
									// is later compared as a string with field 0 of the cell, so
									// both must render the same integer text.
									lend.set(f,
											String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9)))));
								}
							} else {
								if (Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9))) >= Integer.parseInt(day_color[0])) {
									if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(day_color[0])) {
										eventsToday.add(events.get(f));
										lend.set(f,
												String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9)))));
									}
								}
							}
						}
					}

					// These flags track occupancy of this cell's four vertical event slots. They
					// start free in every cell and are set either when a new event claims a slot
					// or when a continuing event marks its slot again.
					Boolean p1 = false;
					Boolean p2 = false;
					Boolean p3 = false;
					Boolean p4 = false;
					float hes = hh2;

					// maxevents depends only on hEvent, hh2 and hx, which are the same for every
					// cell, so it is worked out once, on the first in-month cell. With hEvent
					// 72.89, hh2 24.29 and hx 19, the threshold is 24.29 − 19 + 24.29 = 29.58.
					// 72.89 / 3 = 24.30 fails and 72.89 / 2 = 36.45 passes, giving 2 slots.
					if (!mecalc) {
						if (hEvent / 4.0F > hh2 - hx + hes) maxevents = 4;
						else if (hEvent / 3.0F > hh2 - hx + hes) maxevents = 3;
						else if (hEvent / 2.0F > hh2 - hx + hes) maxevents = 2;
						else if (hEvent / 1.0F > hh2 - hx + hes) maxevents = 1;
						else maxevents = 0;

						mecalc = true;
					}

					// The "+" marks a cell holding more events than it has slots. It is drawn in
					// the day-number colour at the top right, on the baseline of the day number.
					if (eventsToday.size() > maxevents) {
						c.drawText("+", rect[i].right - 15.0F, rect[i].top + hh2 - (hh2 - hx), p);
					}
					// hasEvent is written only for in-month cells. Other cells keep the value from
					// the last reset when events were loaded.
					hasEvent[i] = eventsToday.size() > 0;
					for (f = 0; f < eventsToday.size(); f++) {
						// indexOf compares map contents. Two events with equal maps therefore
						// resolve to the first one's index and share its le, lie, lie2 and lend
						// entries.
						int eventIndex = events.indexOf(eventsToday.get(f));

						if (eventsToday.get(f).get("evecolor") != null)
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("evecolor")));
						else
							mTextPaint.setColor(Integer.parseInt(eventsToday.get(f).get("calcolor")));
						mTextPaint.setLinearText(true);
						// le holds "0" until the event gets a vertical slot in the current draw.
						// The first free slot among 1–4 that maxevents allows is taken, and le
						// stores its offset k × hh2 as a string. When every allowed slot in this
						// cell is taken, le stays "0" and nothing is drawn here. The next cell of
						// the same event then tries again.
						if (le.get(eventIndex).equalsIgnoreCase("0")) {
							if (maxevents > 0) {
								// Slots are tested in order p1, p2, p3, p4, so the lowest free
								// slot wins. With p1 taken, p2 free and maxevents 2, the event
								// gets slot 2 and le = 2 × hh2.
								if (p1) {
									if (p2) {
										if (p3) {
											if (!p4 && maxevents > 3) {
												hes = hh2 * 4.0F;
												p4 = true;
												le.set(eventIndex, String.valueOf(hes));
												lie.set(eventIndex, String.valueOf(i));
												// A bar segment is drawn only when it must end. That
												// is the cell whose weekday code equals prefweek,
												// where the row wraps, or the event's last day held
												// in lend. Otherwise lie keeps the start cell and
												// the bar grows across later cells.
												if (sweek == prefweek) {
													lie2.set(eventIndex, String.valueOf(i));
													mTextPaint.setTextSize(hh2 - 1.0F);
													mTextPaint.setTextScaleX(1.0F);
													// The segment spans from the left of its start cell
													// (lie) to the right of this cell (lie2), inset 2.5
													// px on each side. The vertical position uses topx,
													// the row of the closing cell. That is also the row
													// of the start cell, because segments are always cut
													// at the wrap column.
													int left = (int) (rect[Integer.parseInt(lie.get(eventIndex))].left + 2.5F);
													float topBase = 1.0F + hh2 + (row * topx + hh);
													// The top works out to le + row × topx + hh + 9, and
													// the bottom to hh2 + 1 px lower. Slots 2, 3 and 4
													// add 3, 6 and 9 px so stacked bars keep a gap. With
													// hh 31.2, row 121.47, topx 1, hh2 24.29 and slot 2,
													// this gives top (int)201.25 + 3 = 204 and bottom
													// (int)226.54 + 3 = 229.
													int top = (int) (Float.parseFloat(le.get(eventIndex)) - (1.0F + hh2) + topBase) + 9;
													int right = (int) (rect[Integer.parseInt(lie2.get(eventIndex))].right - 2.5F);
													float bottomBase = 1.0F + hh2 + (row * topx + hh);
													int bottom = (int) (Float.parseFloat(le.get(eventIndex)) + bottomBase) + 9;
													Rect bounds = new Rect(left, top, right, bottom);
													mTextPaint.setAntiAlias(false);
													// A timed event whose end_time equals its start_time
													// gets no filled bar; its name is drawn in the event
													// colour. Every other event gets a filled rectangle
													// in the event colour and white text. Anti-aliasing
													// is off for the fill so the bar edges stay crisp,
													// and back on for the text.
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
													// This equals 0.9 × (hh2 − 1) whenever the measured
													// glyph height is non-zero, so the name fits inside
													// a bar hh2 + 1 tall. For example, hh2 24.29 gives a
													// text size of 20.96.
													float size = target / h * (hh2 - 1.0F);
													mTextPaint.setTextSize(size);
													mTextPaint.setAntiAlias(true);
													if (eventsToday.get(f).get("name").trim().length() > 0) {
														// breakText counts how many leading characters fit
														// in the bar width at the current size. Only that
														// prefix is drawn, so long names are clipped at the
														// bar's right edge rather than overflowing into the
														// next cell. A blank name draws "x" so the bar still
														// shows a mark.
														int numofchars = mTextPaint.breakText(eventsToday.get(f).get("name"), true,
																bounds.width(), null);
														c.drawText(eventsToday.get(f).get("name"), 0,
																numofchars, bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													} else {
														c.drawText("x", bounds.left + 2.5F, bounds.bottom - 3.0F,
																mTextPaint);
													}
													// Clearing lie marks the segment as closed. If the
													// event goes on in the next row, the cell that sees
													// the empty lie starts a new segment there.
													lie.set(eventIndex, "");
												} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
											} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
										} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
									} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
							// The event already owns a slot from an earlier cell. An empty lie
							// means its previous segment was closed at a row end, so this cell
							// becomes the start of the next segment in the same slot.
							if (lie.get(eventIndex).equalsIgnoreCase(""))
								lie.set(eventIndex, String.valueOf(i));

							if (sweek == prefweek) {
								lie2.set(eventIndex, String.valueOf(i));
								mTextPaint.setTextSize(hh2 - 1.0F);
								mTextPaint.setTextScaleX(1.0F);
								Rect bounds;
								// The slot number is recovered by comparing le with k × hh2. The
								// exact float compare holds because le was written from the same
								// float product with String.valueOf, and Float.toString and
								// parseFloat round-trip a float exactly. The extra 3/6/9 px gap
								// must match the one used when the slot was first drawn.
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
							} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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

							// A continuing event marks its own slot as taken in this cell, so new
							// events that start later in eventsToday do not choose the same slot.
							if (maxevents > 0 && Float.parseFloat(le.get(eventIndex)) == hh2) p1 = true;
							if (maxevents > 1 && Float.parseFloat(le.get(eventIndex)) == 2.0F * hh2) p2 = true;
							if (maxevents > 2 && Float.parseFloat(le.get(eventIndex)) == 3.0F * hh2) p3 = true;
							if (maxevents > 3 && Float.parseFloat(le.get(eventIndex)) == 4.0F * hh2) p4 = true;
						}
					}
				}
			} else {
				// Hijri-primary layout. The weekday code always comes from field 6, and field 2 is
				// matched against months2 instead of months.
				if (day_color[6].equalsIgnoreCase("7")) sweek = 0;
				else sweek = Integer.parseInt(day_color[6]);

				if (day_color[2].trim().equalsIgnoreCase(months2[month - 1].trim())) {
					if (today.trim()
							.equalsIgnoreCase(day_color[0] + "-" + day_color[2] + "-" + day_color[3])) {
						gototoday.setVisibility(View.GONE);
						pRect.setColor(Color.rgb(147, 204, 234));
						c.drawRect(rect[i], pRect);
						pRect.setColor(Color.LTGRAY);
					}
					p.setColor(Color.BLACK);
					// Option "1" also draws field 5, the secondary day number, at the bottom left
					// of the cell. col × leftx equals the cell's left edge.
					if (prefs.getBoolean("hijriPref", false) && prefs.getString("hijrioptionPref", "0").equalsIgnoreCase("1")) {
						p.setTextAlign(Align.LEFT);
						if (isMonthCount > 0 && landscape && !onetitle) {
							// prevM starts empty and persists across all 42 cells, in and out of
							// the month. The first cell, and each cell where field 7 changes, gets
							// a "/" plus a short month name. Field 7 must be "1"–"12" to index
							// monthsx; "3", for example, gives a label like "14/Mar".
							if (!day_color[7].equalsIgnoreCase(prevM)) {
								prevM = day_color[7];
								c.drawText(day_color[5] + "/" + monthsx[Integer.parseInt(prevM) - 1],
										col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							} else {
								c.drawText(day_color[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							}
						} else {
							c.drawText(day_color[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
						}
					}
					// In this layout the day number is right-aligned at the top right of the cell.
					// Its baseline is at the cell top + hh2 − 0.39 rather than at hx.
					p.setTextAlign(Align.RIGHT);

					if (sweek == prefweek)
						p.setColor(Color.RED);
					else
						p.setColor(Color.rgb(85, 107, 47));

					if (hx == 0) {
						p.getTextBounds(day_color[0], 0, day_color[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					if (isMonthCount > 0 && landscape && !onetitle) {
						c.drawText(day_color[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					} else {
						c.drawText(day_color[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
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
							if (!day_color[7].equalsIgnoreCase(prevM)) {
								prevM = day_color[7];
								c.drawText(day_color[5] + "/" + monthsx[Integer.parseInt(prevM) - 1],
										col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							} else {
								c.drawText(day_color[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
							}
						} else {
							c.drawText(day_color[5], col * leftx + 2.5F, rect[i].bottom - 3.0F, p);
						}
					}
					p.setTextAlign(Align.RIGHT);
					if (sweek == prefweek)
						p.setColor(Color.rgb(255, 178, 102));
					else
						p.setColor(Color.rgb(160, 160, 160));

					if (hx == 0) {
						p.getTextBounds(day_color[0], 0, day_color[0].length(), boundsh);
						if ((int) hh2 - boundsh.height() >= 2)
							hx = boundsh.height() + 2;
						else
							hx = boundsh.height() + 1;
					}
					if (isMonthCount > 0 && landscape && !onetitle) {
						c.drawText(day_color[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					} else {
						c.drawText(day_color[0], rect[i].right - 2.5F, row * topx + hh + hh2 - 0.39F, p);
					}
				}

				if (day_color[2].trim().equalsIgnoreCase(months2[month - 1].trim())) {
					ArrayList<HashMap<String, String>> eventsToday = new ArrayList<HashMap<String, String>>();
					for (f = 0; f < events.size(); f++) {
						if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(5)) + String.valueOf(events.get(f).get("start_time").charAt(6))) == Integer.parseInt(day_color[4])) {
							if (events.get(f).get("end_time").equalsIgnoreCase("")) {
								if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(day_color[0])) {
									eventsToday.add(events.get(f));
									lend.set(f,
											String.valueOf(Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9)))));
								}
							} else {
								if (Integer.parseInt(String.valueOf(events.get(f).get("end_time").charAt(8)) + String.valueOf(events.get(f).get("end_time").charAt(9))) >= Integer.parseInt(day_color[0])) {
									if (Integer.parseInt(String.valueOf(events.get(f).get("start_time").charAt(8)) + String.valueOf(events.get(f).get("start_time").charAt(9))) <= Integer.parseInt(day_color[0])) {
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

					// The "+" goes on the left here because the day number takes the top right in
					// this layout.
					if (eventsToday.size() > maxevents) {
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
						// Same slot and segment logic as the Gregorian layout above. Here a blank
						// name is drawn as is, with no "x" fallback.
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
												} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
											} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
										} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
									} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
							} else if (lend.get(eventIndex).equalsIgnoreCase(day_color[0])) {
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
			// leftx and topx track the column and row of cell i. They wrap after every 7th cell,
			// in step with initCell, and topx feeds the vertical position of the event bars.
			if ((i + 1) % 7 == 0) {
				leftx = 0.0F;
				topx += 1.0F;
			} else {
				leftx += 1.0F;
			}
		}
	}

	/**
	 * Builds the background rectangles and the 42 cell rectangles from hh, col, row and
	 * hIsMonthCount. These must already be set.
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
				// In portrait with a month list, rectBackground stops above the list area.
				// rectBackground2 always reaches the bottom of the bitmap.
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
					// Cell i sits in column leftx and row topx, with its top offset by the header
					// height hh. With col 68.57, row 121.47 and hh 31.2, cell 9 (column 2, row 1)
					// spans x 137.14–205.71 and y 152.67–274.14.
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
			// Wraps to the next row after every 7th cell, giving 6 rows × 7 columns.
			// rect[41].bottom is therefore hh + 6 × row.
			if ((i + 1) % 7 == 0) {
				leftx = 0.0F;
				topx += 1.0F;
			} else {
				leftx += 1.0F;
			}
		}
	}

	/**
	 * The index is 0-based (0 = January). Values outside 0–11 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getMonthAsString(int i) {
		return months[i];
	}

	/**
	 * The index is 0-based (0 = January). The value comes from the fixed table, so index 1 always
	 * returns 28.
	 */
	private int getNumberOfDaysOfMonth(int i) {
		return daysOfMonth[i];
	}

	/**
	 * Returns the raw "_"-separated descriptor of a cell. Positions 0–41 are the grid cells in row
	 * order.
	 */
	public String getItem(int position) {
		return list.get(position);
	}

	public int getCurrentDayOfMonth() {
		return currentDayOfMonth;
	}
}
