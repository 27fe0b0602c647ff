/*
 * Handles a dialog button by launching another app's activity with Main.packageName under the
 * "packageName" extra, then finishing Main once startActivity returns.
 */
package com.welmelio.manager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class AtomLaunchListener implements DialogInterface.OnClickListener {

    private final Intent launchIntent;
    final Main mainActivity;

    AtomLaunchListener(Main activity, Intent intent) {
        super();
        mainActivity = activity;

        this.launchIntent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // setFlags leaves NEW_TASK as the only flag on the intent. If startActivity throws
            // ActivityNotFoundException, finish is skipped and only a log line is written.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra("packageName", Main.packageName);

            mainActivity.startActivity(launchIntent);
            mainActivity.finish();
        } catch (ActivityNotFoundException e) {
            Log.e("manager_atom", " " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("manager_atom", " " + e.getMessage());
        }
    }
}
