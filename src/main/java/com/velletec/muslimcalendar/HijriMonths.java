package com.velletec.muslimcalendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.actionbarsherlock.app.SherlockActivity;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

import java.util.ArrayList;

/**
 * The twelve months of the current Hijri year with their names and lengths. Renaming a month and
 * changing its length is the premium "adjusted hijri months" feature; unpaid, a change offers the
 * unlock through the store.
 */
public class HijriMonths extends SherlockActivity {
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private int hijriYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Hijri months");
		hijriYear = MainActivity.getInstance().getHijriCurrYear();
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		list.setAdapter(adapter);
		setContentView(list);
		refresh();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				edit(position + 1);
			}
		});
	}

	void refresh() {
		rows.clear();
		for (int m = 1; m <= 12; m++) {
			rows.add(MainActivity.getInstance().getmbDS().getHijriMonth(m) + " " + hijriYear + " : " + length(m) + " days");
		}
		adapter.notifyDataSetChanged();
	}

	/** The length the arithmetic calendar gives the month. */
	int computedLength(int m) {
		return new DateTime(hijriYear, m, 1, 12, 1, 1, 1, IslamicChronology.getInstance()).dayOfMonth().getMaximumValue();
	}

	int length(int m) {
		int days = MainActivity.getInstance().getmbDS().getHijriMonthDays(m, hijriYear);
		return days == 0 ? computedLength(m) : days;
	}

	void edit(final int m) {
		final MainActivity main = MainActivity.getInstance();
		if (!main.mIsPremium) {
			main.mHelper.launchPurchaseFlow(this, MainActivity.SKU_PREMIUM, MainActivity.RC_REQUEST, main.mPurchaseFinishedListener, "budia");
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setText(main.getmbDS().getHijriMonth(m));
		layout.addView(name);
		final RadioGroup group = new RadioGroup(this);
		for (int days = 29; days <= 30; days++) {
			RadioButton rb = new RadioButton(this);
			rb.setText(days + " days");
			rb.setId(days);
			group.addView(rb);
		}
		group.check(length(m));
		layout.addView(group);
		new AlertDialog.Builder(this).setTitle("Hijri month").setView(layout)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						save(m, name.getText().toString(), group.getCheckedRadioButtonId());
					}
				}).setNegativeButton("Cancel", null).show();
	}

	/** Stores the month's name and length; needs premium. */
	void save(int m, String name, int days) {
		MainActivity main = MainActivity.getInstance();
		if (!main.mIsPremium) return;
		if (name.length() > 0) {
			main.getmbDS().setHijriMonth(m, name);
			main.months2[m - 1] = name;
		}
		if (days != length(m)) {
			main.getmbDS().setHijriMonthDays(m, hijriYear, days);
			DateTime day29 = new DateTime(hijriYear, m, 29, 12, 1, 1, 1, IslamicChronology.getInstance());
			String ndate2 = key(day29);
			if (days != computedLength(m)) {
				if (days == 30) {
					// The computed first day of the next month shows as this month's 30th; later days move back one.
					DateTime next = new DateTime(hijriYear, m, 1, 12, 1, 1, 1, IslamicChronology.getInstance()).plusMonths(1);
					main.getmbDS().setHijriMonthDaysx(computed(next), ndate2, -1, 30, 0);
				} else {
					// The 30th becomes the next month's 1st: days after the 29th move on one.
					main.getmbDS().setHijriMonthDaysx(computed(day29), ndate2, 1, 29, 0);
				}
			} else {
				// Back to the computed length: the same month again removes its adjustment.
				main.getmbDS().setHijriMonthDaysx("", ndate2, 0, 0, 0);
			}
		}
		if (Setting.getInstance() != null) Setting.getInstance().setChanged();
		refresh();
	}

	/** The computed date that earlier months' adjustments show as this day. */
	String computed(DateTime shown) {
		return key(shown.minusDays(Integer.parseInt(MainActivity.getInstance().getmbDS().getAddHijrix(key(shown)))));
	}

	/** "yyyy-MM-dd", zero-padded, as the hijrimonthdays3 rows hold dates. */
	static String key(DateTime d) {
		return String.format("%d-%02d-%02d", d.getYear(), d.getMonthOfYear(), d.getDayOfMonth());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!MainActivity.getInstance().mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
