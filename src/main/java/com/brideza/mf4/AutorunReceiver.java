package com.brideza.mf4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AutorunReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// A missing preference counts as enabled, so the service starts even before first-run
		// setup has saved anything.
		boolean notif = prefs.getBoolean("NOTIFICATIONS", true);
		if(notif){
			context.startService(new Intent(context, NotificationService.class));
		}
	}
}
