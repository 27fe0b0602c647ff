/*
 * Broadcasts the activity's launchPackage, a type of 1 and this app's package name on the held
 * intent. It then starts the activity's own launchIntent field, not an intent passed in, and
 * finishes the activity.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class NextLauncherListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent broadcastIntent;
	
	NextLauncherListener(Main activity, Intent broadcastIntent) {
		this.activity = activity;
		this.broadcastIntent = broadcastIntent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		try {

			broadcastIntent.putExtra("launcher_pkgname", activity.launchPackage);
			broadcastIntent.putExtra("type", 1);
			broadcastIntent.putExtra("pkgname", Main.packageName);
			// The broadcast goes first, so a failed launch still leaves it sent, and both errors
			// are only logged.
			activity.sendBroadcast(broadcastIntent);
			activity.startActivity(activity.launchIntent);
			activity.finish();

		} catch (ActivityNotFoundException e) {

			Log.e("manager_next", " " + e.getMessage());

		} catch (NullPointerException e) {

			Log.e("manager_next", " " + e.getMessage());

		}

	}

}
