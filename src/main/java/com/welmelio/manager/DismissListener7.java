package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Dismisses the dialog only; the activity keeps running for another choice.
 */
class DismissListener7 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener7(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
