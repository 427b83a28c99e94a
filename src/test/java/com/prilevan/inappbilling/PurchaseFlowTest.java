package com.prilevan.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.prilevan.auth.Auth;
import com.prilevan.auth.GameTestBase;
import com.prilevan.stubs.SignInPage;
import com.prilevan.stubs.StoreServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest extends GameTestBase {
	/**
	 * Copy-on-write lists let a callback append from another thread while waitFor and the asserts
	 * read sizes and entries.
	 */
	private final List<String> setup = new CopyOnWriteArrayList<>(), bought = new CopyOnWriteArrayList<>();
	private final List<Purchase> purchases = new CopyOnWriteArrayList<>();

	@Before
	public void resetStore() throws Exception {
		pgmanstore_IAB.instance = null;
		pgmanstore_IAB_dlg.current = null;
		// The helper field is private, so it is reached by reflection; it is static, so set takes
		// null as its target object.
		java.lang.reflect.Field helper = pgmanstore_IAB_Helper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		pgmanstore_IAB_Helper.purchaseListener = null;
		// Fresh results on both classes keep an earlier test's codes and messages from showing up
		// here.
		pgmanstore_IAB_Helper.result = new IabResult();
		pgmanstore_IAB.result = new IabResult();
	}

	/**
	 * Joins success, code and message with spaces; an empty message leaves a trailing space, so a
	 * plain success reads "true 0 ".
	 */
	private static String heard(IabResult r) {
		return r.isSuccess() + " " + r.getErrorCode() + " " + r.getErrorMessage();
	}

	private void setupHeard(IabResult r) {
		setup.add(heard(r));
	}

	private void boughtHeard(IabResult r, Purchase p) {
		bought.add(heard(r));
		// Failures come with a null Purchase, so purchases holds only the results that carried
		// one.
		if (p != null)
			purchases.add(p);
	}

	private pgmanstore_IAB_dlg openDialog() {
		// getNextStartedActivity takes the intent off the queue, so each call sees the next
		// activity the game started; the dialog is then built with that intent and driven through
		// setup.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(pgmanstore_IAB_dlg.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pgmanstore_IAB_dlg.class, intent).setup().get();
	}

	private String text(Activity a, String id) {
		return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
	}

	@Test
	public void setupThenLaunchShowsTheItemAndAcceptBuys() throws Exception {
		// A balance of 1000 with the 300-point price below leaves 700, which is checked on the
		// purchase and on Auth.
		StoreServer.setCash("alice", 1000);
		logIn("alice", "alice-pw");
		pgmanstore_IAB.startSetup(game, this::setupHeard);
		pgmanstore_IAB_dlg dlg = openDialog();
		waitFor(() -> setup.size() == 1);
		assertEquals("true 0 ", setup.get(0));

		// The last argument is the amount shown on the dialog as "300 points".
		pgmanstore_IAB.launchPurchaseFlow("sword", 7, this::boughtHeard, 300);
		assertEquals("sword", text(dlg, "title_iab"));
		assertEquals("300 points", text(dlg, "payment_cash"));
		assertEquals("Your balance: 1000", text(dlg, "user_cash"));
		assertEquals("alice", text(dlg, "prilevan_iab_user"));

		dlg.findViewById(dlg.getResources().getIdentifier("accept_iab", "id", dlg.getPackageName())).performClick();
		// Clicking accept is expected to both report the purchase and finish the dialog, and the
		// asserts below need both.
		waitFor(() -> bought.size() == 1 && dlg.isFinishing());
		assertTrue(bought.get(0).startsWith("true"));
		Purchase purchase = purchases.get(0);
		assertTrue(purchase.getOrderId().startsWith("order-"));
		assertFalse(purchase.getToken().isEmpty());
		assertEquals(700, purchase.getCash());
		assertEquals(0, purchase.getReturnCode());
		assertEquals(700, Auth.Instance().getApiCash());
		assertEquals(Activity.RESULT_OK, shadowOf(dlg).getResultCode());
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void helperFlowShowsTheTesterNoteAndTheStoreLinkOpensTheChargePage() throws Exception {
		// No balance is set for the tester here, yet accept is expected to be enabled, unlike
		// alice with 10 points in the next test.
		logIn("tester", "tester-pw");
		assertTrue(pgmanstore_IAB_Helper.SetupHelper(game, this::setupHeard, this::boughtHeard));
		assertTrue(pgmanstore_IAB_Helper.launchPurchaseFlow("shield", 50, 9));
		pgmanstore_IAB_dlg dlg = openDialog();
		waitFor(() -> setup.size() == 1 && !text(dlg, "title_iab").isEmpty());
		assertEquals("tester\n(tester account)", text(dlg, "prilevan_iab_user"));
		assertTrue(dlg.findViewById(dlg.getResources().getIdentifier("accept_iab", "id", dlg.getPackageName())).isEnabled());

		// The store link is expected to end the purchase with error 12, open the charge page with
		// the session token and lang=en, and close the dialog as cancelled.
		dlg.findViewById(dlg.getResources().getIdentifier("store_link", "id", dlg.getPackageName())).performClick();
		assertEquals("false 12 cash Charage", bought.get(0));
		Intent view = shadowOf(dlg).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://test.storem.market-one.example/jump.aspx?authToken=" + auth.getSessionToken()
				+ "&url=http://test.storem.market-one.example/user/cash_info.aspx&lang=en", view.getDataString());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dlg).getResultCode());
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void setupSignsInWhenNeededAcceptIsOffWhenCashIsShortAndBackCancels() throws Exception {
		// There is no logIn here, so setup is expected to ask for sign-in, which SignInPage
		// completes as alice.
		StoreServer.setCash("alice", 10);
		pgmanstore_IAB_Helper.SetupHelper(game, this::setupHeard, this::boughtHeard);
		pgmanstore_IAB_Helper.launchPurchaseFlow("shield", 50, 9);
		// Order matters: openDialog must take the dialog's intent first, then SignInPage.open
		// takes the sign-in intent that follows it in the queue.
		pgmanstore_IAB_dlg dlg = openDialog();
		SignInPage.signIn(SignInPage.open(game), "alice", "alice-pw");
		waitFor(() -> setup.size() == 1 && !text(dlg, "title_iab").isEmpty());
		assertEquals("true 0 ", setup.get(0));
		assertFalse(dlg.findViewById(dlg.getResources().getIdentifier("accept_iab", "id", dlg.getPackageName())).isEnabled());

		// The back key is expected to report -15 through the purchase callback and finish the
		// dialog as cancelled.
		dlg.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("false -15 User Cancel", bought.get(0));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(dlg).getResultCode());
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void eachErrorIsReported() throws Exception {
		// Without auth, setup is expected to fail with -91 on both entry points and every launch
		// with -94; the helper's calls also return false.
		dropAuth();
		pgmanstore_IAB.startSetup(game, this::setupHeard);
		assertFalse(pgmanstore_IAB_Helper.SetupHelper(game, this::setupHeard, this::boughtHeard));
		// List.toString joins entries with ", " inside brackets; each entry keeps the trailing
		// space left by its empty message.
		assertEquals("[false -91 , false -91 ]", setup.toString());
		assertFalse(pgmanstore_IAB_Helper.launchPurchaseFlow("sword", 10, 1));
		pgmanstore_IAB.launchPurchaseFlow("sword", 1, this::boughtHeard, 10);
		assertEquals("[false -94 , false -94 ]", bought.toString());

		buildAuth();
		// startSetup is called again, but the test neither opens the dialog nor waits, so the
		// launch right after still reports that purchase is not set up.
		pgmanstore_IAB.startSetup(game, this::setupHeard);
		pgmanstore_IAB.launchPurchaseFlow("sword", 1, this::boughtHeard, 10);
		assertEquals("false -94 Purchase is not set up.", bought.get(2));
		// Setting purchasing by hand gets past the setup check, so the next launches reach the
		// checks on the id (-92) and the amount (-93); it is set again before each of them.
		pgmanstore_IAB.instance.purchasing = true;
		pgmanstore_IAB.launchPurchaseFlow("", 1, this::boughtHeard, 10);
		assertEquals("false -92 Purchase id Worng", bought.get(3));
		pgmanstore_IAB.instance.purchasing = true;
		pgmanstore_IAB.launchPurchaseFlow("sword", 1, this::boughtHeard, 0);
		assertEquals("false -93 Wrong payment.", bought.get(4));

		// With auth present SetupHelper returns true; its launches then reject an empty id and a
		// negative second argument.
		assertTrue(pgmanstore_IAB_Helper.SetupHelper(game, this::setupHeard, this::boughtHeard));
		pgmanstore_IAB_Helper.launchPurchaseFlow("", 0, 1);
		assertEquals("false -92 Purchase id Worng", bought.get(5));
		pgmanstore_IAB_Helper.launchPurchaseFlow("sword", -1, 1);
		assertEquals("false -93 payload Worng", bought.get(6));
		// Only the two failed setups have reported; neither later setup call has reached
		// setupHeard by this point.
		assertEquals(2, setup.size());
	}
}
