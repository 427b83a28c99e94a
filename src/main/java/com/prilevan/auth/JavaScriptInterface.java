package com.prilevan.auth;

/**
 * The "JSI" object of the sign-in page. The page's script hands it the authorization code, or a
 * short error code, and Login_Activity takes it from there.
 */
class JavaScriptInterface {

	public void sendAuthCode(String auth) {
		Login_Activity.instance.handleAuthCode(auth);
	}
}
