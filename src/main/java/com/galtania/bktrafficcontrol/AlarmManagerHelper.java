/*
 * Restarts AlarmService with the START_SERVICE action in two cases: when the device finishes
 * booting, and when the app's own SYSTEM_KILL broadcast arrives. Only the boot path adds the extra
 * BOOT=YES.
 */
package com.galtania.bktrafficcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerHelper extends BroadcastReceiver {

	private static final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Actions are matched ignoring case, and any other action is ignored.
		if (intent.getAction().equalsIgnoreCase(BOOT_ACTION)) {
			Intent i = new Intent(mContext, AlarmService.class);
			i.setAction("START_SERVICE");
			i.putExtra("BOOT", "YES");
			mContext.startService(i);
		} else if(intent.getAction().equalsIgnoreCase("com.galtania.bktrafficcontrol.SYSTEM_KILL")) {
			Intent i = new Intent(mContext, AlarmService.class);
			i.setAction("START_SERVICE");
			mContext.startService(i);
		}
	}
}
