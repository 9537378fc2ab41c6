/*
 * Stand-in for the store's inventory of owned items (the billing service is not rebuilt here).
 * The stand-in billing helper hands out an empty one: nothing is owned.
 */
package com.velletec.muslimcalendar.util;

import java.util.HashMap;

public class Inventory {
	private final HashMap<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
