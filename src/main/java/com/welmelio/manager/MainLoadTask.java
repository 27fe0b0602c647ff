/*
 * Loads data in the background for Main: it gathers theme activities from three intent queries
 * into one sorted list, keeping a package only from the first query that returns it. loadApps runs
 * on the worker thread and uses Main's packageList, launcherApps and themeApps as scratch lists.
 * It leaves the last two empty and packageList holding the result. showApps then binds the
 * adapter, toggles the empty-list text and dismisses the progress dialog. Main's intents,
 * packageManager and lists must be set before execute.
 */
package com.welmelio.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.welmelio.manager.adapter.ResolveInfoAdapter;
import com.welmelio.manager.utils.ListViewHelper;

import java.util.Collections;
import java.util.List;

public class MainLoadTask extends AsyncTask {
    final Main mainActivity;
    private Context context;
    private ProgressDialog progressDialog = null;

    public MainLoadTask(Main activity, Context context) {
    	super();
    	mainActivity = activity;
    	this.context = context;

        progressDialog = new ProgressDialog(context);
        mainActivity.loadingMessage = activity.getResources().getString(R.string.loading_icon);
        progressDialog = ProgressDialog.show(activity, null,
                activity.loadingMessage);
        progressDialog.setCancelable(false);
    }

	protected Void loadApps(Void... params) {
		// First query: every match is kept, and its package name is recorded in themeApps.
		mainActivity.packageList = mainActivity.packageManager.queryIntentActivities(
				mainActivity.ownThemeIntent, PackageManager.GET_RESOLVED_FILTER);

		if (mainActivity.packageList != null) {
			for (int i = 0; i < mainActivity.packageList.size(); i++)
				mainActivity.launcherApps.add(mainActivity.packageList.get(i));

			for (ResolveInfo info : (List<ResolveInfo>) mainActivity.launcherApps)
				mainActivity.themeApps.add(info.activityInfo.packageName);

			mainActivity.packageList.clear();
		} else
			mainActivity.packageList.clear();

		mainActivity.packageList = mainActivity.packageManager.queryIntentActivities(
				mainActivity.anddoesThemeIntent, PackageManager.GET_RESOLVED_FILTER);

		// Later queries add only activities whose package is not yet recorded. For example, a pack
		// answering both the first and second intent is kept from the first query alone.
		if (mainActivity.packageList != null) {
			for (int i = 0; i < mainActivity.packageList.size(); i++) {
				if (!mainActivity.themeApps.contains(((ResolveInfo) mainActivity.packageList.get(i)).activityInfo.packageName))
					mainActivity.launcherApps.add(mainActivity.packageList.get(i));
			}

			// themeApps is rebuilt from launcherApps so that the third query also skips packages
			// added by the second.
			mainActivity.themeApps.clear();

			for (ResolveInfo info : (List<ResolveInfo>) mainActivity.launcherApps)
				mainActivity.themeApps.add(info.activityInfo.packageName);

			mainActivity.packageList.clear();
		} else
			mainActivity.packageList.clear();

		mainActivity.packageList = mainActivity.packageManager.queryIntentActivities(
				mainActivity.nextThemeIntent, PackageManager.GET_RESOLVED_FILTER);

		if (mainActivity.packageList != null) {

			for (int i = 0; i < mainActivity.packageList.size(); i++) {
				if (!mainActivity.themeApps.contains(((ResolveInfo) mainActivity.packageList.get(i)).activityInfo.packageName))
					mainActivity.launcherApps.add(mainActivity.packageList.get(i));
			}
			mainActivity.packageList.clear();
		} else
			mainActivity.packageList.clear();

		// packageList, emptied above, becomes the result and is filled from launcherApps in order,
		// skipping any element already present.
		if (mainActivity.launcherApps != null) {
			for (int x = 0; x < mainActivity.launcherApps.size(); x++) {
				if (!mainActivity.packageList.contains(mainActivity.launcherApps.get(x))) {
					mainActivity.packageList.add(mainActivity.launcherApps.get(x));
				}
			}
		}

		// The scratch lists are emptied so a later reload starts from nothing.
		mainActivity.launcherApps.clear();
		mainActivity.themeApps.clear();

		// Sorted by each activity's user-visible label before the adapter is built on this worker
		// thread.
		Collections.sort(mainActivity.packageList, new ResolveInfo.DisplayNameComparator(
				mainActivity.packageManager));
		mainActivity.themeHelper = new ResolveInfoAdapter(mainActivity, R.layout.installedicn_base, mainActivity.packageList);
      	return null;
	}

	protected void showApps(Void result) {
        // noneText and backgroundScroll are static fields of Main, reached through the class
        // rather than through this task's activity.
        if (mainActivity.packageList.isEmpty())
            Main.noneText.setVisibility(View.VISIBLE);
        else
            Main.noneText.setVisibility(View.GONE);

        // Set the adapter
        mainActivity.appList.setAdapter(mainActivity.themeHelper);
        ListViewHelper.adjustListView(mainActivity.appList);

        // Fade In the view
        if (mainActivity.sdkInt < Build.VERSION_CODES.HONEYCOMB)
            Main.backgroundScroll.setVisibility(View.VISIBLE);
        else {
            Main.backgroundScroll.startAnimation(mainActivity.fadeIn);
            Main.backgroundScroll.setVisibility(View.VISIBLE);
        }

        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
        }

        System.gc();
        super.onPostExecute(result);
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params is ignored; loadApps is called with no arguments.
		return loadApps();
	}

	@Override
	protected void onPostExecute(Object result) {
		showApps((Void) result);
	}
}
