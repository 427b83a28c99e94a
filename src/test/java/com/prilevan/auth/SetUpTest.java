/*
 * Tests how AuthBuilder gets the app id and what build returns, and that StateCode texts come from
 * the resources per type.
 */
package com.prilevan.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetUpTest {

	@Test
	public void buildWithoutAppIdGivesNullAndManifestMetaDataGivesTheAppId() throws Exception {
		Auth.sharedInstance = null;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// Without an app id build returns null; setAppId() with no argument reads
		// com.prilevan.sdk.ApplicationId from the manifest meta-data, so it also gives null until
		// that is set.
		assertNull(new AuthBuilder(game).build());
		assertNull(new AuthBuilder(game).setAppId().build());

		Bundle metaData = new Bundle();
		metaData.putString("com.prilevan.sdk.ApplicationId", "demo-game-app");
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = metaData;
		AuthResult[] heard = new AuthResult[1];
		Auth auth = new AuthBuilder(game).setAppId().setConnectionListener(r -> heard[0] = r).build();

		// build makes the result Auth.Instance(), and listeners are handed the Auth's own result
		// object.
		assertSame(Auth.Instance(), auth);
		assertEquals("demo-game-app", auth.getAppId());
		auth.connectionListener.OnConnection(auth.result);
		assertSame(auth.result, heard[0]);
	}

	@Test
	public void stateCodeTextComesFromTheResourcesAndOnlyUnderItsType() {
		Auth.sharedInstance = null;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		new AuthBuilder(game).setAppId("demo-game-app").build();

		// Texts are looked up per type: -999 has a login text but gives an empty string under
		// userInfo.
		assertEquals("Not enough points.", StateCode.getStateCodeString(eType.usePoint, StateCode.ERROR_CODE_PURCHASE_CASH_NOT_ENOUGHT));
		assertEquals("Network disconnected.", StateCode.getStateCodeString(eType.login, -999));
		assertEquals("", StateCode.getStateCodeString(eType.userInfo, -999));
	}
}
