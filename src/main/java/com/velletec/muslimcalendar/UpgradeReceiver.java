/*
 * Passes each received broadcast's context to Utils.trySyncAndDisableUpgradeReceiver.
 */
package com.velletec.muslimcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpgradeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) { 
		Utils.trySyncAndDisableUpgradeReceiver(context);
	}
}
