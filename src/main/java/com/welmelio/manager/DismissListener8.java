package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Closes the dialog without launching anything or finishing the activity.
 */
class DismissListener8 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener8(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
