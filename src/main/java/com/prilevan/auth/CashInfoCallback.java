package com.prilevan.auth;

import android.util.Log;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;

import org.json.JSONException;
import org.json.JSONObject;

final class CashInfoCallback implements CallEvent.ICallMethod {

	/**
	 * Auth 객체
	 */
	private Auth auth;

	/**
	 * 콜백 처리기 생성자
	 * @param auth Auth 객체
	 */
	CashInfoCallback(Auth auth) {
		this.auth = auth;
	}

	@Override
	public final boolean callbackMethod(int code, JSONObject json) {
		
		// Reset first so that values from an earlier call do not reach the listener.
		auth.result.reset();
		
		if (json == null) {
			auth.result.setResult(false);
			auth.result.setResultCode(eType.userInfo, StateCode.ERROR_CODE_CASH_INFO_ERROR);
		} else {
			
			// For negative return codes, parseCash may already have set a result code. The
			// returnCode read below replaces it, under the same eType.usePoint.
			auth.result.setResult(auth.person.parseCash(json, auth.result));
			
			try {
				int returnCode = json.getInt("returnCode");
				auth.result.setResultCode(eType.usePoint, returnCode);
			} catch (JSONException e){
				// If returnCode is missing, this is only logged, and the result code stays as
				// parseCash or the reset left it.
				e.printStackTrace();
				Log.i("PRILEVAN SDK", "CashPoint return code error");
			}
		}

		if (auth.pointInfoListener != null) {		
			auth.pointInfoListener.OnPointInfo(auth.result);
		}

		return true;
	}
}
