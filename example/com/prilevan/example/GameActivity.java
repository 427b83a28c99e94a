/*
 * Builds one Auth in onCreate with each of its four listeners wired to print, and forwards onStart
 * and onStop to that Auth so its session work follows the Activity. Each listener call is printed
 * and appended to heard, whose size ExampleRun polls to know how many answers have arrived.
 */
package com.prilevan.example;

import android.app.Activity;
import android.os.Bundle;

import com.prilevan.auth.Auth;
import com.prilevan.auth.AuthBuilder;
import com.prilevan.auth.AuthResult;
import com.prilevan.sdk.URLtoSDK;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example: a game's Activity as a game would write it. It builds Auth with its four
 * listeners and prints what each of them hears.
 */
public class GameActivity extends Activity {
	Auth auth;
	/**
	 * A copy-on-write list, so the running test can read its size while a listener appends to it.
	 */
	final List<String> heard = new CopyOnWriteArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		URLtoSDK.TEST_Server = true;
		auth = new AuthBuilder(this).setAppId("demo-game-app")
				.setConnectionListener(result -> print("connection", result))
				.setConnectionFailedListener(result -> print("connection failed", result))
				.setApiForUser(result -> print("user info", result))
				.setApiForPoint(result -> print("points", result))
				.build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		auth.onStart();
	}

	@Override
	protected void onStop() {
		auth.onStop();
		super.onStop();
	}

	private void print(String listener, AuthResult result) {
		String line = listener + ": success=" + result.isSuccess() + " code=" + result.getResultCode() + " " + result.getMessage();
		System.out.println(line);
		heard.add(line);
	}
}
