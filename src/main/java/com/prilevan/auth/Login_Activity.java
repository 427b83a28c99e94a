/*
 * Runs the login screen that Auth starts with the app id and the OAuth2 base URL in its intent
 * extras. An authType of 1 posts a refresh-token grant at once with no screen; any other
 * non-negative authType loads the authorize page in a WebView. That page flow leads to
 * handleAuthCode, which turns a short numeric value into an error and a long one into an
 * authorization-code grant. Token responses are judged in handleLoginResponse, which passes
 * success to the shared Auth and shows a dialog on failure. The shared Auth must already be built,
 * since Auth.Instance() is called without a null check.
 */
package com.prilevan.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.connection.http.HttpConnection;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;
import com.prilevan.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_Activity  extends Activity
{
	private int layoutId = 0;
	private int webViewId = 0;
	int waitingViewId = 0;
	
	WebView webView;
	public static Login_Activity instance; 
	
	//Authcode
	public static final String PRILEVAN_AUTH = "Authcode";
	
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The theme is set before super.onCreate so the translucent, title-less style applies to
		// the window.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		// A missing extra gives -1, which reaches the last branch and closes the activity at once.
		final int curAuthType = getIntent().getIntExtra("authType", -1);
		if ( curAuthType == 1 ) {
			// Refresh Token
			List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
			nameValue.add(new BasicNameValuePair("client_id", getIntent().getStringExtra(Auth.PRILEVAN_APP_ID)));
			nameValue.add(new BasicNameValuePair("grant_type", "refresh_token"));
			nameValue.add(new BasicNameValuePair("refresh_token", getIntent().getStringExtra("refresh_token")));
			
			CallEvent refreshEvent = new CallEvent(new LoginActivityCallback(this));
			
			String path = getIntent().getStringExtra(Auth.PRILEVAN_URL)+"token";
			// The refresh path sends no authorization header and never creates the layout, so
			// webView stays null here; onKeyDown relies on that.
			HttpConnection.HttpPostStart(path, nameValue, null, refreshEvent); 
		}else if ( curAuthType >= 0 ) {
			
			// Login OAuth
			String pkgName = this.getPackageName();
			// Layout and view ids are looked up by name in the host app's package, so the app must
			// ship these resources; getIdentifier returns 0 when a name is absent.
			layoutId = getResources().getIdentifier("@layout/prilevan_auth_web", "layout", pkgName);
			webViewId = getResources().getIdentifier("@id/prilevan_login_webView", "id", pkgName);
			waitingViewId = getResources().getIdentifier("@id/prilevan_waiting", "id", pkgName);
			
			setContentView(layoutId);
			
			webView = findViewById(webViewId);
			webView.setFocusable(true);
			webView.setFocusableInTouchMode(true);
			
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setSupportZoom(false);
			settings.setUseWideViewPort(true);
			
			// Both interface classes are registered under the same name JSI, so page script calls
			// the same object whichever Android version is running.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
			    webView.addJavascriptInterface(new JavaScriptInterface_V14(), "JSI");
			    
			}else{
				webView.addJavascriptInterface(new JavaScriptInterface(), "JSI");
			}
			
			LoginWebViewClient webViewClient = new LoginWebViewClient(this);
			webView.setWebViewClient(webViewClient);
			
			LoginWebChromeClient webChromeClient = new LoginWebChromeClient();
			webView.setWebChromeClient(webChromeClient);
			
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setOnTouchListener(new WebViewFocusTouchListener());
			
			
			// The static instance is set only on the WebView path, not on the refresh path.
			instance = this;
			
			LoginToWeb();
			
		}else {
			// In case there is no auth Type
			Auth.setError("Auth type Worng !!");
			finish();
		}
	}
	
	// Login  
	private void LoginToWeb()
	{
		Context context = getApplicationContext();
		
		// Check network
		if ( !Utility.checkNetwork(context) ) {
			String message = getString(getResources().getIdentifier("@string/prilevan_login_not_connected", "string", getPackageName()));
			this.runOnUiThread(new NetworkErrorDialog(this, Login_Activity.this, message));
			return;
		}
		
		Intent intent = this.getIntent();
		//in Add language.
		String lang = this.getResources().getConfiguration().locale.getLanguage();
		// Only es, pt and ko are passed through; any other device language, for example fr, is
		// sent as es.
		if(!lang.equals("es") && !lang.equals("pt") && !lang.equals("ko")) lang = "es";
		
		// With app id abc and language ko this loads the base URL followed by
		// authorize?client_id=abc&redirect_uri=none&response_type=code&lang=ko.
		webView.loadUrl(intent.getStringExtra(Auth.PRILEVAN_URL)+"authorize"+"?client_id="+intent.getStringExtra(Auth.PRILEVAN_APP_ID)+"&redirect_uri=none&response_type=code&lang="+lang);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps through web history; only at its start, or on the refresh path, which
			// has no web view, does it cancel the login and close.
			if (webView == null || !webView.canGoBack()) {
				// At the start of web history, or with no web view, Back cancels through Auth so
				// its fail listener and any pending callback hear LOGIN_USER_CANCEL.
				Auth.Instance().LoginCancel();
				setResult(RESULT_CANCELED);
				finish();
			}else
				webView.goBack();
			
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	final void handleLoginResponse(int errorcode, JSONObject jobj) 
	{
		// No errorcode key means success. A null jobj (a body that was not JSON) is an error.
		if ( jobj != null && jobj.isNull(Auth.REQUEST_PRILEVAN_LOGIN_ERRORCODE) ) {
			//Connect succeeded
			
			final boolean useCallback = getIntent().getBooleanExtra("usecallback", true);
			Auth.Instance().LoginSuccess(jobj, useCallback);
			setResult(RESULT_OK, null);
			finish();
			return;
		}
		
		// Message to display
		String message = "";
		// Network is not connected
		if ( errorcode == StateCode.ERROR_CODE_LOGIN_CONNECTED || errorcode == StateCode.ERROR_CODE_LOGIN_CONNECTED_UNKNOWN ){
			 int resId = getResources().getIdentifier("@string/prilevan_login_error", "string", this.getPackageName());
			 message = getString(resId);	
			this.runOnUiThread(new AuthorizeRetryDialog(this, Login_Activity.this, message));
		} 
		else {
			 int resId = getResources().getIdentifier("@string/prilevan_login_error_msg", "string", this.getPackageName());
			 message = getString(resId) + "\n" + StateCode.getStateCodeString( eType.login, errorcode ); 
			this.runOnUiThread(new ErrorDialog(this, Login_Activity.this, message, errorcode));
		}
	}
	
	final void handleAuthCode(String auth)
	{
		// A short value is an error code, not an authorization code
		if ( auth.length() < 64 ) {
			int errorcode = 0;
			try { 
				errorcode = Integer.parseInt(auth); 
			} catch (Exception ex) {
				ex.printStackTrace();
				Auth.setError(auth);
				Auth.Instance().LoginCancel();
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			// PRILEVAN Login error message handling
			String message = "unknown Error";
			String pkgName = this.getPackageName();
			if ( errorcode == StateCode.ERROR_CODE_LOGIN_CONNECTED || errorcode == StateCode.ERROR_CODE_LOGIN_CONNECTED_UNKNOWN ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_SERVER_ERRROR ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_100", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_NO_CLIENT_KEY ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_101", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_REDIRECTION_URL ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_102", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_RESPONE_TYPE ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_103", "string", pkgName));
				
			}else if ( errorcode == -109 ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_109", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_USER_RIGHTS_CANCELED ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_203", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_DB_ERRIR ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_501", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_USR_INFO_NULL ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_503", "string", pkgName));
				
			}else if ( errorcode == StateCode.ERROR_CODE_LOGIN_API_ERROR ) {
				message = this.getString(this.getResources().getIdentifier("@string/prilevan_login_error_504", "string", pkgName));
				
			}
			// Codes not listed above keep the text unknown Error.
			Auth.setError(message);
			// The errorcode key is added so handleLoginResponse sees a non-null value and takes
			// its error branch instead of the success path.
			JSONObject jobj = new JSONObject();
			try {
				jobj.put(Auth.REQUEST_PRILEVAN_LOGIN_ERRORCODE, errorcode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handleLoginResponse(errorcode, jobj);
			
			return;
		}
		
		Auth.setLog("send Token");
		Auth.setLog("client id : "+getIntent().getStringExtra(Auth.PRILEVAN_APP_ID));
		
		// The authorization-code grant repeats redirect_uri none, the value the authorize page was
		// loaded with.
		List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
		nameValue.add(new BasicNameValuePair("client_id", getIntent().getStringExtra(Auth.PRILEVAN_APP_ID)));
		nameValue.add(new BasicNameValuePair("grant_type", "authorization_code"));
		nameValue.add(new BasicNameValuePair("redirect_uri", "none"));
		nameValue.add(new BasicNameValuePair("code", auth));
		 
		CallEvent authCodeEvent = new CallEvent(new LoginActivityCallback(this));
		
		String path = getIntent().getStringExtra(Auth.PRILEVAN_URL)+"token";
		// No authorization header is sent; LoginActivityCallback handles the token response.
		HttpConnection.HttpPostStart(path, nameValue, null, authCodeEvent);       
	}
}
