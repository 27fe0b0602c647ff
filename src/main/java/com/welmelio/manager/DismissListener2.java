package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Button handler that only dismisses the dialog and leaves the activity running.
 */
class DismissListener2 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener2(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
