package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void start() {
		AppDriver.registerProvider();
		app.start();
	}

	private SimplebarActivity locations() {
		SimplebarActivity s = Robolectric.buildActivity(SimplebarActivity.class).setup().get();
		AppDriver.idle();
		return s;
	}

	private void add(SimplebarActivity s, String name, boolean isDefault) {
		s.addCurrentLocation();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.userInputx)).setText(name);
		((CheckBox) d.findViewById(R.id.chkDefault)).setChecked(isDefault);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
	}

	private static void devicePosition(Context c, double lat, double lon, String zone) {
		TimeZone.setDefault(TimeZone.getTimeZone(zone));
		LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(l);
	}

	@Test
	public void addingLocationsKeepsOneDefaultAndTheMonthShowsItsClock() throws Exception {
		TimeZone device = TimeZone.getDefault();
		try {
			SimplebarActivity s = locations();
			devicePosition(s, -6.2, 106.8, "Asia/Jakarta");
			add(s, "", true);
			assertEquals("Please give a name for your location", ShadowToast.getTextOfLatestToast());
			add(s, "Jakarta", true);
			devicePosition(s, 51.5, -0.1, "Europe/London");
			add(s, "London", false);
			ArrayList<HashMap<String, String>> all = app.activity.getmbDS().getLocations();
			assertEquals(2, all.size());
			assertEquals("Jakarta", app.activity.getmbDS().getDefaultLocations().get(0).get("cityname"));
			assertEquals(1, AppDriver.prefs().getInt("changed", 0));

			// back on the month, the default location's clock and offset show every second
			s.finish();
			app.activity.onActivityResult(4, 0, null);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(app.subtitle(), app.subtitle().endsWith("(GMT+07:00)"));
			String first = app.subtitle();
			Thread.sleep(1100);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
			assertTrue(!first.equals(app.subtitle()));

			// the other becomes the default, then the first is deleted
			app.activity.getmbDS().setLocation(Integer.parseInt(all.get(0).get("id")));
			assertEquals("London", app.activity.getmbDS().getDefaultLocations().get(0).get("cityname"));
			app.activity.getmbDS().deleteLocation(Integer.parseInt(all.get(1).get("id")));
			assertEquals(1, app.activity.getmbDS().getLocations().size());
		} finally {
			TimeZone.setDefault(device);
		}
	}

	@Test
	public void withoutAPositionItSaysSo() {
		SimplebarActivity s = locations();
		LocationManager lm = (LocationManager) s.getSystemService(Context.LOCATION_SERVICE);
		for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, false);
		s.addCurrentLocation();
		assertEquals("Your position is not available", ShadowToast.getTextOfLatestToast());
	}
}
