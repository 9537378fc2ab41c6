/*
 * Tests MainActivity's popup menu routes, its start-up state, and the per-month background image
 * flow. The image flow covers picking from a file manager or the device picker, cropping, drawing
 * behind the cells and removing. Background checks read pixels from the activity's drawn bitmap,
 * so those tests run in native graphics mode. The stored background is looked up by the current
 * Hijri month and the "year" preference.
 */
package com.velletec.muslimcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBillingTest {
	private final AppDriver app = new AppDriver();

	@Before
	public void provider() {
		AppDriver.registerProvider();
	}

	@Test
	public void eachPopupItemReachesItsHandler() {
		// Each menu item is matched to its handler: Location starts for result with code 4,
		// Setting with 1, "Go to date" starts the insert editor, Calendar List opens a dialog, and
		// "Update background" starts for result with 9162.
		app.start();
		ShadowActivity shadow = shadowOf(app.activity);
		app.menu("Location");
		ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult();
		assertEquals(SimplebarActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(4, r.requestCode);
		app.menu("Setting");
		r = shadow.getNextStartedActivityForResult();
		assertEquals(Setting.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(1, r.requestCode);
		app.menu("Go to date");
		assertEquals(Intent.ACTION_INSERT, shadow.getNextStartedActivity().getAction());
		app.menu("Calendar List");
		assertEquals("Calendar List", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		app.menu("Update background");
		r = shadow.getNextStartedActivityForResult();
		assertEquals(9162, r.requestCode);
	}

	@Test
	public void startsUnpaidWithTheHijriAdjustmentsReset() {
		// The database is changed before start: month 10 is renamed and a day count is added for
		// 1448/10. After start, month 10 reads "Shawwal" and that count reads 0, and no alert
		// dialog was shown.
		MySQLiteHelper h = new MySQLiteHelper(AppDriver.context());
		h.getWritableDatabase().execSQL("UPDATE hijrimonths SET months = 'Syawal' WHERE id = 10");
		h.getWritableDatabase().execSQL("INSERT INTO hijrimonthdays (nyear, nmonth, ndays) VALUES (1448, 10, 30)");
		h.close();
		app.start();
		assertFalse(app.activity.mIsPremium);
		assertEquals("Shawwal", app.activity.getmbDS().getHijriMonth(10));
		assertEquals(0, app.activity.getmbDS().getHijriMonthDays(10, 1448));
		assertTrue("no error dialog", ShadowAlertDialog.getLatestAlertDialog() == null);
	}

	/** Whether a point inside a cell of the drawn month shows the picked image's green. */
	private boolean cellShowsImage() {
		// Day 15 is used unless today is the 15th, then day 16, which avoids today's cell. The
		// pixel sits 4 px inside the cell's lower-left corner.
		RectF r = ((RectF[]) AppDriver.field(app.activity, "rect"))[app.cell(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) == 15 ? 16 : 15)];
		int px = ((Bitmap) AppDriver.field(app.activity, "bmp")).getPixel((int) r.left + 4, (int) r.bottom - 4);
		// The test image is rgb(0, 160, 0), so these thresholds accept it and reject an unpainted
		// cell.
		return Color.green(px) > 150 && Color.red(px) < 100 && Color.blue(px) < 100;
	}

	/** A solid green PNG in the cache folder. */
	private File greenImage(String name) throws Exception {
		// A 40×60 opaque image saved as PNG, which is lossless, so the pixels keep their exact
		// green.
		Bitmap green = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.rgb(0, 160, 0));
		File image = new File(app.activity.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(image)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return image;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFileManagersImageBecomesTheBackgroundAndAMissingFileLeavesThePlainGrid() throws Exception {
		app.start();
		app.menu("Update background");
		// a file manager's answer: the media query finds no row, so the uri's own path is used
		app.activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(greenImage("from-files.png"))));
		// The stored path must name a non-empty file copied from the picked image.
		String stored = app.activity.getmbDS().getBackground(app.activity.getCurrentHijriMonth(), AppDriver.prefs().getInt("year", 0));
		assertTrue(stored, new File(stored).length() > 0);
		assertTrue(cellShowsImage());
		// With the file deleted, flinging up then down redraws the month, which must then skip the
		// missing image.
		assertTrue(new File(stored).delete());
		app.fling("up");
		app.fling("down");
		assertFalse("the month is drawn without the missing image", cellShowsImage());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedAndCroppedImageBecomesTheMonthsBackgroundUntilRemoved() throws Exception {
		app.start();
		ShadowActivity shadow = shadowOf(app.activity);
		app.menu("Update background");
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// the device's picker answers with a green image
		File image = greenImage("picked.png");
		// The picker's OK result starts the crop screen for result, with request code 6709.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(6709, crop.requestCode);
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.intent.getComponent().getClassName());
		// the crop screen writes its output and answers OK
		greenImage("cropped");
		// Until the crop screen answers, nothing is drawn behind the cells.
		assertFalse(cellShowsImage());
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		AppDriver.idle();
		int month = app.activity.getCurrentHijriMonth(), year = AppDriver.prefs().getInt("year", 0);
		String stored = app.activity.getmbDS().getBackground(month, year);
		assertTrue(stored, new File(stored).exists());
		assertTrue("the image is drawn behind the cells", cellShowsImage());
		// Removing the background clears the stored path to "", deletes the file and redraws the
		// plain grid.
		app.menu("Remove background");
		assertEquals("", app.activity.getmbDS().getBackground(month, year));
		assertFalse(new File(stored).exists());
		assertFalse("the plain grid is back", cellShowsImage());
	}
}
