/*
 * Drives Login_Activity, the sign-in screen that Auth.Login() asks for, through the page's
 * answers, the back key, the page's dialogs and the refresh mode, under Robolectric. Outcomes are
 * read from the failed and connected lists that GameTestBase fills and from the screen's result
 * code, result intent and isFinishing.
 */
package com.prilevan.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.prilevan.sdk.URLtoSDK;
import com.prilevan.stubs.SignInPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends GameTestBase {

	/**
	 * Login() only queues the sign-in intent on game; SignInPage.open has to follow it to get the
	 * screen for that intent.
	 */
	private Login_Activity openSignIn() {
		auth.Login();
		return SignInPage.open(game);
	}

	/**
	 * Presses OK on the newest dialog, then idles the main looper so whatever the button posted
	 * has run before the caller asserts.
	 */
	private static AlertDialog clickOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void anErrorCodeFromThePageGivesTheErrorDialogWhoseOkCancels() throws Exception {
		// An app id the server does not know makes the page send back an error code, shown as
		// "Sign-in failed." plus its text; OK then cancels with errorcode -101 in the result
		// intent.
		auth.appId = "unknown-app";
		Login_Activity login = openSignIn();
		SignInPage.load(login);
		assertEquals("Sign-in failed.\nUnknown app id.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		clickOk();
		assertEquals("false 11 The user cancelled.", failed.get(0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertEquals(-101, shadowOf(login).getResultIntent().getIntExtra("errorcode", 0));
		assertTrue(login.isFinishing());
	}

	@Test
	public void minusOneGivesTheRetryDialogAndANonNumberCancels() throws Exception {
		Login_Activity login = openSignIn();
		ShadowWebView web = shadowOf(login.webView);
		// The first load carries lang=es; the reload after -1 uses the same authorize URL without
		// it.
		assertTrue(web.getLastLoadedUrl().endsWith("authorize?client_id=" + APP_ID + "&redirect_uri=none&response_type=code&lang=es"));

		// -1 gives the retry dialog, whose OK reloads the page and keeps the screen open; a code
		// that is not a number cancels at once.
		SignInPage.handToJsi(login, "-1");
		assertEquals("Could not reach the sign-in server. Try again.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk();
		assertEquals(URLtoSDK.AccessUrl(URLtoSDK.eUrl.OAUTH2) + "authorize?client_id=" + APP_ID + "&redirect_uri=none&response_type=code", web.getLastLoadedUrl());
		assertFalse(login.isFinishing());

		SignInPage.handToJsi(login, "oops");
		assertEquals("false 11 The user cancelled.", failed.get(0));
		assertTrue(login.isFinishing());
	}

	@Test
	public void noNetworkOnThePageGivesTheNetworkDialog() throws Exception {
		auth.Login();
		// The network is cut after Login() but before the screen is built, so the screen finds no
		// connection as it opens; OK then cancels with errorcode -999.
		cutNetwork();
		Login_Activity login = SignInPage.open(game);
		assertEquals("No network connection.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk();
		assertEquals(-999, shadowOf(login).getResultIntent().getIntExtra("errorcode", 0));
		assertEquals("false 11 The user cancelled.", failed.get(0));
	}

	@Test
	public void theBackKeyWalksTheWebHistoryThenCancels() {
		Login_Activity login = openSignIn();
		ShadowWebView web = shadowOf(login.webView);
		// With back history the back key goes back in the WebView and keeps the screen; with an
		// empty history it cancels sign-in.
		web.pushEntryToHistory("a");
		web.pushEntryToHistory("b");
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(login.isFinishing());

		login.webView.clearHistory();
		login.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("false 11 The user cancelled.", failed.get(0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void pageAlertAndConfirmBecomeNativeDialogsAndTheProgressHidesWhenThePageFinishes() {
		Login_Activity login = openSignIn();
		WebView web = login.webView;
		List<String> answers = new ArrayList<>();

		// The JsResult callback records each answer the dialog sends back to the page, so the list
		// shows both OKs in order.
		shadowOf(web).getWebChromeClient().onJsAlert(web, "u", "Hello", new JsResult(r -> answers.add("alert ok")));
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk();
		shadowOf(web).getWebChromeClient().onJsConfirm(web, "u", "Sure?", new JsResult(r -> answers.add("confirm")));
		assertEquals("Sure?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk();
		assertEquals("[alert ok, confirm]", answers.toString());

		View waiting = login.findViewById(login.waitingViewId);
		assertEquals(View.VISIBLE, waiting.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "u");
		assertEquals(View.INVISIBLE, waiting.getVisibility());
	}

	@Test
	public void authTypeOneOnlyRefreshesTheTokenAndNoAuthTypeFinishes() throws Exception {
		logIn("alice", "alice-pw");
		String oldToken = auth.getSessionToken();
		// authType 1 refreshes with the given refresh token and loads no page: the connection
		// listener hears it a second time, the token changes and the screen finishes. An intent
		// without authType finishes on create.
		Intent intent = new Intent().putExtra("authType", 1).putExtra(Auth.PRILEVAN_APP_ID, APP_ID)
				.putExtra(Auth.PRILEVAN_URL, URLtoSDK.AccessUrl(URLtoSDK.eUrl.OAUTH2))
				.putExtra("refresh_token", auth.session.getSessionFieldRefresh());
		Login_Activity refresh = Robolectric.buildActivity(Login_Activity.class, intent).create().get();
		waitFor(() -> connected.size() == 2);
		waitFor(refresh::isFinishing);
		assertFalse(oldToken.equals(auth.getSessionToken()));

		assertTrue(Robolectric.buildActivity(Login_Activity.class, new Intent()).create().get().isFinishing());
	}

	@Test
	public void aRefreshAnswerThatIsNotJsonGivesTheErrorDialogAndTheBackKeyCancels() throws Exception {
		// the user server has no token endpoint: a plain-text 404
		Intent intent = new Intent().putExtra("authType", 1).putExtra(Auth.PRILEVAN_APP_ID, APP_ID)
				.putExtra(Auth.PRILEVAN_URL, URLtoSDK.AccessUrl(URLtoSDK.eUrl.USERINFO)).putExtra("refresh_token", "r");
		// The refresh runs on a request thread, so the test waits for the dialog; its message has
		// nothing after the newline.
		Login_Activity refresh = Robolectric.buildActivity(Login_Activity.class, intent).create().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Sign-in failed.\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		refresh.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("false 11 The user cancelled.", failed.get(0));
		assertTrue(refresh.isFinishing());
	}
}
