/*
 * Points the held intent at one fixed package and adds an icon theme type of "GO" along with this
 * app's package name. It then starts the intent and finishes the activity.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class NovaLauncherListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final Intent intent;
	
	NovaLauncherListener(Main activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void onClick(DialogInterface dialog, int whichButton) {


		try {
			// setPackage limits resolution to that single package, so if it is absent,
			// startActivity throws ActivityNotFoundException and only a log entry results.
			intent.setPackage("com.teslacoilsw.launcher");
			intent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE",
					"GO");
			intent.putExtra(
					"com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE",
					Main.packageName);
			activity.startActivity(intent);
			activity.finish();
		} catch (ActivityNotFoundException e) {
			Log.e("manager_nova", " " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e("manager_nova", " " + e.getMessage());
		}

	}

}
