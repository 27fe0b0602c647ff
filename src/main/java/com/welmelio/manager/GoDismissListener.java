/*
 * Dialog button handler whose click only dismisses the dialog, keeping the given activity in a
 * package-visible field.
 */
package com.welmelio.manager;

import android.content.DialogInterface;

class GoDismissListener implements DialogInterface.OnClickListener {
	
	final Main activity;

	GoDismissListener(Main activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		
	}

}
