/*
 * Loads data in the background for IconRequest: it reads the icon pack's appfilter text and builds
 * the list of launcher apps to offer. The constructor shows a non-cancelable progress dialog at
 * once. doInBackground runs loadAppData off the UI thread, and loadAppData writes its results
 * straight into the activity's fields. onPostExecute hands off to showResults, which binds the
 * adapter, reveals the list and dismisses the dialog. Each added app publishes a status string
 * that onProgressUpdate shows on the UI thread.
 */
package com.welmelio.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.welmelio.manager.adapter.PackageAdapter;
import com.welmelio.manager.utils.ListViewHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

class IconRequestLoadTask extends AsyncTask {
	private ProgressDialog progressDialog = null;
	private Context context;
	final IconRequest requestActivity;

	public IconRequestLoadTask(IconRequest activity, Context context) {
		super();
		requestActivity = activity;
		this.context = context;

		// The dialog built here is replaced at once by the one ProgressDialog.show creates and
		// displays; onPreExecute calls show again on that same dialog.
		progressDialog = new ProgressDialog(context);
		requestActivity.loadingMessage = activity.getResources().getString(R.string.loading);
		progressDialog = ProgressDialog.show(activity, null,
				requestActivity.loadingMessage);
		progressDialog.setCancelable(false);
	}

