/*
 * Lists installed theme packages and lets the user apply the selected one to a home-screen
 * launcher through a left-hand sliding menu. onCreate probes which launcher packages are installed
 * and hides the option row of each missing one, then either shows a one-time dialog or starts a
 * MainLoadTask. Tapping a list item stores the chosen ResolveInfo in the application object, sets
 * packageName and appLabel and opens the menu. Each launcher button then calls loadThemeResources
 * and, from the flags it sets, sends an apply intent, shows a not-supported toast or asks for
 * confirmation. Closing the menu or resuming the activity clears those flags, and an uninstall
 * sets reloadPending so onResume reloads the list.
 */
package com.welmelio.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmelio.manager.receiver.ApplyReceiver;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, item-click, long-click and menu-close listener, so onCreate
 * registers this one instance for all buttons, the list and the sliding menu.
 */
public class Main extends SlidingActivity 
implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
SlidingMenu.OnClosedListener, SlidingMenu.OnCloseListener {

	/**
	 * Set in onCreate from getSlidingMenu(); being static, it refers to the menu of the most
	 * recently created instance.
	 */
	public static SlidingMenu slidingMenu;
	public static ScrollView backgroundScroll;
	/**
	 * One option row per launcher family. onCreate hides a row when none of that family's packages
	 * is installed, and updateLayoutVisibility reads these visibilities to decide whether any
	 * launcher can be offered.
	 */
	public static LinearLayout optionsLayout, applyLayout, noneLayout, adwLayout, actionLayout, 
	apexLayout, atomLayout, aviateLayout, goLayout, nextLayout, novaLayout,
	smartLayout, soloLayout;
	/**
	 * Package of the currently selected theme, set by onItemClick and onItemLongClick and read by
	 * loadThemeResources, every apply branch and the context-menu actions.
	 */
	public static String packageName;
	/**
	 * Cleared only by onClose(). While it is true, onResume keeps the current selection.
	 */
	public static boolean selectionLocked;
	public static TextView noneText, slideText;
	/**
	 * The *Installed flags are set once in onCreate. The Supported/Unsupported/Missing triples are
	 * only ever set to true by loadThemeResources and are cleared only by onClose and the reset in
	 * onResume, so they accumulate until one of those runs. packageFound holds the result of the
	 * last isPackageInstalled call, and reloadPending is set after an uninstall request and
	 * consumed by onResume.
	 */
	boolean actionInstalled, adwInstalled, adwFreakInstalled, apexInstalled, apexProInstalled,
	atomInstalled, aviateInstalled, goInstalled, nextInstalled, nextTrialInstalled,
	novaInstalled, novaPrimeInstalled, smartInstalled, smartProInstalled, smartSpecialInstalled,
	soloInstalled, actionSupported, adwSupported, apexSupported, atomSupported, aviateSupported, 
	goSupported, nextSupported, novaSupported, smartSupported, soloSupported, actionUnsupported, 
	adwUnsupported, apexUnsupported, atomUnsupported, aviateUnsupported, goUnsupported, nextUnsupported, novaUnsupported,
	smartUnsupported, soloUnsupported, actionMissing, adwMissing, apexMissing, atomMissing, aviateMissing, 
	goMissing, nextMissing, novaMissing, smartMissing, soloMissing, packageFound, reloadPending;
	/**
	 * Filled only by the btn_next branch, with the launch intent and package name of whichever of
	 * its two packages is installed; both are reset to null on close and on resume.
	 */
	Intent launchIntent = null;
	String launchPackage = null;
	/**
	 * Cached platform level, compared against HONEYCOMB for the about dialog and JELLY_BEAN for
	 * the menu background.
	 */
	final int sdkInt = Build.VERSION.SDK_INT;
	com.welmelio.manager.adapter.ResolveInfoAdapter themeHelper = null;
	PackageManager packageManager = null;
	Intent nextThemeIntent, anddoesThemeIntent, ownThemeIntent;
	List packageList = null, launcherApps;
	ArrayList themeApps;
	ResolveInfo selectedInfo;
	Animation fadeIn;
	ListView appList;
	PackageData packageData;
	/**
	 * Identifiers returned by getIdentifier on the theme's resources; 0 means the theme declares
	 * no such resource.
	 */
	int actionResId, adwResId, apexResId, atomResId, aviateResId, goResId, 
	nextResId, novaResId, smartResId, soloResId, emailResId , changelogResId;
	CharSequence actionText, adwText, apexText, atomText, aviateText, goText, nextText,
	novaText, smartText, soloText, emailText, changelogText;
	/**
	 * Created in onCreate with a filter on a single action, registered in onResume and
	 * unregistered in onPause, so it only receives broadcasts while the activity is in the
	 * foreground.
	 */
	ApplyReceiver applyReceiver;
	IntentFilter receiverFilter;
	/**
	 * emailAddress and changelogTextValue are filled by onContextItemSelected from the theme's
	 * string resources before being handed on.
	 */
	String appLabel, devEmail, emailAddress, changelogTextValue;
	String loadingMessage;

	/**
	 * Asks PackageManager for the package's PackageInfo and treats NameNotFoundException as
	 * absent. It returns that answer and also leaves it in packageFound.
	 */
	public boolean isPackageInstalled(String uri) {
		PackageManager pm = getPackageManager();
		packageFound = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			packageFound = true;
		} catch (PackageManager.NameNotFoundException e) {
			packageFound = false;
		}
		return packageFound;
	}
	
	// Read which launchers the selected theme declares as supported
	public void loadThemeResources() {
		// Requires packageName to be set. If that package cannot be found, the exception is
		// printed and every flag keeps its previous value.
		try {
			// Loads the theme package's own resources, so each getIdentifier call below looks up
			// that package's "bool" entries by name.
			Resources Resources = packageManager.getResourcesForApplication(packageName);
			// Look up the theme's launcher bool resources
			actionResId = Resources.getIdentifier("manager_action", "bool", packageName);
			adwResId = Resources.getIdentifier("manager_adw", "bool", packageName);
			apexResId = Resources.getIdentifier("manager_apex", "bool", packageName);
			atomResId = Resources.getIdentifier("manager_atom", "bool", packageName);
			aviateResId = Resources.getIdentifier("manager_aviate", "bool", packageName);
			goResId = Resources.getIdentifier("manager_go", "bool", packageName);
			nextResId = Resources.getIdentifier("manager_next", "bool", packageName);
			novaResId = Resources.getIdentifier("manager_nova", "bool", packageName);
			smartResId = Resources.getIdentifier("manager_smart", "bool", packageName);
			soloResId = Resources.getIdentifier("manager_solo", "bool", packageName);
            // ActionLauncher
			if (actionResId > 0) {
				actionText = Resources.getText(actionResId);
				// When the resource exists but neither comparison holds, none of this launcher's
				// three flags is set. onClick then reaches its final else branch, the same
				// confirmation dialog used for a missing resource.
				if (actionText == "true") {
					actionSupported = true;
				} else if (actionText == "false") {
					actionUnsupported = true;
				}
			} else {
				actionMissing = true;   
			}
			// ADW.Launcher
			if (adwResId > 0) {
				adwText = Resources.getText(adwResId);
				if (adwText == "true") {
					adwSupported = true;
				} else if (adwText == "false") {
					adwUnsupported = true;
				}
			} else {
				adwMissing = true;        
			}
            // Apex Launcher
			if (apexResId > 0) {
				apexText = Resources.getText(apexResId);
				if (apexText == "true") {
					apexSupported = true;
				} else if (apexText == "false") {
					apexUnsupported = true;
				}
			} else {
				apexMissing = true;        
			}
            // Atom Launcher
			if (atomResId > 0) {
				atomText = Resources.getText(atomResId);
				if (atomText == "true") {
					atomSupported = true;
				} else if (atomText == "false") {
					atomUnsupported = true;
				}
			} else {
				atomMissing = true;        
			}
            // Aviate Launcher
			if (aviateResId > 0) {
				aviateText = Resources.getText(aviateResId);
				if (aviateText == "true") {
					aviateSupported = true;
				} else if (aviateText == "false") {
					aviateUnsupported = true;
				}
			} else {
				aviateMissing = true;        
			}
            // GO.LauncherEx
			if (goResId > 0) {
				goText = Resources.getText(goResId);
				if (goText == "true") {
					goSupported = true;
				} else if (goText == "false") {
					goUnsupported = true;
				}
			} else {
				goMissing = true;        
			}
            // Next.Launcher
			if (nextResId > 0) {
				nextText = Resources.getText(nextResId);
				if (nextText == "true") {
					nextSupported = true;
				} else if (nextText == "false") {
					nextUnsupported = true;
				}
			} else {
				nextMissing = true;        
			}
            // Nova.Launcher
			if (novaResId > 0) {
				novaText = Resources.getText(novaResId);
				if (novaText == "true") {
					novaSupported = true;
				} else if (novaText == "false") {
					novaUnsupported = true;
				}
			} else {
				novaMissing = true;        
			}
            // Smart.Launcher
			if (smartResId > 0) {
				smartText = Resources.getText(smartResId);
				if (smartText == "true") {
					smartSupported = true;
				} else if (smartText == "false") {
					smartUnsupported = true;
				}
			} else {
				smartMissing = true;        
			}
            // Solo.Launcher
			if (soloResId > 0) {
				soloText = Resources.getText(soloResId);
				if (soloText == "true") {
					soloSupported = true;
				} else if (soloText == "false") {
					soloUnsupported = true;
				}
			} else {
				soloMissing = true;        
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Any launcher not yet processed when the exception occurred keeps its flags
			// unchanged.
			e.printStackTrace();
		}
	}

	// Options' visibility
	public void updateLayoutVisibility() {
		// Swaps the options view for the apply view. The rows were hidden once in onCreate, so
		// this only checks them: for example, with only the nova row visible the apply view stays
		// up.
		optionsLayout.setVisibility(View.GONE);
		applyLayout.setVisibility(View.VISIBLE);
		if (actionLayout.getVisibility() == View.GONE
				&& adwLayout.getVisibility() == View.GONE
				&& apexLayout.getVisibility() == View.GONE
				&& atomLayout.getVisibility() == View.GONE
				&& aviateLayout.getVisibility() == View.GONE
				&& goLayout.getVisibility() == View.GONE
				&& nextLayout.getVisibility() == View.GONE
				&& novaLayout.getVisibility() == View.GONE
				&& smartLayout.getVisibility() == View.GONE
				&& soloLayout.getVisibility() == View.GONE) {
			// Every launcher row is hidden, meaning no supported launcher is installed, so the
			// empty-state view replaces the apply view.
			applyLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClosed() {
		// Runs after the menu has finished closing and puts the main options view back, so the
		// next opening starts from the options rather than the apply view.
		slideText.setText(R.string.app_name);
		optionsLayout.setVisibility(View.VISIBLE);
		applyLayout.setVisibility(View.GONE);
		noneLayout.setVisibility(View.GONE);
	}

	// Reset the apply options
	@Override
	public void onClose() {
		// Runs as the menu starts to close and clears every per-launcher flag. Without this, a
		// flag set for one theme would still be true when the next theme is chosen, since
		// loadThemeResources never sets flags back to false.
		actionSupported = false;
		adwSupported = false;
		apexSupported = false;
		atomSupported = false;
		aviateSupported = false;
		goSupported = false;
		nextSupported = false;
		novaSupported = false;
		smartSupported = false;
		soloSupported = false;
		actionUnsupported = false;
		adwUnsupported = false;
		apexUnsupported = false;
		atomUnsupported = false;
		aviateUnsupported = false;
		goUnsupported = false;
		nextUnsupported = false;
		novaUnsupported = false;
		smartUnsupported = false;
		soloUnsupported = false;
		actionMissing = false;
		adwMissing = false;
		apexMissing = false;
		atomMissing = false;
		aviateMissing = false;
		goMissing = false;
		nextMissing = false;
		novaMissing = false;
		smartMissing = false;
		soloMissing = false;
		launchIntent = null;
		launchPackage = null;
		// Clearing the lock here lets the next onResume reset the menu or reload the list again.
		selectionLocked = false;
	}

	// OnClick
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; each id was registered with this listener in
		// onCreate.
		switch (v.getId()) {
		case R.id.topbar_icon:
			// Opens the sliding menu if closed, closes it if open.
			toggle();
			break;
		case R.id.popup_small:
			new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.beta_version)
			.setNeutralButton(getResources().getString(R.string.gotit), null)
			.show();
			break;
		case R.id.play_store:
			Intent PlayStore = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=themedev"));
			// NEW_TASK starts the viewer in its own task rather than on top of this activity.
			PlayStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(PlayStore);
			break;
		case R.id.popup_help:
			new AlertDialog.Builder(this)
			.setTitle(R.string.nothing)
			.setMessage(R.string.notif)
			.setNeutralButton(getResources().getString(R.string.gotit), null)
			.show();
			break;
		case R.id.btn_twitter:
		    Intent TwitterIntent;
			// getPackageInfo throws when the app is not installed, so the catch falls back to a
			// web URL. Only the app-scheme intent gets the NEW_TASK flag.
			try {
				getPackageManager().getPackageInfo("com.twitter.android", 0);
				TwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000"));
				TwitterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				TwitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/themedev"));
			}
			startActivity(TwitterIntent);
			break;
		case R.id.btn_facebook:
			Intent FbIntent;
			try {
				// Same pattern as above: app scheme when the package is installed, web page
				// otherwise.
				getPackageManager().getPackageInfo("com.facebook.katana", 0);
				FbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
				FbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				FbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/themedev"));
			}
			startActivity(FbIntent);
			break;
		case R.id.btn_donate:
			Intent DonateIntent = new Intent(Intent.ACTION_VIEW);
			DonateIntent.setData(Uri
					.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_donations&business=YOUR_PAYPAL_BUTTON_ID&lc=ID&item_name=Donation&item_number=Theme%20Developer%20%28themedev%29&currency_code=USD&bn=PP%2dDonationsBF%3abtn_donateCC_LG%2egif%3aNonHosted"));
			startActivity(DonateIntent);
			break;
		case R.id.btn_reportbugs:
			// Get device resolution
			DisplayMetrics dm = new DisplayMetrics();
			// heightPixels and widthPixels follow the current orientation, so a rotated device
			// reports the two swapped.
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			int screenWidth = dm.widthPixels;
			// Get device info
			String Manufacturer, Model_Name, Device_Brand, Android_Version, Theme_Manager_Version;
			// Stays null if the self-lookup fails, in which case the report body contains the text
			// "null".
			Theme_Manager_Version = null;
			Manufacturer = Build.MANUFACTURER;
			Model_Name = Build.MODEL;
			Device_Brand = Build.PRODUCT;
			Android_Version = Build.VERSION.RELEASE;
			try {
				PackageInfo pinfo = packageManager.getPackageInfo(getPackageName(), 0);
				Theme_Manager_Version = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Create email intent
			Intent reportIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to email-capable apps.
			reportIntent.setType("message/rfc822");
			reportIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"themedev@mail.example"});
			reportIntent.putExtra(Intent.EXTRA_SUBJECT, "Report Bugs");
			reportIntent.putExtra(Intent.EXTRA_TEXT, "Manufacturer : " + Manufacturer + "\nModel : " + Model_Name
					+ "\nProduct : " + Device_Brand + "\nScreen Resolution : " + screenWidth + " x " + screenHeight
					+ " pixels" + "\nAndroid Version : " + Android_Version
					+ "\nTheme Manager Version : " + Theme_Manager_Version
					+ "\n\n" );
			startActivity(Intent.createChooser(reportIntent, getResources().getString(R.string.email_client)));
			break;
		case R.id.btn_help:
			// Copy PDF in filesdir
			AssetManager assetManager = getAssets();
			// The asset is copied into the app's files directory and then opened through a file
			// URI, overwriting any earlier copy each time.
			File file = new File(getFilesDir(), "userguide.pdf");
			try {
				InputStream in = assetManager.open("userguide.pdf");
				OutputStream out = openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
				copyStream(in, out);
				// Both streams are closed before the viewer starts, so the file it opens is
				// complete.
				in.close();
				out.flush();
				out.close();
				Intent helpIntent = new Intent(Intent.ACTION_VIEW);
				helpIntent.setDataAndType(
						Uri.parse("file://" + getFilesDir()
								+ "/userguide.pdf"),"application/pdf");
				startActivity(helpIntent);
			} catch (android.content.ActivityNotFoundException ex) {
				// Raised when no installed app handles application/pdf; any other failure,
				// including a copy error, is only logged.
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.noactivity), Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				Log.e("Error", " " + e.getMessage());
			}
			break;
		case R.id.btn_about:
			// Stays null if the lookup fails, giving the title "Version null Beta".
			String aboutVersion = null;
			try {
				PackageInfo pinfo = packageManager.getPackageInfo(getPackageName(), 0);
				aboutVersion = pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String mAboutTitle = "Version " + aboutVersion + " Beta";
			String mAboutExplain = getString(R.string.header_about)
					+ mAboutTitle + getString(R.string.license);
			// The dialog content is HTML built from two string resources with the version title
			// between them.
			WebView aboutWebView = new WebView(getBaseContext());
			aboutWebView.loadData(mAboutExplain, "text/html", "utf-8");
			aboutWebView.getSettings().setDefaultTextEncodingName("utf-8");
			// The Builder constructor taking a theme exists only from API 11. The older branch
			// sets a title and icon instead, and each branch passes the WebView to its
			// close-button listener.
			if (sdkInt >= Build.VERSION_CODES.HONEYCOMB ) {
				new AlertDialog.Builder(this, R.style.DialogTheme)
				.setView(aboutWebView)
				.setNeutralButton(getResources().getString(R.string.close), new WebViewDestroyListener(this, aboutWebView))
				.show();
			} else {
				// Below API 11
				new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setIcon(R.drawable.icon)
				.setView(aboutWebView)
				.setNeutralButton(getResources().getString(R.string.close), new LegacyWebViewDestroyListener(this, aboutWebView))
				.show();
			}
			break;
		case R.id.btn_action:
			// Must run before the flag tests below so they reflect the currently selected theme.
			loadThemeResources();   
			PackageManager ActionLauncherManager = getPackageManager();
			// getLaunchIntentForPackage returns null when that package is not installed, and the
			// NullPointerException from putExtra below is then caught and logged.
			Intent ActionLauncherIntent = ActionLauncherManager
					.getLaunchIntentForPackage("com.chrislacy.actionlauncher.pro");
			if(actionSupported) {
				try {
					ActionLauncherIntent.putExtra("apply_icon_pack", packageName);
					ActionLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(ActionLauncherIntent);
					// Closes this activity once the launcher has been started; it is skipped if
					// startActivity throws.
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					Log.e("manager_action", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_action", " " + e.getMessage());
				}
			} else if (actionUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.action), Toast.LENGTH_LONG).show();
			} else {
				String ActionDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.action) + " " + getResources().getString(R.string.apply_warning3);
				// Confirmation path for a theme that does not declare this launcher. The intent
				// built above goes to the positive button's listener, so confirming can still
				// apply it.
				final AlertDialog.Builder ActionBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(ActionDialog)
				.setNegativeButton(getResources().getString(R.string.no), new ActionDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new ActionLauncherListener(this, ActionLauncherIntent));
				ActionBuilder.show();
			}
			break;
		case R.id.btn_adw:
			loadThemeResources();       
			// An implicit action intent; if no installed activity handles it,
			// ActivityNotFoundException is caught and logged.
			Intent AdwLauncherIntent = new Intent("org.adw.launcher.SET_THEME");
			if(adwSupported) {
				try {
					AdwLauncherIntent.putExtra("org.adw.launcher.theme.NAME", packageName);
					AdwLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(AdwLauncherIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					Log.e("manager_adw", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_adw", " " + e.getMessage());
				}
			} else if (adwUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.adw), Toast.LENGTH_LONG).show();
			} else {
				String mAdwDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.adw) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder AdwBuilder2 = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mAdwDialog)
				.setNegativeButton(getResources().getString(R.string.no), new AdwDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new AdwLauncherListener(this, AdwLauncherIntent));
				AdwBuilder2.show();
			}
			break;
		case R.id.btn_apex:
			loadThemeResources();       
			// Also an implicit action; the extra carries the theme package under this launcher's
			// own key.
			Intent ADWApexLauncherIntent = new Intent("com.anddoes.launcher.SET_THEME");
			if(apexSupported) {
				try {
					ADWApexLauncherIntent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", packageName);
					ADWApexLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(ADWApexLauncherIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					Log.e("manager_apex", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_apex", " " + e.getMessage());
				}
			} else if (apexUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.apex), Toast.LENGTH_LONG).show();
			} else {
				String mApexDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.apex) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder ApexBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mApexDialog)
				.setNegativeButton(getResources().getString(R.string.no), new ApexDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new ApexLaunchListener(this, ADWApexLauncherIntent));
				ApexBuilder.show();
			}
			break;
		case R.id.btn_atom:
			loadThemeResources();       
			Intent CMAtomLauncherIntent = new Intent(
					"com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS");
			if(atomSupported) {
				try {
					// setFlags replaces any existing flags, whereas the other branches use
					// addFlags.
					CMAtomLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					CMAtomLauncherIntent.putExtra("packageName", packageName);
					startActivity(CMAtomLauncherIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {  
					Log.e("manager_atom", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_atom", " " + e.getMessage());
				}
			} else if (atomUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.atom), Toast.LENGTH_LONG).show();
			} else {
				String mAtomDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.atom) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder AtomBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mAtomDialog)
				.setNegativeButton(getResources().getString(R.string.no), new AtomDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new AtomLaunchListener(this, CMAtomLauncherIntent));
				AtomBuilder.show();
			}
			break;
		case R.id.btn_aviate:
			loadThemeResources();       
			Intent AviateIntent = new Intent("com.tul.aviate.SET_THEME");
			if(aviateSupported) {
				try {
					AviateIntent.putExtra("THEME_PACKAGE", packageName);
					AviateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(AviateIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					// In this branch only, a missing handler produces a toast instead of a log
					// entry.
					Toast.makeText(getBaseContext(), "Please update Aviate to latest version first", Toast.LENGTH_LONG).show();
				} catch (NullPointerException e) {
					Log.e("manager_aviate", " " + e.getMessage());
				}
			} else if (aviateUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.aviate), Toast.LENGTH_LONG).show();
			} else {
				String mAviateDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.aviate) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder GoBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mAviateDialog)
				.setNegativeButton(getResources().getString(R.string.no), new AviateDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new AviateLaunchListener(this, AviateIntent));
				GoBuilder.show();
			}
			break;
		case R.id.btn_go:
			loadThemeResources();       
			Intent IntentToGOEx = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
			PackageManager GoManager = getPackageManager();
			// Null when that package is not installed; it is still passed to the confirmation
			// listener below.
			Intent launchGO = GoManager
					.getLaunchIntentForPackage("com.gau.go.launcherex");
			if(goSupported) {
				try {
					IntentToGOEx.putExtra("type", 1);
					IntentToGOEx.putExtra("pkgname", packageName);
					// The broadcast carries the theme package and is sent before the launcher is
					// started. If starting it fails, the broadcast has already gone out and the
					// exception is only caught.
					sendBroadcast(IntentToGOEx);
					startActivity(launchGO);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {   
					Log.e("manager_go", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_go", " " + e.getMessage());
				}
			} else if (goUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.goex), Toast.LENGTH_LONG).show();
			} else {
				String mGoDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.goex) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder GoBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mGoDialog)
				.setNegativeButton(getResources().getString(R.string.no), new GoDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new GoLauncherListener(this, IntentToGOEx, launchGO));
				GoBuilder.show();
			}
			break;
		case R.id.btn_next:
			loadThemeResources();
			// The full package takes precedence over the trial. If neither is installed,
			// launchIntent and launchPackage stay null, the broadcast carries a null
			// launcher_pkgname, and the start below fails into the catch.
			if (nextInstalled) {
				launchIntent = getPackageManager()
						.getLaunchIntentForPackage("com.gtp.nextlauncher");
				launchPackage = "com.gtp.nextlauncher";
			} else if (nextTrialInstalled) {
				launchIntent = getPackageManager()
						.getLaunchIntentForPackage("com.gtp.nextlauncher.trial");
				launchPackage = "com.gtp.nextlauncher.trial";
			}
			// Reuses the same broadcast action as the btn_go branch, and adds the target launcher
			// package as an extra.
			Intent NextLauncherIntent = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
			if(nextSupported) {
				try {
					NextLauncherIntent.putExtra("launcher_pkgname", launchPackage);
					NextLauncherIntent.putExtra("type", 1);
					NextLauncherIntent.putExtra("pkgname", packageName);
					sendBroadcast(NextLauncherIntent);
					startActivity(launchIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {   
					Log.e("manager_next", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_next", " " + e.getMessage());
				}
			} else if (nextUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.next), Toast.LENGTH_LONG).show();
			} else {
				String mNextDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.next) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder NextBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mNextDialog)
				.setNegativeButton(getResources().getString(R.string.no), new NextDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new NextLauncherListener(this, NextLauncherIntent));
				NextBuilder.show();
			}
			break;
		case R.id.btn_nova:
			loadThemeResources();
			Intent NovaIntent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
			if(novaSupported) {
				try {
					// setPackage restricts delivery of the action to that one package. This branch
					// adds no NEW_TASK flag.
					NovaIntent.setPackage("com.teslacoilsw.launcher");
					NovaIntent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO");
					NovaIntent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", packageName);
					startActivity(NovaIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {
					Log.e("manager_nova", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_nova", " " + e.getMessage());
				}
			} else if (novaUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.nova), Toast.LENGTH_LONG).show();
			} else {
				String mNovaDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.nova) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder NovaBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mNovaDialog)
				.setNegativeButton(getResources().getString(R.string.no), new NovaDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new NovaLauncherListener(this, NovaIntent));
				NovaBuilder.show();
			}
			break; 	
		case R.id.btn_smart:
			loadThemeResources();
			// setAction returns the same Intent, so the result can be assigned directly.
			Intent SmartLauncherIntent = new Intent().setAction("ginlemon.smartlauncher.setGSLTHEME");
			if(smartSupported) {
				try {
					SmartLauncherIntent.putExtra("package", packageName);
					SmartLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(SmartLauncherIntent);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {   
					Log.e("manager_smart", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_smart", " " + e.getMessage());
				}
			} else if (smartUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.smart), Toast.LENGTH_LONG).show();
			} else {
				String mSmartDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.smart) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder SmartBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mSmartDialog)
				.setNegativeButton(getResources().getString(R.string.no), new SmartDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new SmartLauncherListener(this, SmartLauncherIntent));
				SmartBuilder.show();
			}
			break;   
		case R.id.btn_solo:
			loadThemeResources();       
			Intent intentToSolo = new Intent("home.solo.launcher.free.APPLY_THEME");
			PackageManager SoloManager = getPackageManager();
			Intent launchSolo = SoloManager.getLaunchIntentForPackage("home.solo.launcher.free");
			if(soloSupported) {
				try {
					// Besides the package, the broadcast also carries the theme's display label
					// taken from appLabel.
					intentToSolo.putExtra("EXTRA_THEMENAME", appLabel);
					intentToSolo.putExtra("EXTRA_PACKAGENAME", packageName);
					sendBroadcast(intentToSolo);
					// Like the btn_go branch, the broadcast is sent before the launch intent,
					// which is null when the package is absent.
					startActivity(launchSolo);
					finish();
				} catch (android.content.ActivityNotFoundException ex) {   
					Log.e("manager_solo", " " + ex.getMessage());
				} catch (NullPointerException e) {
					Log.e("manager_solo", " " + e.getMessage());
				}
			} else if (soloUnsupported) {
				Toast.makeText(getBaseContext(), getResources().getString(R.string.not_supported) + " "
						+ appLabel + " " + getResources().getString(R.string.not_supported2) + " " 
						+ getResources().getString(R.string.solo), Toast.LENGTH_LONG).show();
			} else {
				String mSoloDialog = getResources().getString(R.string.apply_warning) + " " + appLabel
						+ " " + getResources().getString(R.string.apply_warning2) + " "
						+ getResources().getString(R.string.solo) + " " + getResources().getString(R.string.apply_warning3);
				final AlertDialog.Builder SoloBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.warning)
				.setIcon(R.drawable.icon)
				.setMessage(mSoloDialog)
				.setNegativeButton(getResources().getString(R.string.no), new SoloDismissListener(this))
				.setPositiveButton(getResources().getString(R.string.yes), new SoloLauncherListener(this, intentToSolo, launchSolo));
				SoloBuilder.show();       }
			break;
		}   
	}
	
	/**
	 * Acts on the theme chosen by the preceding long press, which set packageData, packageName and
	 * appLabel.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.request_icon:
			try {
				// packageData is non-null here only because onItemLongClick assigned it before the
				// context menu opened.
				Resources Resources = packageData.getPackageManager().getResourcesForApplication(packageName);
				emailResId = Resources.getIdentifier("manager_email", "string", packageName);
				if (emailResId > 0) {
					emailText = Resources.getText(emailResId);
					emailAddress = emailText.toString();
				} else {
					// The theme declares no email string, so an empty address is passed on. If the
					// package lookup throws instead, emailAddress keeps whatever value it held
					// before.
					emailAddress = "";
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Intent requestIntent = new Intent(this, IconRequest.class);
			requestIntent.putExtra("devemail", emailAddress);
			requestIntent.putExtra("appname", appLabel);
			requestIntent.putExtra("packagename", packageName);
			startActivity(requestIntent);
			// This activity finishes, so returning from the icon-request screen needs a fresh
			// start of Main.
			finish();
			break;
		case R.id.changelog:
			try {
				Resources Resources = packageData.getPackageManager().getResourcesForApplication(packageName);
				changelogResId = Resources.getIdentifier("manager_changelog", "string", packageName);
				if (changelogResId > 0) {
					changelogText = Resources.getText(changelogResId);
					changelogTextValue = changelogText.toString();
				} else {
					// Falls back to this app's own placeholder text when the theme provides no
					// changelog.
					changelogTextValue = getResources().getString(R.string.changelog_null);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.changelog_hdr))
			.setMessage(changelogTextValue)
			.setNeutralButton(getResources().getString(R.string.close), null)
			.show();
			break;
		case R.id.uninstall:
			try {
				Intent UninstallIntent = new Intent(Intent.ACTION_DELETE);
				// The "package:" URI names the package to remove, and the system uninstall screen
				// asks the user to confirm.
				UninstallIntent.setData(Uri.parse("package:" + packageName));
				startActivity(UninstallIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set whether or not the uninstall goes ahead, so onResume reloads the list every time
			// the user returns from that screen.
			reloadPending = true;
			break;
		default:
			return super.onContextItemSelected(item);
		}   
		// Returning true marks the item as handled; unknown ids were already passed to the
		// superclass.
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The behind view is the sliding menu's content, and the main layout is the front content.
		setBehindContentView(R.layout.sliding_menu);
		launcherApps = new ArrayList();
		themeApps = new ArrayList();
		nextThemeIntent = new Intent("com.gtp.nextlauncher.theme");
		anddoesThemeIntent= new Intent("android.intent.action.MAIN");
		anddoesThemeIntent.addCategory("com.anddoes.launcher.THEME");
		ownThemeIntent = new Intent("com.themedev.manager.MAIN");
		ownThemeIntent.addCategory("com.themedev.manager.THEME");
		fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		packageManager = this.getPackageManager();
		appList = (ListView) findViewById(R.id.installed_icn);
		noneText = (TextView) findViewById(R.id.txt_none);
		appList.setOnItemClickListener(this);
		appList.setOnItemLongClickListener(this);
		// Everything configured below applies to the object that getSlidingMenu() returns.
		slidingMenu = getSlidingMenu(); 
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A scale of 0 keeps the behind view still while the front content slides over it.
		slidingMenu.setBehindScrollScale(0);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setFadeDegree(0.3f);
		// Clear the content background, for API 16 or higher
		if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
			slidingMenu.getContent().setBackground(null);
		}
		// Declared clickable options
		findViewById(R.id.btn_twitter).setOnClickListener(this);
		findViewById(R.id.btn_facebook).setOnClickListener(this);
		findViewById(R.id.btn_reportbugs).setOnClickListener(this);
		findViewById(R.id.btn_donate).setOnClickListener(this);
		findViewById(R.id.btn_help).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.topbar_icon).setOnClickListener(this);
		findViewById(R.id.popup_help).setOnClickListener(this);
		findViewById(R.id.popup_small).setOnClickListener(this);
		findViewById(R.id.play_store).setOnClickListener(this);
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.btn_adw).setOnClickListener(this);
		findViewById(R.id.btn_apex).setOnClickListener(this);
		findViewById(R.id.btn_atom).setOnClickListener(this);
		findViewById(R.id.btn_aviate).setOnClickListener(this);
		findViewById(R.id.btn_go).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_nova).setOnClickListener(this);
		findViewById(R.id.btn_smart).setOnClickListener(this);
		findViewById(R.id.btn_solo).setOnClickListener(this);
		// onClose and onClosed together reset the flags and the menu's views whenever it closes.
		getSlidingMenu().setOnClosedListener(this);
		getSlidingMenu().setOnCloseListener(this);
		optionsLayout = (LinearLayout) findViewById(R.id.slide_options);
		applyLayout = (LinearLayout) findViewById(R.id.slide_apply);
		noneLayout = (LinearLayout) findViewById(R.id.slide_none);
		slideText = (TextView) findViewById(R.id.slide_txt);
		adwLayout = (LinearLayout) findViewById(R.id.lay_adw);
		actionLayout = (LinearLayout) findViewById(R.id.lay_action);
		apexLayout = (LinearLayout) findViewById(R.id.lay_apex);
		atomLayout = (LinearLayout) findViewById(R.id.lay_atom);
		aviateLayout = (LinearLayout) findViewById(R.id.lay_aviate);
		goLayout = (LinearLayout) findViewById(R.id.lay_go);
		nextLayout = (LinearLayout) findViewById(R.id.lay_next);
		novaLayout = (LinearLayout) findViewById(R.id.lay_nova);
		smartLayout = (LinearLayout) findViewById(R.id.lay_smart);
		soloLayout = (LinearLayout) findViewById(R.id.lay_solo);
		backgroundScroll = (ScrollView) findViewById(R.id.mainbg_scroll);
		// Probes every known launcher package once; the results decide row visibility and, in the
		// btn_next branch, which package to launch.
		actionInstalled = isPackageInstalled("com.chrislacy.actionlauncher.pro");
		adwInstalled = isPackageInstalled("org.adw.launcher");
		adwFreakInstalled = isPackageInstalled("org.adwfreak.launcher");
		apexInstalled = isPackageInstalled("com.anddoes.launcher");
		apexProInstalled = isPackageInstalled("com.anddoes.launcher.pro");
		atomInstalled = isPackageInstalled("com.dlto.atom.launcher");
		aviateInstalled = isPackageInstalled("com.tul.aviate");
		goInstalled = isPackageInstalled("com.gau.go.launcherex");
		nextInstalled = isPackageInstalled("com.gtp.nextlauncher");
		nextTrialInstalled = isPackageInstalled("com.gtp.nextlauncher.trial");
		novaInstalled = isPackageInstalled("com.teslacoilsw.launcher");
		novaPrimeInstalled = isPackageInstalled("com.teslacoilsw.launcher.prime");
		smartInstalled = isPackageInstalled("ginlemon.flowerfree");
		smartProInstalled = isPackageInstalled("ginlemon.flowerpro");
		smartSpecialInstalled = isPackageInstalled("ginlemon.flowerpro.special");
		soloInstalled = isPackageInstalled("home.solo.launcher.free");
		// A family row is shown if any of its package variants is installed.
		if (adwInstalled || adwFreakInstalled) {
			adwLayout.setVisibility(View.VISIBLE);
		} else {
			adwLayout.setVisibility(View.GONE);
		}
		// Single-package rows are only ever hidden; when the package is present the row keeps the
		// visibility from the layout.
		if (actionInstalled) {

		} else {
			actionLayout.setVisibility(View.GONE);
		}
		if (apexInstalled || apexProInstalled) {
			apexLayout.setVisibility(View.VISIBLE);
		} else {
			apexLayout.setVisibility(View.GONE);
		}
		if (atomInstalled) {

		} else {
			atomLayout.setVisibility(View.GONE);
		}
		if (aviateInstalled) {
			
		} else {
			aviateLayout.setVisibility(View.GONE);
		}
		if (goInstalled) {

		} else {
			goLayout.setVisibility(View.GONE);
		}
		if (nextInstalled || nextTrialInstalled) {
			nextLayout.setVisibility(View.VISIBLE);
		} else {
			nextLayout.setVisibility(View.GONE);
		}
		if (novaInstalled || novaPrimeInstalled) {
			novaLayout.setVisibility(View.VISIBLE);
		} else {
			novaLayout.setVisibility(View.GONE);
		}
		if (smartInstalled || smartProInstalled || smartSpecialInstalled) {
			smartLayout.setVisibility(View.VISIBLE);
		} else {
			smartLayout.setVisibility(View.GONE);
		}
		if (soloInstalled) {
			
		} else {
			soloLayout.setVisibility(View.GONE);
		}
		// Defaults to true when the preference has never been written, so the dialog appears on
		// the first launch only.
		boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun", true);
		if (firstrun) {
			// Not cancelable, so the only way out is the button whose listener receives this
			// activity.
			final AlertDialog.Builder Firstrun = new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle(R.string.warning)
			.setIcon(R.drawable.icon)
			.setMessage(R.string.beta_version)
			.setNeutralButton(getResources().getString(R.string.gotit), new MainReloadListener(this));
			Firstrun.show();
			// commit writes synchronously, and the flag is stored even if the dialog is never
			// dismissed.
			getSharedPreferences("PREFERENCE", MODE_PRIVATE)
			.edit()
			.putBoolean("firstrun", false)
			.commit();
		} else {
			new MainLoadTask(this, this).execute();
		}
		// Only created here; registration happens in onResume, which always follows onCreate.
		applyReceiver = new ApplyReceiver();
		receiverFilter = new IntentFilter("com.themedev.manager.MAIN");
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuinfo) {     
		// Fills the menu for any view registered through registerForContextMenu, here the app
		// list.
		super.onCreateContextMenu(menu, v, menuinfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_item, menu);
		menu.setHeaderTitle(getResources().getString(R.string.choose_act));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items are cast to ResolveInfo, and the theme's package and label are read
		// from its activityInfo.
		selectedInfo = (ResolveInfo) parent.getItemAtPosition(position);
		// The cast requires the application class to be PackageData, otherwise it throws
		// ClassCastException.
		packageData = (PackageData)getApplicationContext();
		packageData.setResolveInfo(selectedInfo);
		slideText.setText(getResources().getString(R.string.apply) + " "
				+ getPackageManager().getApplicationLabel(selectedInfo.activityInfo.applicationInfo));
		packageName = selectedInfo.activityInfo.packageName;
		appLabel = selectedInfo.activityInfo.loadLabel(packageManager).toString();
		// Must run before toggle so the menu opens on the apply view rather than the options view.
		updateLayoutVisibility();
		toggle();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// Register existing item for using context menu
		registerForContextMenu(appList);
		// Repeats the selection setup of onItemClick, without opening the menu, so the
		// context-menu actions know which theme to act on.
		selectedInfo = (ResolveInfo) parent.getItemAtPosition(position);
		packageData = (PackageData)getApplicationContext();
		packageData.setResolveInfo(selectedInfo);
		packageName = selectedInfo.activityInfo.packageName;
		appLabel = selectedInfo.activityInfo.loadLabel(packageManager).toString();
		// Returning false leaves the long press unhandled, so the list goes on to open the context
		// menu just registered.
		return false;
	}

	public void onPause() {
		appList.destroyDrawingCache();
		super.onPause();
		// Balances the registerReceiver call in onResume; a pause without a matching resume would
		// make this throw.
		unregisterReceiver(applyReceiver);
	}

	public void onResume() {
		// Unless locked, reload the list or close the sliding menu and reset the options
		if (!selectionLocked) {
			// An uninstall was requested, so the list is reloaded and the flag cleared so the
			// reload happens once.
			if (reloadPending) {
				new MainLoadTask(this, this).execute();
				reloadPending = false;
			} else if (getSlidingMenu().isMenuShowing()) {
				// Hides the menu without animation and repeats the onClosed and onClose resets
				// inline.
				super.getSlidingMenu().showContent(false);
				slideText.setText(R.string.app_name);
				optionsLayout.setVisibility(View.VISIBLE);
				applyLayout.setVisibility(View.GONE);
				noneLayout.setVisibility(View.GONE);
				actionSupported = false;
				adwSupported = false;
				apexSupported = false;
				atomSupported = false;
				aviateSupported = false;
				goSupported = false;
				nextSupported = false;
				novaSupported = false;
				smartSupported = false;
				soloSupported = false;
				actionUnsupported = false;
				adwUnsupported = false;
				apexUnsupported = false;
				atomUnsupported = false;
				aviateUnsupported = false;
				goUnsupported = false;
				nextUnsupported = false;
				novaUnsupported = false;
				smartUnsupported = false;
				soloUnsupported = false;
				actionMissing = false;
				adwMissing = false;
				apexMissing = false;
				atomMissing = false;
				aviateMissing = false;
				goMissing = false;
				nextMissing = false;
				novaMissing = false;
				smartMissing = false;
				soloMissing = false;
				launchIntent = null;
				launchPackage = null;
			}
		}
		// The receiver is registered on every resume, matching the unregister in onPause.
		super.onResume();
		registerReceiver(applyReceiver, receiverFilter);
	}

	/**
	 * Copies until read returns -1, writing only the count bytes just read. For a 2500-byte file
	 * that is 1024, 1024 and then 452 bytes. It leaves both streams open for the caller to close.
	 */
	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		while (true) {
			int count = in.read(buffer);
			if (count == -1)
				break;
			out.write(buffer, 0, count);
		}
	}
}
