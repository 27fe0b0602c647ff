/*
 * Does the same as the themed about dialog's handler, but for the plain dialog built before API
 * 11: it dismisses the dialog, destroys its WebView and requests garbage collection.
 */
package com.welmelio.manager;

import android.content.DialogInterface;
import android.webkit.WebView;

class AboutLegacyDismissListener implements
        DialogInterface.OnClickListener {
	final IconRequest iconRequest;
    private final WebView webView;

    AboutLegacyDismissListener(IconRequest activity, WebView view) {
        super();
        iconRequest = activity;

        this.webView = view;
    }

    public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); webView.destroy(); System.gc();  }
}
