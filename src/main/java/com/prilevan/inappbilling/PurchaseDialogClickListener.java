/*
 * Dispatches clicks on the dialog's buttons by comparing the view id with the two ids it was
 * given; a click on any other view does nothing. When a listener is set, it hears of the cash
 * choice before the browser opens.
 */
package com.prilevan.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prilevan.auth.Auth;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.URLtoSDK;

/**
 * The accept button runs requestPurchase. The cash button reports LOGIN_IAB_CASH_CHARAGE as a
 * failed purchase, opens the charge page in a browser and closes the dialog as cancelled.
 */
final class PurchaseDialogClickListener implements View.OnClickListener {
	private pgmanstore_IAB_dlg dlg;
	private final int AcceptButtonId, CashButtonId;
	
	PurchaseDialogClickListener(pgmanstore_IAB_dlg d, int acceptbtnId, int cashbtnId) {
		dlg = d;
		AcceptButtonId = acceptbtnId;
		CashButtonId = cashbtnId;
	}

	@Override
	public final void onClick(View v) {
		int vId = v.getId();
		if(vId == AcceptButtonId)
			dlg.requestPurchase();

		else if(vId == CashButtonId) {
			if(dlg.purchaseListener != null) {
				dlg.result.setResult(false, StateCode.LOGIN_IAB_CASH_CHARAGE, "cash Charage");
				dlg.purchaseListener.onIabPurchaseFinished(dlg.result, null);
			}
			// For example, the JUMP URL + "?authToken=T&url=C&lang=en". The parts are appended
			// without URL encoding, and lang comes from the dialog's current locale.
			String url = URLtoSDK.AccessUrl(URLtoSDK.eUrl.JUMP) 
					+ "?authToken=" + Auth.Instance().getSessionToken() 
					+ "&url=" + URLtoSDK.AccessUrl(URLtoSDK.eUrl.CASHCHARAGE)
					+ "&lang=" + dlg.getResources().getConfiguration().locale.getLanguage(); 
			
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
			dlg.startActivity(i);
			dlg.setResult(Activity.RESULT_CANCELED);
			dlg.finish();
			Auth.setLog("purchase Dialog click");
		}
	}
	
}
