/*
 * On a click, this puts this app's package name under a theme-name extra on the held intent,
 * launches it as a new task and then finishes the activity. If no activity resolves or a null
 * turns up, the error is logged and the activity stays.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class AdwLauncherListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent intent;
	
	AdwLauncherListener(Main activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		
		try {

			intent.putExtra("org.adw.launcher.theme.NAME",
					Main.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();

		} catch (ActivityNotFoundException e) {
			Log.e("manager_adw", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_adw", " " + e.getMessage());
		}
	}

}
