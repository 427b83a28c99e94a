/*
 * Tests that the session outlives an Auth instance, how resetAuthCode and a refused token reply
 * set its fields, and how binding to the store service decides whether the stored token must be
 * checked again.
 */
package com.prilevan.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prilevan.store.SessionService;
import com.prilevan.stubs.StoreServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest extends GameTestBase {

	@Test
	public void tokensOutliveTheAuthInstanceAndTheSessionAccessorsReadThem() throws Exception {
		logIn("alice", "alice-pw");
		String token = auth.getSessionToken();
		// A new Auth reads the tokens back from storage; expiry is the start time plus EXPIRES_IN
		// seconds in milliseconds, and getAuthorizationCode gives expires_in in milliseconds too.
		Auth.sharedInstance = null;
		auth = new AuthBuilder(game).setAppId(APP_ID).build();

		assertEquals(token, auth.getSessionToken());
		assertEquals(Session.SESSION_IN, auth.SessionState());
		assertEquals(auth.session.getSessionFieldStartTime() + StoreServer.EXPIRES_IN * 1000, auth.getSessionExpiry());
		long reminder = auth.getSessionReminder();
		assertTrue(reminder > 0 && reminder <= StoreServer.EXPIRES_IN * 1000);
		JSONObject code = auth.getAuthorizationCode();
		assertEquals(token, code.getString("access_token"));
		assertEquals(StoreServer.EXPIRES_IN * 1000, code.getInt("expires_in"));

		// resetAuthCode adds expires_in to startTime as given: 1000 + 10 gives expiry 1010, long
		// past, so the state is SESSION_EXPIRY.
		auth.resetAuthCode(new JSONObject().put("access_token", "a").put("refresh_token", "r")
				.put("startTime", 1000).put("expires_in", 10).toString());
		assertEquals("a", auth.getSessionToken());
		assertEquals(1010, auth.getSessionExpiry());
		assertEquals(Session.SESSION_EXPIRY, auth.SessionState());
	}

	@Test
	public void aTokenReplyWithoutLifetimeOrRefreshTokenIsRefused() throws Exception {
		// A reply with only access_token and expires_in, no refresh_token or startTime, is
		// refused: LoginSuccess returns false, the fail listener hears -13 and the session stays
		// out.
		assertFalse(auth.LoginSuccess(new JSONObject().put("access_token", "a").put("expires_in", 3600)));
		assertTrue(connected.isEmpty());
		assertTrue(failed.get(0).startsWith("false -13 "));
		assertFalse(auth.IsLogin());
		assertEquals(Session.SESSION_OUT, auth.SessionState());
	}

	@Test
	public void onStartBindsTheSessionToTheStoreServiceWhichKeepsTheLastCode() throws Exception {
		SessionService.install();
		auth.onStart();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(auth.session.serviceBound);
		logIn("alice", "alice-pw");

		// a fresh cached session: the stored-token check is skipped
		Session fresh = new Session(game);
		fresh.bindToService();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fresh.needSessionCheck);
		fresh.setSessionFieldAccess("none");
		assertEquals(Session.SESSION_IN, fresh.SesseionOpen());

		// a stored start time other than the cached code's keeps the check
		Session stale = new Session(game);
		stale.setSessionHoldingTime(1000, 10);
		stale.bindToService();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stale.needSessionCheck);
		assertEquals(Session.SESSION_OUT, stale.SesseionOpen());

		// onStop unbinds from the service, which Robolectric records as one unbound connection.
		auth.onStop();
		assertFalse(auth.session.serviceBound);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
