package com.velletec.muslimcalendar;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the assets, each loaded once.
 */
public class FontCache {
	private static final HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static synchronized Typeface get(String path, Context context) {
		Typeface tf = fonts.get(path);
		if (tf == null) {
			tf = Typeface.createFromAsset(context.getAssets(), path);
			fonts.put(path, tf);
		}
		return tf;
	}
}
