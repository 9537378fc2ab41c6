package com.velletec.muslimcalendar;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One event's details: title, day and time, location, description and reminders, read through
 * CalendarList. Shown as a dialog placed by setDialogParams, or inside EventInfoActivity.
 */
public class EventInfoFragment extends DialogFragment {
	private final Context mContext;
	private final long mEventId;
	private final long mStartMillis;
	private final long mEndMillis;
	private final boolean mIsDialog;
	private int mX = -1, mY = -1, mMinTop;

	public EventInfoFragment(Context context, long eventId, long startMillis, long endMillis, int attendeeResponse,
			boolean isDialog, int windowStyle, ArrayList reminders) {
		mContext = context;
		mEventId = eventId;
		mStartMillis = startMillis;
		mEndMillis = endMillis;
		mIsDialog = isDialog;
		setShowsDialog(isDialog);
	}

	public void setDialogParams(int x, int y, int minTop) {
		mX = x;
		mY = y;
		mMinTop = minTop;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mIsDialog && mX >= 0) {
			// The corner goes half way to (x, y), so a dialog half the screen's size centres on that
			// point; it stays below the action bar.
			WindowManager.LayoutParams a = getDialog().getWindow().getAttributes();
			a.gravity = Gravity.LEFT | Gravity.TOP;
			a.x = mX / 2;
			a.y = Math.max(mY / 2, mMinTop);
			getDialog().getWindow().setAttributes(a);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(16, 16, 16, 16);
		CalendarList cl = new CalendarList(mContext);
		ArrayList<HashMap<String, String>> event = cl.getEventByID(mEventId, mStartMillis, mEndMillis);
		if (event.isEmpty()) {
			addText(layout, activity.getString(R.string.no_title_label));
			return layout;
		}
		HashMap<String, String> e = event.get(0);
		if (e.get("name") == null) e.put("name", "");
		// The title, day and time, location and colour rows are EventAdapter's, in the calendar mode shown.
		EventAdapter adapter = new EventAdapter(activity, event, MainActivity.getInstance().getJulianMode() ? '0' : '1');
		layout.addView(adapter.getView(0, null, layout));
		if (!"null".equals(e.get("desc")) && e.get("desc").length() > 0) addText(layout, e.get("desc"));
		for (HashMap<String, String> r : cl.getReminders(Long.parseLong(e.get("eid")))) {
			addText(layout, "Reminder: " + r.get("minutes") + " minutes before");
		}
		return layout;
	}

	private void addText(LinearLayout layout, String text) {
		TextView tv = new TextView(layout.getContext());
		tv.setText(text);
		tv.setPadding(0, 8, 0, 0);
		layout.addView(tv);
	}
}