	/**
	 * Runs on the worker thread. The appfilter is first looked up as an xml resource of the pack.
	 * Any listed failure there falls back to an appfilter.xml asset, and if that also fails,
	 * appfilterMissing is set.
	 */
	protected Void loadAppData(Void... params) {
		try {
			requestActivity.appResources = requestActivity.packageManager
					.getResourcesForApplication(requestActivity.packageName);
			// getIdentifier returns 0 when no such resource exists, and openRawResource(0) then
			// throws NotFoundException, which sends control to the asset fallback.
			requestActivity.appfilterResId = requestActivity.appResources
					.getIdentifier("appfilter", "xml",
							requestActivity.packageName);
			requestActivity.appfilterStream = requestActivity.appResources
					.openRawResource(requestActivity.appfilterResId);
			// The buffer is sized from available() and filled by a single read; the bytes become a
			// String in the platform default charset.
			byte[] buffer = new byte[requestActivity.appfilterStream
					.available()];
			requestActivity.appfilterStream.read(buffer);
			requestActivity.appfilterStream.close();
			requestActivity.appfilterContents = new String(buffer);
			Log.d("test", requestActivity.appfilterContents);
			// Set last, so it is true only when every step above succeeded.
			requestActivity.loadedFromResources = true;
		} catch (Resources.NotFoundException ex) {
			// The three catch branches run the same asset read; they differ only in the exception
			// that led there.
			try {
				requestActivity.assetManager = requestActivity.packageManager
						.getResourcesForApplication(requestActivity.packageName)
						.getAssets();
				requestActivity.appfilterStream = requestActivity.assetManager
						.open("appfilter.xml");
				byte[] buffer = new byte[requestActivity.appfilterStream
						.available()];
				requestActivity.appfilterStream.read(buffer);
				requestActivity.appfilterStream.close();
				requestActivity.appfilterContents = new String(buffer);
				requestActivity.loadedFromAssets = true;
			} catch (IOException ex1) {
				// Both loaded flags are still false at this point, so reaching any of these
				// catches marks the appfilter missing.
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			} catch (PackageManager.NameNotFoundException ex1) {
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			}
		} catch (PackageManager.NameNotFoundException ex) {
			try {
				requestActivity.assetManager = requestActivity.packageManager
						.getResourcesForApplication(requestActivity.packageName)
						.getAssets();
				requestActivity.appfilterStream = requestActivity.assetManager
						.open("appfilter.xml");
				byte[] buffer = new byte[requestActivity.appfilterStream
						.available()];
				requestActivity.appfilterStream.read(buffer);
				requestActivity.appfilterStream.close();
				requestActivity.appfilterContents = new String(buffer);
				requestActivity.loadedFromAssets = true;
			} catch (IOException ex1) {
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			} catch (PackageManager.NameNotFoundException ex1) {
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			}
		} catch (IOException ex) {
			try {
				requestActivity.assetManager = requestActivity.packageManager
						.getResourcesForApplication(requestActivity.packageName)
						.getAssets();
				requestActivity.appfilterStream = requestActivity.assetManager
						.open("appfilter.xml");
				byte[] buffer = new byte[requestActivity.appfilterStream
						.available()];
				requestActivity.appfilterStream.read(buffer);
				requestActivity.appfilterStream.close();
				requestActivity.appfilterContents = new String(buffer);
				requestActivity.loadedFromAssets = true;
			} catch (IOException ex1) {
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			} catch (PackageManager.NameNotFoundException ex1) {
				if (!requestActivity.loadedFromAssets
						&& !requestActivity.loadedFromResources)
					requestActivity.appfilterMissing = true;
				ex1.printStackTrace();
			}
		}

		// Runs whatever the appfilter outcome. It uses the MAIN/LAUNCHER intent from onCreate and
		// sorts by the label each activity shows.
		requestActivity.activities = requestActivity.packageManager
				.queryIntentActivities(requestActivity.mainIntent,
						PackageManager.GET_RESOLVED_FILTER);
		Collections.sort(requestActivity.activities,
				new ResolveInfo.DisplayNameComparator(
						requestActivity.packageManager));

		for (ResolveInfo info : (List<ResolveInfo>) requestActivity.activities) {
			String name = info.activityInfo.loadLabel(
					requestActivity.packageManager).toString();
			Drawable icon = info.activityInfo
					.loadIcon(requestActivity.packageManager);
			// This package/class string is what gets searched in the appfilter. For example,
			// activity com.example.app.MainActivity gives
			// com.example.app/com.example.app.MainActivity.
			String pkgName = info.activityInfo.packageName + "/"
					+ info.activityInfo.name;
			String storeUrl = "https://play.google.com/store/apps/details?id="
					+ info.activityInfo.packageName;
			InstalledPackage installedPackage = new InstalledPackage(pkgName,
					name, storeUrl, icon);

			// With no appfilter every app is added. Otherwise an app is added only if its
			// component string appears nowhere in the whole appfilter text.
			if (requestActivity.appfilterMissing) {
				requestActivity.entries.add(installedPackage);
				// The status text ends as the string for the last app added, and it keeps its
				// layout text if no app is added.
				publishProgress(requestActivity
						.getResources().getText(R.string.installed_pkg));
				continue;
			}
			if (requestActivity.loadedFromResources) {
				if (!requestActivity.appfilterContents.contains(pkgName)) {
					requestActivity.entries.add(installedPackage);
					publishProgress(requestActivity
							.getResources().getText(R.string.missing_icn));
				}
				continue;
			}

			if (requestActivity.loadedFromAssets) {
				if (!requestActivity.appfilterContents.contains(pkgName)) {
					requestActivity.entries.add(installedPackage);
					publishProgress(requestActivity
							.getResources().getText(R.string.missing_icn));
				}
			}
		}
		// Built on the worker thread but attached to the list only in showResults on the UI
		// thread.
		requestActivity.adapter = new PackageAdapter(requestActivity, R.layout.installedpkg_base, requestActivity.entries);
		return null;
	}

	protected void showResults(Void result) {
		requestActivity.appList.setAdapter(requestActivity.adapter);
		ListViewHelper.adjustListView(requestActivity.appList);

        // Before API 11 the list simply becomes visible; later versions fade it in with the
        // animation loaded in onCreate.
        if (requestActivity.sdkVersion < Build.VERSION_CODES.HONEYCOMB)
        	requestActivity.scrollView.setVisibility(View.VISIBLE);
        else {
        	requestActivity.scrollView.startAnimation(requestActivity.fadeIn);
        	requestActivity.scrollView.setVisibility(View.VISIBLE);
        }

		// Any exception from dismiss is swallowed, so the bound results stay shown.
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
		// The status text is set here, on the UI thread, from what loadAppData publishes.
		requestActivity.statusText.setText((CharSequence) values[0]);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute(new Void[0]) passes a Void[], so this cast holds; another array type would throw
		// ClassCastException.
		return loadAppData((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResults((Void) result);
	}
}
