/*
 * Handles a dialog button by starting a launcher's theme activity, passing this app's package name
 * as an extra, and then closing Main. A missing target activity or a null reference is only
 * logged, and Main stays open in that case.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class ApexLaunchListener implements DialogInterface.OnClickListener {

    private final Intent launchIntent;
    final Main mainActivity;

    ApexLaunchListener(Main activity, Intent intent) {
        super();
        mainActivity = activity;

        this.launchIntent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            launchIntent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME",
                    Main.packageName);
            // NEW_TASK is added to the flags the intent already carries, whereas the other launch
            // listener replaces them with setFlags.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mainActivity.startActivity(launchIntent);
            mainActivity.finish();
        } catch (ActivityNotFoundException e) {
            Log.e("manager_apex", " " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("manager_apex", " " + e.getMessage());
        }
    }
}
