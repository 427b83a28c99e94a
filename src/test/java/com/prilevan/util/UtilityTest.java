/*
 * Checks the SDK's shared helpers: Utility's version, resource id, message box, locale and network
 * calls; pgmanlog's tag; which host URLtoSDK.AccessUrl picks for each server switch; and how
 * Purchase reads its token from the purchase JSON.
 */
package com.prilevan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilevan.inappbilling.Purchase;
import com.prilevan.sdk.R;
import com.prilevan.sdk.URLtoSDK;
import com.prilevan.sdk.URLtoSDK.eUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void theUtilitiesWork() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(6, Utility.getSDKVersion());
		assertEquals(R.string.prilevan_iab_dlg_accept, Utility.convertResourceId(activity, activity.getPackageName(), R.string.prilevan_iab_dlg_accept));
		// Looking the same id up under the "android" package is expected to give 0 rather than the
		// app's id.
		assertEquals(0, Utility.convertResourceId(activity, "android", R.string.prilevan_iab_dlg_accept));
		AlertDialog box = Utility.MessageBox(activity, "Hello", null);
		box.show();
		assertEquals("Hello", shadowOf(box).getMessage());
		Utility.setLocal(activity, "ko");
		assertEquals("ko", activity.getResources().getConfiguration().locale.getLanguage());

		// The tag is set through the class, so it is put back at the end or later tests would log
		// under "GAME".
		pgmanlog.setTAG("GAME");
		pgmanlog.setError("oops");
		// ShadowLog keeps the log calls made under Robolectric by tag, so the first entry under
		// GAME is the error just sent.
		assertEquals("oops", ShadowLog.getLogsForTag("GAME").get(0).msg);
		pgmanlog.setTAG("PRILEVAN_SDK");
	}

	@Test
	public void checkNetworkTakesWifiOrMobile() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Traces the rule that either connection is enough: the check passes at first, fails with
		// mobile down (so wifi was not connected), passes once wifi connects, and fails again when
		// wifi has no info while mobile is still down.
		assertTrue(Utility.checkNetwork(activity));
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(Utility.checkNetwork(activity));
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
		assertTrue(Utility.checkNetwork(activity));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(Utility.checkNetwork(activity));
	}

	@Test
	public void accessUrlTakesTheFirstServerSwitchThatIsSet() {
		// Each step flips one switch and expects a different host; with both store switches off
		// the answer is the "Not Select Domain" text, even though TEST_Server is still on.
		try {
			URLtoSDK.TEST_Server = false;
			URLtoSDK.BoardStroe_Server = true;
			assertEquals("https://storeauth.market-one.example:444/oauth2/", URLtoSDK.AccessUrl(eUrl.OAUTH2));
			URLtoSDK.TEST_Server = true;
			assertEquals("http://test.storem.market-one.example/jump.aspx", URLtoSDK.AccessUrl(eUrl.JUMP));
			URLtoSDK.SoftnyxStore_Server = false;
			assertEquals("https://resm.market-two.example/user/", URLtoSDK.AccessUrl(eUrl.USERINFO));
			URLtoSDK.BoardStroe_Server = false;
			assertEquals("Not Select Domain", URLtoSDK.AccessUrl(eUrl.CASHCHARAGE));
		} finally {
			URLtoSDK.SoftnyxStore_Server = true;
			URLtoSDK.BoardStroe_Server = false;
		}
	}

	@Test
	public void storePurchaseTakesTokenThenPurchaseToken() throws Exception {
		// token is read first, purchaseToken when token is missing, and an empty string when both
		// are; a null signature is accepted.
		Purchase purchase = new Purchase("inapp", "{\"orderId\":\"o1\",\"productId\":\"sword\",\"purchaseToken\":\"pt\"}", "sig");
		assertEquals("pt", purchase.getToken());
		assertEquals("sword", purchase.getSku());
		assertEquals("t", new Purchase("inapp", "{\"token\":\"t\",\"purchaseToken\":\"pt\"}", null).getToken());
		assertEquals("", new Purchase("inapp", "{}", null).getToken());
	}
}
