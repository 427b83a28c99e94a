/*
 * Stand-in for the sign-in page's part in the WebView, which Robolectric neither loads nor runs:
 * it opens the Login_Activity that the game asked for, fetches the URL that the activity loaded,
 * signs in on the stand-in's form and hands the page script's value to the "JSI" object, as the
 * page's script would. Used by the tests and the example.
 */
package com.prilevan.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.prilevan.auth.Login_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

public final class SignInPage {
	private static final Pattern SCRIPT = Pattern.compile("JSI\\.sendAuthCode\\('([^']*)'\\)");
	private static final Pattern ACTION = Pattern.compile("action=\"([^\"]*)\"");

	private SignInPage() {
	}

	/** Starts the Login_Activity that the game's activity asked for, as the system would. */
	public static Login_Activity open(Activity game) {
		Intent intent = shadowOf(game).getNextStartedActivity();
		return Robolectric.buildActivity(Login_Activity.class, intent).setup().get();
	}

	/** Loads the page that the activity's WebView was given; runs its script, if it has one. */
	public static String load(Login_Activity login) throws Exception {
		return run(login, fetch(loadedUrl(login), null));
	}

	/** Signs in on the loaded page's form and runs the answer's script. */
	public static String signIn(Login_Activity login, String user, String password) throws Exception {
		URL page = new URL(loadedUrl(login));
		Matcher action = ACTION.matcher(fetch(page.toString(), null));
		if (!action.find())
			throw new IllegalStateException("the page has no sign-in form");
		String form = "user=" + URLEncoder.encode(user, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
		return run(login, fetch(new URL(page, action.group(1).replace("&amp;", "&")).toString(), form));
	}

	/** What the page's script would do: hand its value to the JSI object. */
	public static void handToJsi(Login_Activity login, String value) throws Exception {
		Object jsi = shadowOf(webView(login)).getJavascriptInterface("JSI");
		Method method = jsi.getClass().getMethod("sendAuthCode", String.class);
		method.setAccessible(true);
		method.invoke(jsi, value);
	}

	private static String run(Login_Activity login, String html) throws Exception {
		Matcher script = SCRIPT.matcher(html);
		if (script.find())
			handToJsi(login, script.group(1));
		return html;
	}

	private static WebView webView(Login_Activity login) {
		int id = login.getResources().getIdentifier("prilevan_login_webView", "id", login.getPackageName());
		return login.findViewById(id);
	}

	private static String loadedUrl(Login_Activity login) {
		return shadowOf(webView(login)).getLastLoadedUrl();
	}

	private static String fetch(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
