/*
 * Tests Auth's user-info and point calls and the Person parsing beneath them. Before a login the
 * getters give empty or zero values; after UserInfo they read the Person filled from the server's
 * answer, and spending points changes both the server's cash and the local one.
 */
package com.prilevan.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prilevan.connection.http.HttpConnection;
import com.prilevan.sdk.URLtoSDK;
import com.prilevan.stubs.StoreServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends GameTestBase {

	@Test
	public void userInfoFillsThePersonAndTheGettersFollowTheLogin() throws Exception {
		assertNull(auth.getPerson());
		assertEquals("", auth.getApiId());
		assertEquals(0, auth.getApiCash());
		assertFalse(auth.IsApiDevloper());

		// Cash is set on the server before login, so UserInfo reads 70; success here comes with
		// code 0, not the -1 of login.
		StoreServer.setCash("tester", 70);
		logIn("tester", "tester-pw");
		auth.UserInfo();
		waitFor(() -> userInfo.size() == 1);
		assertEquals("true 0 ", userInfo.get(0));
		assertSame(auth.person, auth.getPerson());
		assertEquals("tester", auth.getApiId());
		assertEquals("Tester", auth.getApiName());
		assertEquals("tester.png", auth.getApiProfileImage());
		assertEquals(70, auth.getApiCash());
		assertEquals(0, auth.getApiCashBack());
		assertTrue(auth.IsApiDevloper());

		// Revoking the token with a direct request leaves Auth's own copy in place, so the next
		// UserInfo is sent and answered -504.
		List<String> revoked = new CopyOnWriteArrayList<>();
		HttpConnection.HttpPostStart(URLtoSDK.AccessUrl(URLtoSDK.eUrl.OAUTH2) + "revoke", null, "bearer " + auth.getSessionToken(), recorder(revoked));
		waitFor(() -> revoked.size() == 1);
		auth.UserInfo();
		waitFor(() -> userInfo.size() == 2);
		assertEquals("false -504 Token error.", userInfo.get(1));
	}

	@Test
	public void userInfoWithACallbackGetsTheAnswerOrLoggedOut() throws Exception {
		List<String> calls = new CopyOnWriteArrayList<>();
		// Logged out, the callback form answers at once with code 10 and no JSON.
		auth.UserInfo(recorder(calls));
		assertEquals("10 null", calls.get(0));

		logIn("alice", "alice-pw");
		auth.UserInfo(recorder(calls));
		waitFor(() -> calls.size() == 2);
		assertTrue(calls.get(1).startsWith("200 "));
		assertEquals("Alice", json(calls.get(1)).getString("name"));
	}

	@Test
	public void cashPointReachesThePointListener() throws Exception {
		// The logged-out call reaches no listener, so the first point report is the -701 of
		// spending 5 more than alice has.
		auth.CashPoint(5);
		logIn("alice", "alice-pw");
		auth.CashPoint(5);
		waitFor(() -> points.size() == 1);
		assertEquals("false -701 Not enough points.", points.get(0));

		StoreServer.setCash("alice", 500);
		// The string form works too: 500 − 200 leaves 300 on the server and in the local Person;
		// Purchase(100) then answers with raw JSON whose point is the remaining 200, as a string.
		auth.CashPoint("200");
		waitFor(() -> points.size() == 2);
		assertEquals("true 0 ", points.get(1));
		assertEquals(300, auth.getApiCash());
		assertEquals(300, StoreServer.getCash("alice"));

		List<String> calls = new CopyOnWriteArrayList<>();
		auth.Purchase(100, recorder(calls));
		waitFor(() -> calls.size() == 1);
		JSONObject answer = json(calls.get(0));
		assertEquals(0, answer.getInt("returnCode"));
		assertEquals("200", answer.getString("point"));
	}

	@Test
	public void personParsingRejectsBadAnswersAndKeepsNoPartProfile() throws Exception {
		Person person = new Person();
		// parsePerson fails on a null id, a non-number cash or a bad testerFlag, and a failure
		// leaves the fields empty rather than part-filled.
		JSONObject good = new JSONObject().put("id", "bob").put("userSeq", "7").put("name", "Bob")
				.put("profileImage", "b.png").put("cash", "12").put("cashBack", "3").put("testerFlag", 0);
		assertTrue(person.parsePerson(good));
		assertEquals(12, (int) person.getCash());

		assertFalse(person.parsePerson(new JSONObject(good.toString()).put("id", JSONObject.NULL)));
		assertEquals("", person.getId());
		assertTrue(person.parsePerson(good));
		assertFalse(person.parsePerson(new JSONObject(good.toString()).put("cash", "lots")));
		assertEquals("", person.getName());
		assertFalse(person.parsePerson(new JSONObject(good.toString()).put("testerFlag", "x")));

		AuthResult result = new AuthResult();
		// parseCash copies returnCode into the given result with success false; with returnCode 0
		// it needs both point and orderID, sets cash from point and keeps the rest, but without
		// orderID it fails and clears the profile.
		assertFalse(person.parseCash(new JSONObject().put("returnCode", "-504"), result));
		assertEquals("false -504 ", heard(result));
		assertFalse(person.parseCash(new JSONObject().put("returnCode", "bad"), result));
		assertTrue(person.parsePerson(good));
		assertTrue(person.parseCash(new JSONObject().put("returnCode", "0").put("point", "5").put("orderID", "o"), null));
		assertEquals(5, (int) person.getCash());
		assertEquals("Bob", person.getName());
		assertFalse(person.parseCash(new JSONObject().put("returnCode", "0").put("point", "5"), null));
		assertEquals("", person.getName());
	}
}
