/*
 * Stand-in for the store's sign-in (oauth2/) and user (user/) servers, which can't be had here.
 * One JDK HttpServer on 127.0.0.1:80; stubs/hosts maps the test server names of URLtoSDK to it.
 * Accounts and known app ids come from stubs/accounts.properties. Billing is a plain balance per
 * account that starts at 0: only a test's own call to setCash gives an account cash.
 */
package com.prilevan.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoreServer {
	/** Lifetime of an access token, in seconds. */
	public static final int EXPIRES_IN = 3600;

	private static HttpServer server;
	private static final Properties accounts = new Properties();
	private static final Map<String, Integer> cash = new HashMap<>();
	/** code -> "appId user" */
	private static final Map<String, String> codes = new HashMap<>();
	/** access token -> user, refresh token -> "appId user" */
	private static final Map<String, String> accessTokens = new HashMap<>();
	private static final Map<String, String> refreshTokens = new HashMap<>();
	private static final SecureRandom random = new SecureRandom();
	private static int orders = 0;

	private StoreServer() {
	}

	/** Starts the server once per process; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try (InputStream in = StoreServer.class.getResourceAsStream("/accounts.properties")) {
			accounts.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", StoreServer::handle);
		server.start();
	}

	/** The test's own call into billing: gives an account a balance. */
	public static synchronized void setCash(String user, int points) {
		cash.put(user, points);
	}

	public static synchronized int getCash(String user) {
		return cash.getOrDefault(user, 0);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
		Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		String bearer = auth != null && auth.toLowerCase().startsWith("bearer ") ? auth.substring(7).trim() : "";
		try {
			synchronized (StoreServer.class) {
				if (path.equals("/oauth2/authorize"))
					send(ex, 200, "text/html", authorize(ex.getRequestMethod(), query, form));
				else if (path.equals("/oauth2/token"))
					token(ex, form);
				else if (path.equals("/oauth2/revoke")) {
					accessTokens.remove(bearer);
					send(ex, 200, "application/json", "{\"result\":true}");
				} else if (path.equals("/user/userinfo"))
					send(ex, 200, "application/json", userInfo(accessTokens.get(bearer)).toString());
				else if (path.equals("/user/usepoint"))
					send(ex, 200, "application/json", usePoint(accessTokens.get(bearer), form.get("point")).toString());
				else
					send(ex, 404, "text/plain", "not found");
			}
		} catch (JSONException e) {
			send(ex, 500, "text/plain", e.toString());
		}
	}

	/** The sign-in page: a form, or a script that hands a code to the page's JSI object. */
	private static String authorize(String method, Map<String, String> query, Map<String, String> form) {
		String appId = query.get("client_id");
		if (!accounts.getProperty("apps", "").equals(appId))
			return jsiPage("-101");
		if (!"none".equals(query.get("redirect_uri")))
			return jsiPage("-102");
		if (!"code".equals(query.get("response_type")))
			return jsiPage("-103");
		String user = form.get("user");
		String message = "";
		if (method.equals("POST")) {
			if (user != null && !user.equals("apps") && accounts.getProperty(user) != null
					&& accounts.getProperty(user).split(",")[0].equals(form.get("password"))) {
				String code = newToken(32);
				codes.put(code, appId + " " + user);
				return jsiPage(code);
			}
			message = "<p>Wrong user or password.</p>";
		}
		return "<html><body><h1>Sign in</h1>" + message
				+ "<form method=\"post\" action=\"/oauth2/authorize?client_id=" + appId
				+ "&amp;redirect_uri=none&amp;response_type=code\">"
				+ "<input name=\"user\"><input name=\"password\" type=\"password\">"
				+ "<button type=\"submit\">Sign in</button></form></body></html>";
	}

	private static String jsiPage(String value) {
		return "<html><body><script>JSI.sendAuthCode('" + value + "');</script></body></html>";
	}

	private static void token(HttpExchange ex, Map<String, String> form) throws IOException, JSONException {
		String grant = form.get("grant_type");
		String owner = null;
		if ("authorization_code".equals(grant) && "none".equals(form.get("redirect_uri")))
			owner = codes.remove(String.valueOf(form.get("code")));
		else if ("refresh_token".equals(grant))
			owner = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
		if (owner == null || !owner.startsWith(form.get("client_id") + " ")) {
			send(ex, 400, "application/json", new JSONObject().put("errorcode", -109).put("error", "invalid_grant").toString());
			return;
		}
		String access = newToken(24), refresh = newToken(24);
		accessTokens.put(access, owner.substring(owner.indexOf(' ') + 1));
		refreshTokens.put(refresh, owner);
		send(ex, 200, "application/json", new JSONObject().put("access_token", access).put("refresh_token", refresh)
				.put("expires_in", EXPIRES_IN).put("token_type", "bearer").toString());
	}

	private static JSONObject userInfo(String user) throws JSONException {
		if (user == null)
			return new JSONObject().put("returnCode", -504);
		String[] account = accounts.getProperty(user).split(",");
		return new JSONObject().put("id", user).put("userSeq", String.valueOf(Math.abs(user.hashCode())))
				.put("name", account[1]).put("profileImage", user + ".png")
				.put("cash", String.valueOf(getCash(user))).put("cashBack", "0")
				.put("testerFlag", Integer.parseInt(account[2])).put("returnCode", 0);
	}

	private static JSONObject usePoint(String user, String point) throws JSONException {
		if (user == null)
			return new JSONObject().put("returnCode", -504);
		int price;
		try {
			price = Integer.parseInt(point);
		} catch (NumberFormatException e) {
			return new JSONObject().put("returnCode", -602);
		}
		if (price < 0)
			return new JSONObject().put("returnCode", -602);
		int balance = getCash(user);
		if (balance < price)
			return new JSONObject().put("returnCode", -701);
		cash.put(user, balance - price);
		return new JSONObject().put("returnCode", 0).put("point", String.valueOf(balance - price))
				.put("orderID", "order-" + (++orders)).put("paymentToken", newToken(16));
	}

	private static String newToken(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty())
			return map;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
