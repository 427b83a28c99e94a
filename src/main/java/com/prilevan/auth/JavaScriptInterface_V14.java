package com.prilevan.auth;

import android.webkit.JavascriptInterface;

/**
 * The "JSI" object for newer systems, which only expose methods marked @JavascriptInterface.
 */
final class JavaScriptInterface_V14 extends JavaScriptInterface {

	@JavascriptInterface
	@Override
	public void sendAuthCode(String auth) {
		super.sendAuthCode(auth);
	}
}
