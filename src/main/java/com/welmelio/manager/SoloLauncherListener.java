/*
 * Broadcasts the activity's appLabel as the theme name and this app's package name as the package,
 * then starts the separate launch intent and finishes the activity.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class SoloLauncherListener implements DialogInterface.OnClickListener {

	final Main activity;
	private final Intent broadcastIntent;
	private final Intent launchIntent;
	
	SoloLauncherListener(Main activity, Intent broadcastIntent, Intent launchIntent) {
		this.activity = activity;
		this.broadcastIntent = broadcastIntent;
		this.launchIntent = launchIntent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		try {

			broadcastIntent.putExtra("EXTRA_THEMENAME", activity.appLabel);
			broadcastIntent.putExtra("EXTRA_PACKAGENAME", Main.packageName);
			// Because the broadcast comes before startActivity, a missing launch target still
			// leaves it sent; that failure and any null are only logged.
			activity.sendBroadcast(broadcastIntent);
			activity.startActivity(launchIntent);
			activity.finish();

		} catch (ActivityNotFoundException e) {
			Log.e("manager_solo", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_solo", " " + e.getMessage());
		}
	}

}
