package com.velletec.muslimcalendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.TimeZone;

/**
 * The location screen: the saved locations (Fragment2) and the device's current location added
 * with a name, its time zone and the default flag. A change of the default sets "changed", so the
 * month reloads on return.
 */
public class SimplebarActivity extends SherlockFragmentActivity {
	static final int ADD_LOCATION = 10;
	private LocationManager locationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("changed", 0).commit();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment2()).commit();
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, ADD_LOCATION, 10, "Add").setIcon(R.drawable.location).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getItemId() == ADD_LOCATION) {
			addCurrentLocation();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Takes the device's last position, or waits for one. */
	void addCurrentLocation() {
		String provider = locationManager.getBestProvider(new Criteria(), true);
		Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
		if (location != null) {
			askName(location);
		} else if (provider != null) {
			Toast.makeText(this, "Waiting for your position", Toast.LENGTH_SHORT).show();
			locationManager.requestSingleUpdate(provider, new LocationListener() {
				public void onLocationChanged(Location loc) {
					askName(loc);
				}

				public void onProviderDisabled(String p) {
				}

				public void onProviderEnabled(String p) {
				}

				public void onStatusChanged(String p, int status, Bundle extras) {
				}
			}, null);
		} else {
			Toast.makeText(this, "Your position is not available", Toast.LENGTH_SHORT).show();
		}
	}

	/** Asks the name and default flag of the position, in the device's time zone. */
	void askName(final Location location) {
		final TimeZone zone = TimeZone.getDefault();
		View v = getLayoutInflater().inflate(R.layout.set_location_name, null);
		final EditText input = (EditText) v.findViewById(R.id.userInputx);
		final EditText input2 = (EditText) v.findViewById(R.id.userInputy);
		final CheckBox chk = (CheckBox) v.findViewById(R.id.chkDefault);
		input2.setText(zone.getDisplayName());
		input2.setEnabled(false);
		new AlertDialog.Builder(this).setTitle("Add location").setView(v)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String cityname = input.getText().toString();
						if (cityname.isEmpty()) {
							Toast.makeText(SimplebarActivity.this, "Please give a name for your location", Toast.LENGTH_SHORT).show();
							return;
						}
						MainActivity.getInstance().getmbDS().insertLocations(cityname.replaceAll("'", "`"), zone.getDisplayName(),
								zone.getID(), String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
								chk.isChecked() ? 1 : 0);
						Fragment2.getInstance().getAdapter().updateData();
						if (chk.isChecked()) {
							Fragment2.getInstance().locationChanged();
						}
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
