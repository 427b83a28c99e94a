/*
 * Shows JavaScript alert and confirm prompts from the login page as native dialogs on
 * Login_Activity.instance. The JsResult goes to the button listeners, which confirm or cancel it.
 */
package com.prilevan.auth;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LoginWebChromeClient extends WebChromeClient {

	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		
		new AlertDialog.Builder(Login_Activity.instance)
		.setCancelable(false)
		.setMessage( message )
		.setPositiveButton( android.R.string.ok, new JsAlertOkListener(result) )
		.create().show();
		// Returning true tells the WebView the prompt is handled here, so the page waits until a
		// listener resolves the JsResult.
		return true;
	}
	
	public final boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		
		
		// With cancelable set to false, the dialog closes only through OK or Cancel.
		new AlertDialog.Builder(Login_Activity.instance)
		.setCancelable(false)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(result))
		.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(result))
		.create().show();
		return true;
	}
}
