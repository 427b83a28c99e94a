/*
 * Handles the server's reply to a purchase request and closes the dialog with the outcome. A null
 * body, a negative return code, or a body that Purchase cannot read each report failure to
 * purchaseListener, when one is set, with a null purchase, and finish with RESULT_CANCELED.
 * Otherwise the person's cash is updated from the body, the listener gets success and the
 * Purchase, and the dialog finishes with RESULT_OK.
 */
package com.prilevan.inappbilling;

import android.app.Activity;

import com.prilevan.auth.Auth;
import com.prilevan.connection.http.CallEvent.ICallMethod;
import com.prilevan.sdk.StateCode;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseResultCallback implements ICallMethod {
	private pgmanstore_IAB_dlg dlg;
	
	PurchaseResultCallback(pgmanstore_IAB_dlg d){
		this.dlg = d;
	}
	
	@Override
	public final boolean callbackMethod(int statecode, JSONObject result) {
		// A status other than 200 is only logged; the body is still judged by its return code.
		if(statecode != HttpURLConnection.HTTP_OK)
			Auth.setLog("server Error Code : " + statecode);
		
		if(result == null) {
			if(dlg.purchaseListener != null) {
				dlg.result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_ERROR, "purchase value error");
				dlg.purchaseListener.onIabPurchaseFinished(dlg.result, null);
			}
			dlg.setResult(Activity.RESULT_CANCELED);
			dlg.finish();
			return false;
		}
		
		int code;
		Auth.setLog("Confirm " + result.toString());
		try {
			code = result.getInt(dlg.returnCodeKey);
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing or non-integer return code falls back to this constant, which takes the
			// failure branch only if it is negative.
			code = StateCode.ERROR_CODE_IAB_PURCHASE_ERROR;
		}
		
		if(code < 0) {
			if(dlg.purchaseListener != null) {
				dlg.result.setResult(false, code, "purchase code error");
				dlg.purchaseListener.onIabPurchaseFinished(dlg.result, null);
			}
			dlg.setResult(Activity.RESULT_CANCELED);
			dlg.finish();
			return false;
		}

		Purchase purchase;
		try {
			purchase = new Purchase(result);
		} catch (JSONException e) {
			e.printStackTrace();
			if(dlg.purchaseListener != null) {
				dlg.result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_ERROR, "purchase worng json value" );
				dlg.purchaseListener.onIabPurchaseFinished(dlg.result, null);
			}
			dlg.setResult(Activity.RESULT_CANCELED);
			dlg.finish();
			return false;
		}
		
		Auth.Instance().getPerson().parseCash(result, null);
		
		if(dlg.purchaseListener !=null) {
			dlg.result.setResult(true);
			dlg.purchaseListener.onIabPurchaseFinished(dlg.result, purchase);
		}

		dlg.setResult(Activity.RESULT_OK);
		dlg.finish();
		
		return true;
	}
}
