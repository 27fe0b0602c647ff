/*
 * Robolectric tests for the theme manager's main screen, using Device to install theme packs and
 * launchers and to run background loading. The static helpers click views and dialog buttons and
 * then idle the main looper so posted work runs, read the next started intent, and tap or
 * long-press theme rows; IconRequestTest reuses them. The tests cover the first-run warning, the
 * sorted theme list, the sliding apply menu per installed launcher, each launcher's apply intent
 * or broadcast, the long-press menu, the menu buttons and the reload broadcast.
 */
package com.welmelio.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Idles the main looper after the click, because handlers may post their work instead of
	 * running it inside performClick.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialog(int button) {
		// Presses a button of the most recently shown dialog; call it only after that dialog has
		// been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call gives the next one
	 * started, or null once none is left.
	 */
	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The theme list's row shown at a position. */
	static View row(Main main, int position) {
		// A child index, which equals the adapter position while the first row is on screen, as in
		// these short lists.
		return ((ListView) main.findViewById(R.id.installed_icn)).getChildAt(position);
	}

	static void tapTheme(Main main, int position) {
		ListView list = main.findViewById(R.id.installed_icn);
		// Passes the position as the id too, so a handler using either value sees the same number.
		list.performItemClick(row(main, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent requestIcons(Main main, int position) {
		// The long press picks which theme the context menu acts on; onContextItemSelected then
		// runs as if request_icon were chosen.
		row(main, position).performLongClick();
		main.onContextItemSelected(new RoboMenuItem(R.id.request_icon));
		return started(main);
	}

	private static List<String> rows(Main main) {
		ListView list = main.findViewById(R.id.installed_icn);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Every row must show an icon; a missing drawable fails here before any text is
			// compared.
			assertNotNull(((ImageView) row.findViewById(R.id.installed_icon)).getDrawable());
			rows.add(((TextView) row.findViewById(R.id.installed_name)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.installed_dev)).getText());
		}
		return rows;
	}

	@Test
	public void firstRunWarnsAndGotItLoadsTheListWhileLaterStartsLoadAtOnce() throws Exception {
		Device.installTheme("aurora");
		// Built directly rather than through startMain, so firstrun is not set to false and the
		// warning shows.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		// The warning cannot be cancelled, and the list has no adapter until its neutral button is
		// pressed.
		assertFalse(shadowOf(warning).isCancelable());
		assertEquals(main.getString(R.string.beta_version), shadowOf(warning).getMessage().toString());
		assertNull(((ListView) main.findViewById(R.id.installed_icn)).getAdapter());

		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// Pressing the button starts the load; finishTasks waits for it and its posted result.
		Device.finishTasks();
		assertEquals(List.of("Aurora Icons | Aurora Studio"), rows(main));
		// A later start, with firstrun false, loads the list without the dialog.
		assertEquals(List.of("Aurora Icons | Aurora Studio"), rows(Device.startMain().get()));
	}

	@Test
	public void themeListHasOneSortedRowPerThemePackageWithItsDeveloper() throws Exception {
		// Aurora answers two of the theme intents, Ember and Cobalt one each, launchers none
		Device.installAll();
		Main main = Device.startMain().get();
		// Rows are in label order, and Cobalt has no developer, so its second column is empty.
		assertEquals(List.of("Aurora Icons | Aurora Studio", "Cobalt Icons | ", "Ember Icons | Ember Works"),
				rows(main));
		// Cobalt bound to Aurora's row, as the list recycles rows, shows no developer
		ListView list = main.findViewById(R.id.installed_icn);
		// Binding position 1 into row 0's view checks that getView clears the developer text
		// rather than keeping Aurora's.
		View recycled = main.themeHelper.getView(1, row(main, 0), list);
		assertEquals("", ((TextView) recycled.findViewById(R.id.installed_dev)).getText().toString());
		// With themes present the list is shown and txt_none is hidden.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainbg_scroll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.txt_none).getVisibility());
	}

	@Test
	public void noThemeShowsTheNoneText() throws Exception {
		Main main = Device.startMain().get();
		// With no theme installed the list is empty and txt_none shows instead.
		assertEquals(View.VISIBLE, main.findViewById(R.id.txt_none).getVisibility());
		assertEquals(0, rows(main).size());
	}

	@Test
	public void tapOpensTheMenuOnApplyWithTheInstalledLaunchersAndClosingResetsIt() throws Exception {
		Device.installTheme("ember");
		Device.installLauncher("com.anddoes.launcher.pro", "Apex Launcher Pro");
		Device.installLauncher("com.teslacoilsw.launcher", "Nova Launcher");
		ActivityController<Main> controller = Device.startMain();
		Main main = controller.get();
		tapTheme(main, 0);
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// Tapping a theme retitles the menu with the theme's label and hides the general options.
		assertEquals("Apply Ember Icons", text(main, R.id.slide_txt));
		assertEquals(View.GONE, main.findViewById(R.id.slide_options).getVisibility());
		ViewGroup apply = main.findViewById(R.id.slide_apply);
		List<Integer> shown = new ArrayList<>();
		for (int i = 0; i < apply.getChildCount(); i++) {
			if (apply.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(apply.getChildAt(i).getId());
			}
		}
		// Only the layouts of the two installed launchers stay visible, in the order they sit in
		// the panel.
		assertEquals(List.of(R.id.lay_apex, R.id.lay_nova), shown);

		// Closing through the top bar resets the title to the app name and swaps the apply panel
		// back for the options.
		click(main, R.id.topbar_icon);
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals(main.getString(R.string.app_name), text(main, R.id.slide_txt));
		assertEquals(View.VISIBLE, main.findViewById(R.id.slide_options).getVisibility());
		assertEquals(View.GONE, apply.getVisibility());

		// Back in front with the menu open closes it too
		tapTheme(main, 0);
		// Pausing and resuming with the menu open also closes it and brings the options back.
		controller.pause().resume();
		assertFalse(main.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slide_options).getVisibility());
	}

	@Test
	public void noLauncherInstalledShowsTheNonePanel() throws Exception {
		Device.installTheme("ember");
		Main main = Device.startMain().get();
		tapTheme(main, 0);
		// With no launcher installed the apply panel is hidden and slide_none shows.
		assertEquals(View.GONE, main.findViewById(R.id.slide_apply).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.slide_none).getVisibility());
	}

	/**
	 * Each launcher: its button, its package, the action of the intent or broadcast that names
	 * the theme, whether that is a broadcast (then the launcher is started too), the extra that
	 * names the theme, and a further extra as key=value ("%s" stands for the theme's label).
	 */
	private static final Object[][] LAUNCHERS = {
		{R.id.btn_action, "com.chrislacy.actionlauncher.pro", Intent.ACTION_MAIN, false, "apply_icon_pack", null},
		{R.id.btn_adw, "org.adw.launcher", "org.adw.launcher.SET_THEME", false, "org.adw.launcher.theme.NAME", null},
		{R.id.btn_apex, "com.anddoes.launcher", "com.anddoes.launcher.SET_THEME", false,
			"com.anddoes.launcher.THEME_PACKAGE_NAME", null},
		{R.id.btn_atom, "com.dlto.atom.launcher", "com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS",
			false, "packageName", null},
		{R.id.btn_aviate, "com.tul.aviate", "com.tul.aviate.SET_THEME", false, "THEME_PACKAGE", null},
		{R.id.btn_go, "com.gau.go.launcherex", "com.gau.go.launcherex.MyThemes.mythemeaction", true, "pkgname",
			"type=1"},
		{R.id.btn_next, "com.gtp.nextlauncher.trial", "com.gau.go.launcherex.MyThemes.mythemeaction", true,
			"pkgname", "launcher_pkgname=com.gtp.nextlauncher.trial"},
		{R.id.btn_nova, "com.teslacoilsw.launcher", "com.teslacoilsw.launcher.APPLY_ICON_THEME", false,
			"com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", "com.teslacoilsw.launcher.extra.ICON_THEME_TYPE=GO"},
		{R.id.btn_smart, "ginlemon.flowerfree", "ginlemon.smartlauncher.setGSLTHEME", false, "package", null},
		{R.id.btn_solo, "home.solo.launcher.free", "home.solo.launcher.free.APPLY_THEME", true,
			"EXTRA_PACKAGENAME", "EXTRA_THEMENAME=%s"},
	};

	@Test
	public void applySendsEachLaunchersOwnIntentWhenDeclaredAndOnYesWhenUndeclared() throws Exception {
		for (Object[] launcher : LAUNCHERS) {
			// Every launcher is installed before the themes so that each button in the table is
			// shown.
			Device.installLauncher((String) launcher[1], "Launcher");
		}
		Device.installTheme("aurora");
		Device.installTheme("ember");
		// Aurora sits at position 0 and Ember at 1 in the sorted list; each pair holds the package
		// expected in the theme extra and the label that replaces %s.
		String[][] themes = {{Device.AURORA, "Aurora Icons"}, {Device.EMBER, "Ember Icons"}};
		for (Object[] launcher : LAUNCHERS) {
			// Aurora declares every launcher supported, Ember none: a dialog asks first
			for (int theme = 0; theme < 2; theme++) {
				String message = launcher[1] + " with " + themes[theme][1];
				// Clears earlier broadcasts so that get(0) below is this round's broadcast.
				shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
				// A fresh Main each round, since a successful apply finishes the activity.
				Main main = Device.startMain().get();
				tapTheme(main, theme);
				click(main, (int) launcher[0]);
				if (theme == 1) {
					// Ember declares no support, so the apply only happens through the confirm
					// dialog's positive button.
					clickDialog(AlertDialog.BUTTON_POSITIVE);
				}
				Intent start = started(main);
				Intent named = start;
				// For broadcast launchers the theme is named in the first broadcast, while the
				// started intent only has to open the launcher's package.
				if ((boolean) launcher[3]) {
					named = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
					assertEquals(message, launcher[1], start.getComponent().getPackageName());
				}
				assertEquals(message, launcher[2], named.getAction());
				assertEquals(message, themes[theme][0], named.getStringExtra((String) launcher[4]));
				if (launcher[5] != null) {
					// For the last row with Ember, "EXTRA_THEMENAME=%s" becomes
					// "EXTRA_THEMENAME=Ember Icons" and is split into key and value;
					// String.valueOf lets a non-string extra compare as text.
					String[] extra = String.format((String) launcher[5], themes[theme][1]).split("=");
					assertEquals(message, extra[1], String.valueOf(named.getExtras().get(extra[0])));
				}
				// Every apply, direct or confirmed, finishes Main.
				assertTrue(message, main.isFinishing());
			}
		}
	}

	@Test
	public void unsupportedToastsAndUndeclaredAsksWhereNoOnlyCloses() throws Exception {
		Device.installLauncher("com.teslacoilsw.launcher", "Nova Launcher");
		Device.installTheme("cobalt");
		Device.installTheme("ember");
		Main main = Device.startMain().get();
		// Cobalt sorts before Ember, so position 0 is Cobalt, which marks this launcher
		// unsupported and gets only a toast.
		tapTheme(main, 0);
		click(main, R.id.btn_nova);
		assertEquals("The theme Cobalt Icons does not support Nova Launcher", ShadowToast.getTextOfLatestToast());

		// Closing the menu clears Cobalt's flags, so Ember, which declares nothing, asks
		click(main, R.id.topbar_icon);
		tapTheme(main, 1);
		click(main, R.id.btn_nova);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The theme Ember Icons has not declared support for Nova Launcher yet. Apply it anyway?",
				shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses: nothing is started and Main keeps running.
		clickDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(started(main));
		assertFalse(main.isFinishing());
	}

	@Test
	public void longPressMenuRequestsIconsShowsTheChangelogAndUninstalls() throws Exception {
		Device.installTheme("aurora");
		Device.installTheme("cobalt");
		Main main = Device.startMain().get();
		// The request passes the theme's developer mail, label and package to IconRequest, and
		// Main finishes.
		Intent request = requestIcons(main, 0);
		assertEquals(IconRequest.class.getName(), request.getComponent().getClassName());
		assertEquals("aurora@mail.example", request.getStringExtra("devemail"));
		assertEquals("Aurora Icons", request.getStringExtra("appname"));
		assertEquals(Device.AURORA, request.getStringExtra("packagename"));
		assertTrue(main.isFinishing());

		ActivityController<Main> controller = Device.startMain();
		main = controller.get();
		// Cobalt at position 1 has no developer mail, so the extra is an empty string rather than
		// missing.
		assertEquals("", requestIcons(main, 1).getStringExtra("devemail"));
		main.onContextItemSelected(new RoboMenuItem(R.id.changelog));
		// The last long press was Cobalt's, which has no changelog, so changelog_null shows.
		assertEquals(main.getString(R.string.changelog_null),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		row(main, 0).performLongClick();
		main.onContextItemSelected(new RoboMenuItem(R.id.changelog));
		assertEquals("1.1: forty new icons", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Uninstall acts on the last long-pressed theme, Aurora.
		main.onContextItemSelected(new RoboMenuItem(R.id.uninstall));
		Intent uninstall = started(main);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:" + Device.AURORA, uninstall.getDataString());
		// Starting the delete intent removes nothing here, so the package is removed by hand;
		// pause, resume and finishTasks then show the reloaded list.
		shadowOf(Device.packageManager()).removeActivity(new ComponentName(Device.AURORA, Device.AURORA + ".Theme"));
		shadowOf(Device.packageManager()).removePackage(Device.AURORA);
		controller.pause().resume();
		Device.finishTasks();
		assertEquals(List.of("Cobalt Icons | "), rows(main));
	}

	@Test
	public void socialButtonsOpenTheAppWhereInstalledElseTheWebPage() throws Exception {
		Main main = Device.startMain().get();
		click(main, R.id.btn_twitter);
		// Without the apps installed, the web pages open.
		assertEquals("https://twitter.com/themedev", started(main).getDataString());
		click(main, R.id.btn_facebook);
		assertEquals("https://www.facebook.com/themedev", started(main).getDataString());

		// installLauncher is reused so the social apps count as installed and their own links are
		// used.
		Device.installLauncher("com.twitter.android", "Twitter");
		Device.installLauncher("com.facebook.katana", "Facebook");
		click(main, R.id.btn_twitter);
		assertEquals("twitter://user?user_id=1000000000", started(main).getDataString());
		click(main, R.id.btn_facebook);
		Intent facebook = started(main);
		assertEquals("fb://page/100000000000000", facebook.getDataString());
		// assertEquals on the whole flag set rules out any flag besides FLAG_ACTIVITY_NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, facebook.getFlags());
	}

	@Test
	public void menuButtonsOpenTheirPagesMailAndDialogs() throws Exception {
		Main main = Device.startMain().get();
		click(main, R.id.btn_donate);
		assertTrue(started(main).getDataString().startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations"));
		click(main, R.id.play_store);
		assertEquals("https://play.google.com/store/apps/developer?id=themedev", started(main).getDataString());

		click(main, R.id.btn_reportbugs);
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"themedev@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String report = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The report must include the screen size and end with the version line and a blank line;
		// (?s) lets .* cross newlines.
		assertTrue(report, report.matches("(?s).*Screen Resolution : \\d+ x \\d+ pixels\n.*Theme Manager Version : 1\\.0\n\n"));

		assertAboutShowsTheVersion(main);

		click(main, R.id.popup_help);
		assertEquals(main.getString(R.string.notif),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		click(main, R.id.popup_small);
		assertEquals(main.getString(R.string.beta_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** About in Main and IconRequest: a page with the header, "Version <versionName> Beta" and the licence. */
	static void assertAboutShowsTheVersion(Activity activity) {
		click(activity, R.id.btn_about);
		View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The page is the header, the version line and the licence joined with nothing between
		// them.
		assertEquals(activity.getString(R.string.header_about) + "Version 1.0 Beta" + activity.getString(R.string.license),
				((ShadowWebView) shadowOf(about)).getLastLoadData().data);
	}

	/** Help in Main and IconRequest: the guide, copied to the files dir, opens as a PDF. */
	static void assertHelpOpensTheGuide(Activity activity) throws Exception {
		click(activity, R.id.btn_help);
		Intent help = started(activity);
		assertEquals("application/pdf", help.getType());
		// The guide is opened from the files dir, not from assets, as a file URI.
		assertEquals("file://" + activity.getFilesDir() + "/userguide.pdf", help.getDataString());
		// The copy must match the bundled asset byte for byte.
		try (InputStream asset = activity.getAssets().open("userguide.pdf")) {
			assertArrayEquals(asset.readAllBytes(),
					Files.readAllBytes(Paths.get(activity.getFilesDir().getPath(), "userguide.pdf")));
		}
		// With checkActivities on, starting an intent that nothing resolves fails, so the second
		// click must end in the noactivity toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, R.id.btn_help);
		assertEquals(activity.getString(R.string.noactivity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpOpensTheGuideOrToastsWithoutAPdfViewer() throws Exception {
		assertHelpOpensTheGuide(Device.startMain().get());
	}

	@Test
	public void themeBroadcastReloadsTheListOnlyWhileMainIsInFront() throws Exception {
		Device.installTheme("aurora");
		ActivityController<Main> controller = Device.startMain();
		Device.installTheme("ember");
		// While Main is resumed the broadcast reaches its receiver, which reloads the list and
		// picks up Ember.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.themedev.manager.MAIN"));
		Device.finishTasks();
		assertEquals(List.of("Aurora Icons | Aurora Studio", "Ember Icons | Ember Works"), rows(controller.get()));

		// After pause the receiver no longer gets the broadcast, so Cobalt is not added and two
		// rows remain.
		controller.pause();
		Device.installTheme("cobalt");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.themedev.manager.MAIN"));
		Device.finishTasks();
		assertEquals(2, rows(controller.get()).size());
	}
}
