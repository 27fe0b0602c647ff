package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; no launch, no finish of the activity.
 */
class DismissListener6 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener6(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
