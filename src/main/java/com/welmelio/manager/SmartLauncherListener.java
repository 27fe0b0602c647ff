/*
 * On a click, this adds this app's package name under the "package" extra, starts the held intent
 * in a new task and finishes the activity. A missing target activity or a null is only logged, and
 * the activity stays open.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class SmartLauncherListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent intent;
	
	SmartLauncherListener(Main activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		
		try {

			intent.putExtra("package", Main.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();

		} catch (ActivityNotFoundException e) {
			Log.e("manager_smart", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_smart", " " + e.getMessage());
		}
	}

}
