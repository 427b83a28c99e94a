package com.prilevan.example;

import static com.prilevan.auth.GameTestBase.waitFor;

import com.prilevan.store.SessionService;
import com.prilevan.stubs.SignInPage;
import com.prilevan.stubs.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example under Robolectric against the stand-in store: log in, user info, spend points
 * (unpaid, so the store refuses), log out. Robolectric plays the host and SignInPage the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		StoreServer.start();
		SessionService.install();
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

		game.auth.Login();
		SignInPage.signIn(SignInPage.open(game), "alice", "alice-pw");
		waitFor(() -> game.heard.size() == 1);
		System.out.println("logged in as alice: " + game.auth.IsLogin());

		game.auth.UserInfo();
		waitFor(() -> game.heard.size() == 2);
		System.out.println("name " + game.auth.getApiName() + ", cash " + game.auth.getApiCash());

		game.auth.CashPoint(100);
		waitFor(() -> game.heard.size() == 3);

		game.auth.Logout();
		System.out.println("logged in: " + game.auth.IsLogin());
	}
}
