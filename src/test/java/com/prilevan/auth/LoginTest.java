/*
 * Tests Auth's log-in paths against the test store server: a first sign-in on the page, a
 * still-valid session, an expired session refreshed by its refresh token, a rejected refresh that
 * falls back to the sign-in screen, LoginConnect's branches, LoginToBackground and Logout.
 * Comparing tokens before and after tells a refresh from a no-op, and game's queue of started
 * activities shows whether the sign-in screen was asked for.
 */
package com.prilevan.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilevan.connection.http.HttpConnection;
import com.prilevan.sdk.URLtoSDK;
import com.prilevan.stubs.SignInPage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestBase {

	@Test
	public void loginSignsInOnThePageStoresTheSessionAndAValidSessionFinishesAtOnce() throws Exception {
		auth.Login();
		// Login() queues the screen with authType 0, the mode that shows the page.
		Intent intent = shadowOf(game).peekNextStartedActivity();
		assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("authType", -1));
		Login_Activity login = SignInPage.open(game);
		SignInPage.signIn(login, "alice", "alice-pw");
		waitFor(() -> connected.size() == 1);

		// Success comes as code -1 with an empty message, and the token is stored where a new
		// Session reads it.
		assertEquals("true -1 ", connected.get(0));
		assertTrue(auth.IsLogin());
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNotEquals("none", auth.getSessionToken());
		assertEquals(auth.getSessionToken(), new Session(game).getSessionFieldAccess());

		// With a valid session the listener hears it at once and no screen is queued.
		auth.Login();
		assertEquals(2, connected.size());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void anExpiredSessionIsRefreshedAndNoNetworkTellsTheFailListener() throws Exception {
		logIn("alice", "alice-pw");
		String oldToken = auth.getSessionToken();
		// Started 10 s ago with a 1 s lifetime, the session is expired; needSessionCheck makes
		// SessionState test the times again.
		auth.session.setSessionHoldingTime(System.currentTimeMillis() - 10000, 1000);
		auth.session.needSessionCheck = true;
		assertEquals(Session.SESSION_EXPIRY, auth.SessionState());

		// Expired, Login() refreshes on a request thread and opens no screen; without network the
		// fail listener hears -999 before Login() returns.
		auth.Login();
		waitFor(() -> connected.size() == 2);
		assertNotEquals(oldToken, auth.getSessionToken());
		assertEquals(Session.SESSION_IN, auth.SessionState());
		assertNull(shadowOf(game).getNextStartedActivity());

		cutNetwork();
		auth.Login();
		assertEquals("false -999 Network disconnected.", failed.get(0));
	}

	@Test
	public void aRejectedRefreshClearsTheSessionRetriesLoginAndGivesUpAfterThreeRetries() throws Exception {
		logIn("alice", "alice-pw");
		// With a refresh token the server rejects, each of the first four refreshToken() calls
		// logs the session out, raises refreshAttempts and queues the screen without a fail
		// report; the fifth gives up, reports code -1 with the -13 text and queues nothing.
		auth.session.setSessionFieldRefresh("unknown-refresh-token");
		for (int i = 1; i <= 4; i++) {
			int attempts = i;
			auth.refreshToken();
			waitFor(() -> auth.refreshAttempts == attempts);
			assertEquals(Login_Activity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
			assertEquals(Session.SESSION_OUT, auth.SessionState());
			assertTrue(failed.isEmpty());
		}
		auth.refreshToken();
		waitFor(() -> failed.size() == 1);
		assertTrue(failed.get(0).startsWith("false -1 PRILEVAN SDK Connection fail CODE : -13"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void loginConnectInAllItsBranches() throws Exception {
		List<String> calls = new CopyOnWriteArrayList<>();
		// logged out: the sign-in screen, then the user info
		assertTrue(auth.LoginConnect(recorder(calls)));
		// LoginConnect reports to its CallEvent, not the listeners: the user info comes back with
		// status 200 and connected stays empty.
		SignInPage.signIn(SignInPage.open(game), "alice", "alice-pw");
		waitFor(() -> calls.size() == 1);
		assertEquals("alice", json(calls.get(0)).getString("id"));
		assertTrue(calls.get(0).startsWith("200 "));
		assertTrue(connected.isEmpty());

		// valid and logged in: nothing to do
		assertFalse(auth.LoginConnect(recorder(calls)));

		// a stored session in a new process: refreshed, then the user info
		Auth.sharedInstance = null;
		// A new Auth after dropping the shared one acts like a new process: not logged in but
		// holding the stored token, which LoginConnect refreshes without the screen.
		auth = new AuthBuilder(game).setAppId(APP_ID).build();
		assertFalse(auth.IsLogin());
		String stored = auth.getSessionToken();
		assertTrue(auth.LoginConnect(recorder(calls)));
		waitFor(() -> calls.size() == 2);
		assertEquals("alice", json(calls.get(1)).getString("id"));
		assertNotEquals(stored, auth.getSessionToken());
		assertNull(shadowOf(game).getNextStartedActivity());

		// a failed refresh: the sign-in screen, then the user info
		Auth.sharedInstance = null;
		auth = new AuthBuilder(game).setAppId(APP_ID).build();
		auth.session.setSessionFieldRefresh("unknown-refresh-token");
		auth.LoginConnect(recorder(calls));
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		SignInPage.signIn(SignInPage.open(game), "tester", "tester-pw");
		waitFor(() -> calls.size() == 3);
		assertEquals("tester", json(calls.get(2)).getString("id"));

		// a cancel on the sign-in screen
		auth.Logout();
		assertTrue(auth.LoginConnect(recorder(calls)));
		Login_Activity login = SignInPage.open(game);
		login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		// A back-key cancel reaches the callback as code 11 with no JSON.
		assertEquals("11 null", calls.get(3));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginToBackgroundAndLogout() throws Exception {
		auth.LoginToBackground();
		// Logged out, LoginToBackground tells the fail listener code 10; logged in, it tells the
		// connection listener with success true.
		assertEquals("false 10 The user is logged out.", failed.get(0));
		assertFalse(auth.IsLogin());

		logIn("alice", "alice-pw");
		auth.LoginToBackground();
		assertEquals("true -1 PRILEVAN SDK Connection fail CODE :  user Login", connected.get(1));
		assertTrue(auth.IsLogin());

		String oldToken = auth.getSessionToken();
		auth.Logout();
		// Logout clears person, state and token at once and tells the connection listener with
		// success false; the revoke on the server comes later.
		assertTrue(connected.get(2).startsWith("false"));
		assertFalse(auth.IsLogin());
		assertNull(auth.getPerson());
		assertEquals(Session.SESSION_OUT, auth.SessionState());
		assertEquals("none", auth.getSessionToken());
		// the revoke runs on its own thread: ask until the old token is dead
		List<String> calls = new CopyOnWriteArrayList<>();
		// Up to 50 user-info requests with the old token, each awaited, stopping at the first -504
		// answer.
		for (int i = 0; i < 50 && (calls.isEmpty() || !calls.get(0).contains("-504")); i++) {
			calls.clear();
			HttpConnection.HttpPostStart(URLtoSDK.AccessUrl(URLtoSDK.eUrl.USERINFO) + "userinfo", null, "bearer " + oldToken, recorder(calls));
			waitFor(() -> calls.size() == 1);
		}
		assertEquals(-504, json(calls.get(0)).getInt("returnCode"));
	}
}
