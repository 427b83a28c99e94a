/*
 * Tests HttpConnection's static and instance request helpers against the test servers and a local
 * HttpServer, plus its cookie, SSL and parameter-encoding helpers.
 */
package com.prilevan.connection.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.prilevan.auth.GameTestBase;
import com.prilevan.sdk.URLtoSDK;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLSocket;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest extends GameTestBase {

	@Test
	public void theRequestHelpersReachTheServerAndTheCookieAndSslHelpersWork() throws Exception {
		String userInfo = URLtoSDK.AccessUrl(URLtoSDK.eUrl.USERINFO) + "userinfo";
		List<String> calls = new CopyOnWriteArrayList<>();
		HttpConnection.HttpGetStart(userInfo, recorder(calls));
		waitFor(() -> calls.size() == 1);
		// The callback gets the HTTP status and body: userinfo without a token still answers 200
		// with returnCode -504 in the body, and an unknown path gives 404 with null JSON.
		assertEquals("200 {\"returnCode\":-504}", calls.get(0));
		HttpConnection.HttpGetStart(URLtoSDK.AccessUrl(URLtoSDK.eUrl.USERINFO) + "nothing", recorder(calls));
		waitFor(() -> calls.size() == 2);
		assertEquals("404 null", calls.get(1));

		// The instance methods run their requests on threads and only log the body under the tag
		// httpConnection, so the test waits for two log lines and checks each body with its
		// trailing newline.
		HttpConnection connection = new HttpConnection();
		connection.HttpURLConnectionPostStart(URLtoSDK.AccessUrl(URLtoSDK.eUrl.USERINFO) + "usepoint",
				Arrays.asList(new BasicNameValuePair("point", "1")), false);
		connection.HttpURLConnectionGetStart(userInfo, false);
		waitFor(() -> ShadowLog.getLogsForTag("httpConnection").size() == 2);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("httpConnection"))
			assertEquals("{\"returnCode\":-504}\n", item.msg);

		assertNotNull(HttpConnection.CreateCookieSyncManager(game));
		HttpConnection.SyncCookie();

		// An empty key store is enough for SSLAuth to make an SSLSocket.
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null, null);
		assertTrue(new SSLAuth(trustStore).createSocket() instanceof SSLSocket);
	}

	@Test
	public void syncCookieCopiesTheCookiesThatTheRequestsGotIntoTheWebView() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The local server sets a cookie on the request; SyncCookie after CreateCookieSyncManager
		// copies it into the WebView's CookieManager for localhost.
		server.createContext("/", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "game=42");
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		List<String> calls = new CopyOnWriteArrayList<>();
		try {
			HttpConnection.HttpGetStart("http://localhost:" + server.getAddress().getPort() + "/", recorder(calls));
			waitFor(() -> calls.size() == 1);
		} finally {
			server.stop(0);
		}
		HttpConnection.CreateCookieSyncManager(game);
		HttpConnection.SyncCookie();
		assertEquals("game=42", CookieManager.getInstance().getCookie("localhost"));
	}

	@Test
	public void encodeParamsJoinsEncodedPairs() {
		// Pairs are URL-encoded, space as +, & as %26, = as %3D, and joined with &; an empty list
		// gives an empty string.
		assertEquals("", HttpConnection.encodeParams(Collections.emptyList()));
		assertEquals("a=x+y&b%26=1%3D", HttpConnection.encodeParams(Arrays.asList(
				new BasicNameValuePair("a", "x y"), new BasicNameValuePair("b&", "1="))));
	}
}
