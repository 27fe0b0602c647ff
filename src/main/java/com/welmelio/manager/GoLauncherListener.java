/*
 * Sends a broadcast carrying this app's package name and a type value of 1, then starts a separate
 * launch intent and finishes the activity. Because the broadcast is sent before startActivity, it
 * has already gone out if the launch then fails; that failure only produces a log line.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class GoLauncherListener implements DialogInterface.OnClickListener {

	final Main activity;
	private final Intent broadcastIntent;
	private final Intent launchIntent;
	
	GoLauncherListener(Main activity, Intent broadcastIntent, Intent launchIntent) {
		this.activity = activity;
		this.broadcastIntent = broadcastIntent;
		this.launchIntent = launchIntent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		try {

			// The extras below accumulate on the stored intent across clicks.
			broadcastIntent.putExtra("type", 1);
			broadcastIntent.putExtra("pkgname", Main.packageName);
			activity.sendBroadcast(broadcastIntent);
			activity.startActivity(launchIntent);
			activity.finish();

		} catch (ActivityNotFoundException e) {
			Log.e("manager_go", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_go", " " + e.getMessage());
		}
	}

}
