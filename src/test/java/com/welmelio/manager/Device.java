package com.welmelio.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageParser;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;

/**
 * The other apps on the device, for the start and the tests: the stand-in theme packs that the
 * build makes from stubs/, and launchers as installed packages with a launcher activity.
 */
final class Device {
	static final String AURORA = "com.example.theme.aurora";
	static final String EMBER = "com.example.theme.ember";

	private Device() {
	}

	static PackageManager packageManager() {
		return RuntimeEnvironment.getApplication().getPackageManager();
	}

	/** Installs stubs/theme-name, built into target/theme-name.apk, with its resources and assets. */
	static void installTheme(String name) throws Exception {
		Path apk = Paths.get("target", "theme-" + name + ".apk").toAbsolutePath();
		PackageParser.Package parsed = ShadowPackageParser.callParsePackage(apk);
		shadowOf(packageManager()).addPackageInternal(parsed);
		packageManager().getResourcesForApplication(parsed.packageName).getAssets()
				.addAssetPath(apk.toString());
	}

	static void installLauncher(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(packageManager()).installPackage(info);
		ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
		shadowOf(packageManager()).addActivityIfNotPresent(launcher).nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(packageManager()).addIntentFilterForActivity(launcher, filter);
	}

	/** The device of the start: the three themes, and launchers of which some are variants. */
	static void installAll() throws Exception {
		installTheme("aurora");
		installTheme("ember");
		installTheme("cobalt");
		installLauncher("com.teslacoilsw.launcher", "Nova Launcher");
		installLauncher("com.anddoes.launcher.pro", "Apex Launcher Pro");
		installLauncher("com.gtp.nextlauncher.trial", "Next Launcher Trial");
		installLauncher("com.gau.go.launcherex", "GO Launcher EX");
	}

	/** Starts Main as on any start after the first, and waits for its theme list. */
	static ActivityController<Main> startMain() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", 0).edit()
				.putBoolean("firstrun", false).commit();
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		finishTasks();
		return main;
	}

	/**
	 * Runs what is posted to the main thread (dialog buttons post their clicks), waits for the
	 * AsyncTasks started so far, then runs what they posted back.
	 */
	static void finishTasks() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		FutureTask<Void> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
