/*
 * On a dialog button click, this tags the stored intent with this app's package name, starts it in
 * a new task and closes the activity. If no activity matches or a null turns up, the error is only
 * logged and the activity stays open.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class ActionLauncherListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent intent;
	
	ActionLauncherListener(Main activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		try {

			intent.putExtra("apply_icon_pack", Main.packageName);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();

		} catch (ActivityNotFoundException e) {
			Log.e("manager_action", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_action", " " + e.getMessage());
		}
	}

}
