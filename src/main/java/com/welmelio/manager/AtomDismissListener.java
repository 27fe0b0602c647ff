/*
 * Handles a button that only dismisses its dialog; onClick does not use the stored Main reference.
 */
package com.welmelio.manager;

import android.content.DialogInterface;

class AtomDismissListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    AtomDismissListener(Main activity) {
        super();
        mainActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
}
