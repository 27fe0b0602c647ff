/*
 * Launches the app the way Android does and walks through its first screens, printing what each
 * one shows. Device.installAll runs before the application's launch intent is looked up. The first
 * dialog is dismissed through its neutral button and Device.finishTasks runs before the theme list
 * is read. The test then taps the first theme and prints the menu's visible buttons. save writes a
 * PNG after each step.
 */
package com.welmelio.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start, run by the README's start command: Robolectric starts the manifest's launcher
 * activity in the manifest's application, as Android does, on a device with the stand-in themes
 * and some launchers. Prints what the screen shows and saves it as PNG files in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Device.installAll();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is taken from the launch intent's component, so the test never names
		// it. setup() takes the activity through create, start and resume, so its views and first
		// dialog exist afterwards.
		Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + main.getClass().getName() + " in " + app.getClass().getName());

		// This is the most recently shown dialog, expected to be the warning raised during setup.
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(warning).getTitle() + ": " + shadowOf(warning).getMessage());
		Button gotIt = warning.getButton(AlertDialog.BUTTON_NEUTRAL);
		System.out.println("Tap \"" + gotIt.getText() + "\"");
		gotIt.performClick();
		Device.finishTasks();

		ListView themes = main.findViewById(R.id.installed_icn);
		System.out.println("Theme list:");
		// getChildCount counts only rows the list has laid out, not every adapter item.
		for (int i = 0; i < themes.getChildCount(); i++) {
			View row = themes.getChildAt(i);
			ImageView icon = row.findViewById(R.id.installed_icon);
			System.out.println("  " + ((TextView) row.findViewById(R.id.installed_name)).getText()
					+ " | developer: " + ((TextView) row.findViewById(R.id.installed_dev)).getText()
					+ " | icon " + icon.getDrawable().getIntrinsicWidth() + "x"
					+ icon.getDrawable().getIntrinsicHeight());
		}
		save(main, "target/start-themes.png");

		// This needs at least one laid-out row, with position 0 and id 0 matching that first
		// child.
		themes.performItemClick(themes.getChildAt(0), 0, 0);
		// Idling runs the main looper's queued messages, so the menu reflects the tap before its
		// views are read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Tap the first theme; the menu shows \""
				+ ((TextView) main.findViewById(R.id.slide_txt)).getText() + "\" with:");
		ViewGroup apply = main.findViewById(R.id.slide_apply);
		for (int i = 0; i < apply.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) apply.getChildAt(i);
			// Rows hidden for this theme are skipped, so only the offered actions print.
			if (row.getVisibility() == View.VISIBLE) {
				System.out.println("  " + ((Button) row.getChildAt(0)).getText());
			}
		}
		save(main, "target/start-apply.png");
	}

	private static void save(Activity activity, String path) throws Exception {
		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}
