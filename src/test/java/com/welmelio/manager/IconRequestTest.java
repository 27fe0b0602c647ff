/*
 * Robolectric tests for the icon-request screen, each opening it the way Main does: a long press
 * on a theme row, the request_icon menu item, then building IconRequest from the intent Main
 * started. They check which launcher rows a theme's appfilter leaves in the list, that checked
 * rows are mailed with label, component and store link and then unchecked, and the sliding menu,
 * bar buttons and back navigation.
 */
package com.welmelio.manager;

import static com.welmelio.manager.MainTest.click;
import static com.welmelio.manager.MainTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconRequestTest {

	/** Opens IconRequest as Main does, from the long-press menu of the theme at a position. */
	private static IconRequest open(int theme) throws Exception {
		// startMain drains Main's loading first, so the rows exist when requestIcons long-presses
		// one; positions follow the sorted list, with 0 Aurora, 1 Cobalt and 2 Ember.
		Intent request = MainTest.requestIcons(Device.startMain().get(), theme);
		IconRequest activity = Robolectric.buildActivity(IconRequest.class, request).setup().get();
		// Lets background work started by setup finish and post back, so the launcher rows are in
		// the list before they are read.
		Device.finishTasks();
		return activity;
	}

	/**
	 * Reads the attached rows as "name | component", the same form as the constants below.
	 */
	private static List<String> rows(IconRequest activity) {
		ListView list = activity.findViewById(R.id.inspkg_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.inspkg_name)).getText() + " | "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.package_data)).getText());
		}
		return rows;
	}

	/**
	 * Device.installLauncher names each launcher activity as its package plus ".Launcher", which
	 * gives the component half of these rows.
	 */
	private static final String APEX = "Apex Launcher Pro | com.anddoes.launcher.pro/com.anddoes.launcher.pro.Launcher";
	private static final String GO = "GO Launcher EX | com.gau.go.launcherex/com.gau.go.launcherex.Launcher";
	private static final String NEXT = "Next Launcher Trial | com.gtp.nextlauncher.trial/com.gtp.nextlauncher.trial.Launcher";
	private static final String NOVA = "Nova Launcher | com.teslacoilsw.launcher/com.teslacoilsw.launcher.Launcher";
	/**
	 * The manager's own launcher activity, Main, is listed like any other app unless an appfilter
	 * names it.
	 */
	private static final String MANAGER = "Theme Manager | com.welmelio.manager/com.welmelio.manager.Main";

	@Test
	public void listsTheLauncherAppsThatTheThemesAppfilterLeavesOut() throws Exception {
		Device.installAll();
		// Aurora's xml resource names Theme Manager and Nova
		IconRequest aurora = open(0);
		// Aurora's appfilter names two of the five entries, so three remain; the expected lists
		// keep label order.
		assertEquals(List.of(APEX, GO, NEXT), rows(aurora));
		// With an appfilter the heading is missing_icn; Cobalt, without one, gets installed_pkg
		// further down.
		assertEquals(aurora.getString(R.string.missing_icn), MainTest.text(aurora, R.id.inspkg_txt));
		assertEquals(View.VISIBLE, aurora.findViewById(R.id.inspkg_scroll).getVisibility());
		// Ember's assets name GO
		assertEquals(List.of(APEX, NEXT, NOVA, MANAGER), rows(open(2)));
		// Cobalt has no appfilter
		IconRequest cobalt = open(1);
		// With no appfilter nothing is filtered out, so all five entries appear.
		assertEquals(List.of(APEX, GO, NEXT, NOVA, MANAGER), rows(cobalt));
		assertEquals(cobalt.getString(R.string.installed_pkg), MainTest.text(cobalt, R.id.inspkg_txt));
	}

	@Test
	public void sendMailsTheCheckedAppsToTheDeveloperAndUnchecksThem() throws Exception {
		Device.installAll();
		IconRequest activity = open(0);
		ListView list = activity.findViewById(R.id.inspkg_list);
		// Clicks 0, 1 and 2, then 1 again: row 1 goes on and off, leaving rows 0 and 2 checked,
		// which is why the mail lists only the first and third launchers.
		shadowOf(list).performItemClick(0);
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(2);
		shadowOf(list).performItemClick(1);
		View checked = list.getChildAt(0);
		assertTrue(((Checkable) checked).isChecked());
		// The check has to reach the row's drawable state, not only its flag, for the background
		// to show it.
		assertTrue(Arrays.stream(checked.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
		assertFalse(((Checkable) list.getChildAt(1)).isChecked());

		click(activity, R.id.req_send);
		// Sending starts a chooser; the mail itself is the intent in its EXTRA_INTENT.
		Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"aurora@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Icon Request (Aurora Icons)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each checked app adds its label, component and store link lines and a blank line; one
		// more blank line and the signature close the body.
		assertEquals("Apex Launcher Pro\ncom.anddoes.launcher.pro/com.anddoes.launcher.pro.Launcher\n"
				+ "https://play.google.com/store/apps/details?id=com.anddoes.launcher.pro\n\n"
				+ "Next Launcher Trial\ncom.gtp.nextlauncher.trial/com.gtp.nextlauncher.trial.Launcher\n"
				+ "https://play.google.com/store/apps/details?id=com.gtp.nextlauncher.trial\n\n\n"
				+ "Sent from Theme Manager", mail.getStringExtra(Intent.EXTRA_TEXT));
		// After sending, the list holds no checked items and the row's own flag is off as well.
		assertEquals(0, list.getCheckedItemCount());
		assertFalse(((Checkable) list.getChildAt(0)).isChecked());
	}

	@Test
	public void menuButtonsBarAndBackReopeningMain() throws Exception {
		// Only Aurora is installed, so open(0) picks it; the menu checks need no launchers.
		Device.installTheme("aurora");
		IconRequest activity = open(0);
		click(activity, R.id.req_topbar_icon);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		click(activity, R.id.req_topbar_icon);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		click(activity, R.id.req_popup_help);
		assertEquals(activity.getString(R.string.req_help),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// These addresses differ from the ones Main opens, so IconRequest has its own targets.
		click(activity, R.id.btn_twitter);
		assertEquals("https://twitter.com/example_themes", started(activity).getDataString());
		click(activity, R.id.btn_facebook);
		assertEquals("https://www.facebook.com/example_themes", started(activity).getDataString());
		click(activity, R.id.btn_donate);
		assertTrue(started(activity).getDataString().startsWith("https://www.paypal.com/cgi-bin/webscr?cmd=_donations"));
		click(activity, R.id.btn_reportbugs);
		Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Theme Manager Version : 1.0\n\n"));
		// About and Help behave the same as in Main, so MainTest's helpers check them here.
		MainTest.assertAboutShowsTheVersion(activity);
		MainTest.assertHelpOpensTheGuide(activity);

		// Back starts Main again and finishes IconRequest instead of only closing it.
		activity.onBackPressed();
		assertEquals(Main.class.getName(), started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Started without extras, it loads nothing and still closes
		Robolectric.buildActivity(IconRequest.class).setup().destroy();
	}
}
