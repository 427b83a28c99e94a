/*
 * Handles the user-info reply by resetting the shared auth.result and filling auth.person through
 * parsePerson. It records the parse outcome and the reply's returnCode under eType.userInfo, then
 * passes the result to the user-info listener if one is set. A null reply reports
 * ERROR_CODE_USER_INFO_ERROR instead.
 */
package com.prilevan.auth;

import android.util.Log;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCallback implements CallEvent.ICallMethod {

	/**
	 * Auth 객체
	 */
	private Auth auth;

	/**
	 * 콜백 처리기 생성자
	 * @param auth Auth 객체
	 */
	UserInfoCallback(Auth auth) {
		this.auth = auth;
	}

	@Override
	public final boolean callbackMethod(int code, JSONObject json) {
		
		auth.result.reset();
		
		if (json == null) {
			auth.result.setResult(false);
			auth.result.setResultCode(eType.userInfo, StateCode.ERROR_CODE_USER_INFO_ERROR);
		} else {
			
			auth.result.setResult(auth.person.parsePerson(json));
			
			// A missing returnCode is only logged, and the parse outcome is still reported.
			try {
				int returnCode = json.getInt("returnCode");
				auth.result.setResultCode(eType.userInfo, returnCode);
			} catch (JSONException e){
				e.printStackTrace();
				Log.i("PRILEVAN SDK", "userinfo return code error");
			}
		}

		if (auth.userInfoListener != null) {
			auth.userInfoListener.OnUserInfo(auth.result);
		}
		return true;
	}
}
