package com.velletec.muslimcalendar;

import android.content.Context;

/**
 * The event list for platforms below API 14. The app needs API 14, so it reads events as
 * CalendarList does.
 */
public class CalendarList2 extends CalendarList {

	CalendarList2(Context context) {
		super(context);
	}
}
