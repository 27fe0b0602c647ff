/*
 * Lists installed launcher apps, narrowed to those not named in an icon pack's appfilter when one
 * can be read, and emails the apps the user checks to the pack's developer. onCreate reads the
 * developer address, app name and target package from the intent extras and, only when extras
 * exist, starts IconRequestLoadTask. That task fills entries, adapter and the appfilter flags off
 * the UI thread and then binds the list. The send button uses checked row positions as indexes
 * into entries, so the rows are taken to follow entries' order. A sliding side menu holds the
 * social, help, donate and about buttons.
 */
package com.welmelio.manager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmelio.manager.adapter.PackageAdapter;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class IconRequest extends SlidingActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	PackageAdapter adapter;
    /**
     * Holds the launcher activities found by the load task, sorted by display name.
     */
    List activities;
	Intent mainIntent;
    PackageManager packageManager;
	/**
	 * Gates the API 16 setBackground call, and the API 11 dialog theme and fade-in.
	 */
	final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Holds the apps shown in the list, filled by the load task; a checked row position is used as
     * an index into this list.
     */
    ArrayList entries = new ArrayList();
    TextView statusText;
    ListView appList;
    ScrollView scrollView;
    Animation fadeIn;
    Resources appResources;
    AssetManager assetManager;
    String loadingMessage;
    /**
     * Holds the full appfilter text of the target package, null until the load task reads it, and
     * searched only as plain substrings.
     */
    String appfilterContents = null;
    /**
     * At most one of the two loaded flags ends up true, and appfilterMissing is set only when
     * neither source could be read, in which case every app is listed.
     */
    boolean loadedFromAssets = false;
    boolean loadedFromResources = false;
    boolean appfilterMissing = false;
    String devEmail;
    /**
     * The icon pack whose resources and assets are searched for the appfilter, taken from the
     * "packagename" extra.
     */
    String packageName;
    String appName;
    InputStream appfilterStream;
    int appfilterResId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_request);

		setBehindContentView(R.layout.sliding_menu);

		// Show all installed apps
		mainIntent = new Intent(Intent.ACTION_MAIN);
		// With the LAUNCHER category the query returns one ResolveInfo per activity that has a
		// launcher entry, so an app with two launcher icons yields two rows.
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A scroll scale of zero keeps the menu still behind the content while the content slides
		// over it.
		sm.setBehindScrollScale(0.0f);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setFadeDegree(0.3f);
		// setBackground exists only from API 16, so older devices keep the content background.
		if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			sm.getContent().setBackground(null);
		}

		scrollView = (ScrollView) findViewById(R.id.inspkg_scroll);
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		statusText = (TextView) findViewById(R.id.inspkg_txt);
		appList = (ListView) findViewById(R.id.inspkg_list);
		appList.setItemsCanFocus(false);
		// In multiple choice mode the ListView tracks checked rows itself, and req_send reads them
		// back with getCheckedItemPositions.
		appList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		appList.setOnItemClickListener(this);
		packageManager = getPackageManager();

		findViewById(R.id.btn_twitter).setOnClickListener(this);
		findViewById(R.id.btn_facebook).setOnClickListener(this);
		findViewById(R.id.btn_reportbugs).setOnClickListener(this);
		findViewById(R.id.btn_donate).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.req_topbar_icon).setOnClickListener(this);
		findViewById(R.id.req_popup_help).setOnClickListener(this);
		findViewById(R.id.req_send).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);

		final Bundle bundle = getIntent().getExtras();
		// Without extras none of the three fields is set and no load task runs, so the list stays
		// empty and adapter stays null.
		if (bundle != null) {
			devEmail = (String) bundle.get("devemail");
			appName = (String) bundle.get("appname");
			packageName = (String) bundle.get("packagename");

			// The task shows its progress dialog in its constructor, and on completion it writes
			// to appList, scrollView and statusText, so the views must already be found.
			new IconRequestLoadTask(this, this).execute(new Void[0]);
		}
	}

	@Override
    public void onBackPressed(){
        // Main is started explicitly before finishing, so back leads to Main even when this
        // activity was not opened from it.
        startActivity(new Intent(this, Main.class));
        finish();
        super.onBackPressed();
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// A menu left open when the activity paused is closed without animation, so the list is
		// what shows on return.
		if (getSlidingMenu().isMenuShowing()) {
			super.getSlidingMenu().showContent(false);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The adapter is null when no load task ran or it has not finished.
		if (adapter != null)
			adapter.clear();
		// Detaching the adapter drops the list's hold on it before the activity goes away.
		appList.setAdapter(null);
		appList.destroyDrawingCache();
		System.gc();
		this.finish();
		super.onDestroy();
	}

	/**
	 * Taps need no handling here, because multiple choice mode toggles the row's checked state on
	 * its own.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Dispatches every button registered in onCreate by view id. versionName is used by the bug
	 * report and about cases; it stays null if the package lookup fails and then prints as "null".
	 */
	@Override
	public void onClick(final View v) {
		String versionName = null;

		switch (v.getId()) {
		case R.id.req_topbar_icon:
			toggle();
			break;
		case R.id.btn_twitter:
			Intent intent;
			try {
				// getPackageInfo throws NameNotFoundException when the app is not installed, which
				// switches to the web address; any other exception does the same.
				getPackageManager()
						.getPackageInfo("com.twitter.android", 0);
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1234567890"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_themes"));
			}
			startActivity(intent);
			break;
		case R.id.btn_facebook:
			Intent intent1;
			try {
				getPackageManager()
						.getPackageInfo("com.facebook.katana", 0);
				// As in the case above, the app link is used only when the package is installed.
				intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example_themes"));
			}
			startActivity(intent1);
			break;
		case R.id.btn_donate:
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=YOUR_PAYPAL_ID&lc=ID&item_name=Donation&item_number=Example%20Themes&currency_code=USD&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted")));
			break;
		case R.id.btn_reportbugs:
			// The size is the default display's size in the current orientation, so the same phone
			// reports width and height swapped when rotated.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			String product = android.os.Build.PRODUCT;
			String release = android.os.Build.VERSION.RELEASE;

			try {
				versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			Intent email = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to apps that handle email.
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			email.putExtra(Intent.EXTRA_SUBJECT, "Report Bugs");
			email.putExtra(
					Intent.EXTRA_TEXT,
					"Manufacturer : " + manufacturer + "\n" + "Model : "
							+ model + "\n" + "Product : " + product + "\n"
							+ "Screen Resolution : " + width + " x " + height
							+ " pixels\n" + "Android Version : " + release
							+ "\n" + "Theme Manager Version : " + versionName
							+ "\n\n");
			startActivity(Intent.createChooser(email,
					getResources().getString(R.string.email_client)));
			break;
		case R.id.btn_help:
			AssetManager assetManager = getAssets();
			// The PDF is copied out of the assets, which have no file path another app can open,
			// into internal storage. The copy is rewritten on every press and opened through a
			// file URI.
			File file = new File(getFilesDir(), "userguide.pdf");

			OutputStream out;
			try {
				InputStream in = assetManager
						.open("userguide.pdf");
				out = openFileOutput(file.getName(), MODE_WORLD_READABLE);
				copyStream(in, out);
				in.close();
				out.flush();
				out.close();
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setDataAndType(Uri.parse("file://" + getFilesDir()
						+ "/userguide.pdf"), "application/pdf");
				startActivity(intent2);
			} catch (ActivityNotFoundException noofficeFound) {
				Toast.makeText(
						getBaseContext(),
						getResources()
								.getString(R.string.noactivity),
						Toast.LENGTH_LONG).show();
			} catch (Exception ex) {
				Log.e("error", ex.getMessage());
			}
			break;
		case R.id.btn_about:
			try {
				versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			// If the version lookup failed, this reads "Version null Beta".
			String version = "Version " + versionName + " Beta";
			String about = getString(R.string.header_about) + version + getString(R.string.license);
			// A new WebView is made for each press and handed to the dismiss listener, which
			// destroys it when Close is tapped.
			WebView webView = new WebView(getBaseContext());
			webView.loadData(about, "text/html", "utf-8");
			webView.getSettings().setDefaultTextEncodingName("utf-8");

			// The Builder that takes a theme exists from API 11; older devices get the default
			// dialog plus a title and icon.
			if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new AlertDialog.Builder(this, R.style.DialogTheme).setView(webView).setNeutralButton(getResources().getString(R.string.close), new AboutDialogDismissListener(this, webView)).show();
			} else {
				new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.icon).setView(webView).setNeutralButton(getResources().getString(R.string.close), new AboutLegacyDismissListener(this, webView)).show();
			}
			break;
		case R.id.req_popup_help:
			new AlertDialog.Builder(this)
            .setTitle(R.string.app_request)
            .setMessage(R.string.req_help)
            .setNeutralButton(getResources().getString(R.string.gotit), null)
            .show();
			break;
		case R.id.req_send:
			StringBuffer checkedApps = new StringBuffer();
			// getCheckedItemPositions is null only when the list has no choice mode. In multiple
			// mode it may hold false values for rows that were unchecked, so valueAt is tested
			// below.
			SparseBooleanArray positions = appList.getCheckedItemPositions();

			if(positions == null) {
				Toast.makeText(this, "Select Apps to Request Icon", Toast.LENGTH_LONG).show();
			} else {
				final int size = positions.size();
                // first puts a blank line between app blocks but not before the first. For
                // example, two checked apps give label, component and store link, then a blank
                // line, then the second app's three lines.
                boolean first = true;

				for(int i = 0; i < size; i++) {
					// keyAt gives the row position, which indexes entries directly.
					int x = positions.keyAt(i);
					if(positions.valueAt(i)) {
                        if (!first) {
                            checkedApps.append("\n\n");
                        }
                        first = false;
						checkedApps.append(((InstalledPackage) entries.get(x)).getLabel() + "\n" + ((InstalledPackage) entries.get(x)).getComponent() + "\n" + ((InstalledPackage) entries.get(x)).getStoreUrl());
					}
				}

				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {devEmail});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Icon Request (" + appName + ")");
				// Three newlines separate the app blocks from the signature string.
				emailIntent.putExtra(Intent.EXTRA_TEXT, checkedApps.toString() + "\n\n\n" + getResources().getString(R.string.signature));
				startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.email_client)));

				// Every row is unchecked once the chooser starts, so a second send begins from an
				// empty selection.
				int count = appList.getCount();
				for(int i = 0; i < count; i++) {
					appList.setItemChecked(i, false);
				}
			}
			break;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
	 * caller closes both.
	 */
	private void copyStream(InputStream in,
			OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int i = in.read(buffer);
			if (i == -1)
				return;
			out.write(buffer, 0, i);
		}
	}
}
