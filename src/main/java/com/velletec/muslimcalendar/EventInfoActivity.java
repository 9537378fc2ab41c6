package com.velletec.muslimcalendar;

import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Shows one event full screen: ACTION_VIEW on content://com.android.calendar/events/<id>, with the
 * beginTime and endTime extras as strings of millis.
 */
public class EventInfoActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		long eventId = Long.parseLong(data.getLastPathSegment());
		long begin = Long.parseLong(getIntent().getStringExtra("beginTime"));
		long end = Long.parseLong(getIntent().getStringExtra("endTime"));
		if (savedInstanceState == null) {
			EventInfoFragment fragment = new EventInfoFragment(this, eventId, begin, end,
					getIntent().getIntExtra("attendeeStatus", 0), false, 0, null);
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "EventInfoFragment").commit();
		}
	}
}
