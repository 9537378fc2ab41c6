package com.velletec.muslimcalendar;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * The day, week and agenda lists (key_restore_view 2, 3 and 1) of the events from beginTime on, in
 * EventAdapter rows; a tap opens the event in EventInfoActivity. The agenda runs 30 days.
 */
public class FragmentActivity extends SherlockActivity {
	static final int VIEW_AGENDA = 1, VIEW_DAY = 2, VIEW_WEEK = 3;
	static final int AGENDA_DAYS = 30;
	private static FragmentActivity instance;
	public TextView tv_subtitle;
	private final ArrayList<HashMap<String, String>> events = new ArrayList<HashMap<String, String>>();

	public static FragmentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		int view = getIntent().getIntExtra("key_restore_view", VIEW_AGENDA);
		long[] range = range(view, getIntent().getLongExtra("beginTime", System.currentTimeMillis()),
				Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("firstdayPref", "1")), zone());
		getSupportActionBar().setTitle(view == VIEW_DAY ? "Day View" : view == VIEW_WEEK ? "Week View" : "Agenda View");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		tv_subtitle = new TextView(this);
		layout.addView(tv_subtitle);
		ListView list = new ListView(this);
		layout.addView(list);
		setContentView(layout);

		events.addAll(new CalendarList(getApplicationContext()).getEvents(String.valueOf(range[0]), String.valueOf(range[1])));
		list.setAdapter(new EventAdapter(this, events, MainActivity.getInstance().getJulianMode() ? '0' : '1'));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, String> e = events.get(position);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(e.get("eid"))));
				intent.setClass(FragmentActivity.this, EventInfoActivity.class);
				intent.putExtra("beginTime", e.get("starttime"));
				intent.putExtra("endTime", e.get("endtime"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

	/** The shown zone: the default location's, else the device's. */
	static TimeZone zone() {
		ArrayList<HashMap<String, String>> loc = MainActivity.getInstance().getmbDS().getDefaultLocations();
		return loc.size() > 0 ? TimeZone.getTimeZone(loc.get(0).get("timezoneid").trim()) : TimeZone.getDefault();
	}

	/**
	 * Start and end millis of the view that holds the day of begin: that day, its week starting on
	 * firstday (0 Sunday … 6 Saturday), or AGENDA_DAYS days from it.
	 */
	static long[] range(int view, long begin, int firstday, TimeZone zone) {
		Calendar c = Calendar.getInstance(zone);
		c.setTimeInMillis(begin);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		int days = 1;
		if (view == VIEW_WEEK) {
			c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - 1 - firstday + 7) % 7));
			days = 7;
		} else if (view == VIEW_AGENDA) {
			days = AGENDA_DAYS;
		}
		long start = c.getTimeInMillis();
		c.add(Calendar.DATE, days);
		return new long[] { start, c.getTimeInMillis() - 1 };
	}
}
