/*
 * Stand-in for a store purchase record (the billing service is not rebuilt here). The stand-in
 * billing helper never makes one.
 */
package com.velletec.muslimcalendar.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
