/*
 * Launches the held intent with this app's package name as the theme-package extra, then finishes
 * the activity.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

class AviateLaunchListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent intent;
	
	AviateLaunchListener(Main activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		try {
			intent.putExtra("THEME_PACKAGE", Main.packageName);
			// setFlags replaces any flags already on the intent with only the new-task flag,
			// unlike the addFlags used by the other launch listeners.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} catch (ActivityNotFoundException e) {
			// A missing target activity shows a long toast asking for an update; a null is only
			// logged.
			Toast.makeText(activity.getBaseContext(),
					"Please update Aviate to latest version first",
					Toast.LENGTH_LONG).show();
		} catch (NullPointerException e) {
			Log.e("manager_aviate", " " + e.getMessage());
		}
	}

}
