package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Only closes the dialog; this button never launches or finishes anything.
 */
class DismissListener22 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener22(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
