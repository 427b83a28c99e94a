package com.prilevan.auth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.URLtoSDK;
import com.prilevan.stubs.SignInPage;
import com.prilevan.stubs.StoreServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

/** A game's Activity with a built Auth against the stand-in store, and what its listeners heard. */
public abstract class GameTestBase {
	public static final String APP_ID = "demo-game-app";

	protected Activity game;
	protected Auth auth;
	/** Each listener's calls, as "success code message". */
	protected final List<String> connected = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>(),
			userInfo = new CopyOnWriteArrayList<>(), points = new CopyOnWriteArrayList<>();

	@Before
	public void buildAuth() throws Exception {
		StoreServer.start();
		URLtoSDK.TEST_Server = true;
		Auth.sharedInstance = null;
		Login_Activity.instance = null;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		auth = new AuthBuilder(game).setAppId(APP_ID)
				.setConnectionListener(r -> connected.add(heard(r)))
				.setConnectionFailedListener(r -> failed.add(heard(r)))
				.setApiForUser(r -> userInfo.add(heard(r)))
				.setApiForPoint(r -> points.add(heard(r)))
				.build();
	}

	/** As before AuthBuilder.build() has run. */
	protected static void dropAuth() {
		Auth.sharedInstance = null;
	}

	static String heard(AuthResult r) {
		return r.isSuccess() + " " + r.getResultCode() + " " + r.getMessage();
	}

	/** Runs the main looper until the condition holds, while request threads do their work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Login() from logged out, signed in on the page as the user. */
	protected Login_Activity logIn(String user, String password) throws Exception {
		int before = connected.size();
		auth.Login();
		Login_Activity login = SignInPage.open(game);
		SignInPage.signIn(login, user, password);
		waitFor(() -> connected.size() > before && login.isFinishing());
		return login;
	}

	protected void cutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
	}

	/** A CallEvent that keeps what it was handed, as "code json". */
	protected static CallEvent recorder(List<String> calls) {
		return new CallEvent((code, json) -> calls.add(code + " " + json));
	}

	protected static JSONObject json(String text) throws Exception {
		return new JSONObject(text.substring(text.indexOf(' ') + 1));
	}
}
