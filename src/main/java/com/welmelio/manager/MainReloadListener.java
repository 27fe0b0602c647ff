/*
 * Handles a dialog button by dismissing the dialog and starting a new MainLoadTask, with Main as
 * both activity and context, to rebuild the theme list.
 */
package com.welmelio.manager;

import android.content.DialogInterface;

class MainReloadListener implements DialogInterface.OnClickListener {
    final Main mainActivity;

    MainReloadListener(Main activity) {
        super();
        mainActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new MainLoadTask(mainActivity, mainActivity).execute();
    }
}
