/*
 * Handles the reply to a session refresh request by updating the shared Auth state. A non-200 code
 * clears the stored session and then either retries Login or reports a connection failure. A 200
 * code resets the retry counter and passes the reply to LoginSuccess.
 */
package com.prilevan.auth;

import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;

import java.net.HttpURLConnection;

import org.json.JSONObject;

final class AuthRefreshCallback implements CallEvent.ICallMethod {

	/**
	 * Auth 객체
	 */
	private Auth auth;

	/**
	 * 콜백 처리기
	 * @param auth Auth 객체
	 */
	AuthRefreshCallback(Auth auth) {
		this.auth = auth;
	}
	
	@Override
	public final boolean callbackMethod(int code, JSONObject json) {

		auth.loginPending = false;
		auth.result.reset();
		
		if (code != HttpURLConnection.HTTP_OK) {
			auth.session.Clear();
			
			// Login is retried while the counter is 3 or less. Counting from 0, the fifth straight
			// failure reaches the listener instead.
			if (auth.refreshAttempts > 3) {
				
				if (auth.connectionFailListener != null) {
					auth.result.setResult(false, "PRILEVAN SDK Connection fail CODE : " + StateCode.ERROR_CODE_LOGIN_SESSION_ERROR);
					auth.connectionFailListener.OnConnectionFail(auth.result);
				}
			
			} else {
				
				auth.Login();
				
				Auth.setLog("retry Login : " + auth.refreshAttempts);
				auth.refreshAttempts++;
			}
			
			return false;
		}

		auth.refreshAttempts = 0;
		
		if (auth.LoginSuccess(json) == true) {
			Auth.setLog( "refresh Session success");
		}
		
		return true;
	}
}
