package com.welmelio.manager;

import android.content.DialogInterface;

/**
 * Cancel-style handler: dismisses the dialog, leaves the activity untouched.
 */
class DismissListener5 implements DialogInterface.OnClickListener {
	
	final Main activity;

	DismissListener5(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
