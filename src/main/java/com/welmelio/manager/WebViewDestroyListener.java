/*
 * Closes the dialog, destroys the held WebView and requests garbage collection, so the WebView
 * must not be used after this click.
 */
package com.welmelio.manager;

import android.content.DialogInterface;
import android.webkit.WebView;

class WebViewDestroyListener implements DialogInterface.OnClickListener {
	
	final Main activity;
	private final WebView webView;
	
	WebViewDestroyListener(Main activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		dialog.dismiss();
		webView.destroy();
		System.gc();
		
	}

}
