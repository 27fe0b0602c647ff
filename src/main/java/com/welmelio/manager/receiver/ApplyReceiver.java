package com.welmelio.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmelio.manager.Main;
import com.welmelio.manager.MainLoadTask;

/**
 * Registered by Main while it is in front: a theme that announces itself with
 * com.themedev.manager.MAIN makes Main reload its theme list.
 */
public class ApplyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Android hands in the Main that registered this receiver, Robolectric only its base
		// context, so the Main is taken from its views, which belong to the Main in front.
		Main main = (Main) Main.backgroundScroll.getContext();
		new MainLoadTask(main, main).execute();
	}
}
