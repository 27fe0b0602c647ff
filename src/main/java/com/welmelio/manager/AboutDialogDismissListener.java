/*
 * Closes the about dialog when its button is pressed, destroys the WebView shown inside it, and
 * then asks the runtime to collect garbage.
 */
package com.welmelio.manager;

import android.content.DialogInterface;
import android.webkit.WebView;

class AboutDialogDismissListener implements
        DialogInterface.OnClickListener {
	final IconRequest iconRequest;
    private final WebView webView;

    AboutDialogDismissListener(IconRequest activity, WebView view) {
        super();
        iconRequest = activity;

        this.webView = view;
    }

    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); webView.destroy(); System.gc(); }
}
