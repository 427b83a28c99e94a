package com.prilevan.auth;

import com.prilevan.connection.http.CallEvent;

import org.json.JSONObject;

final class LoginActivityCallback implements CallEvent.ICallMethod {
	
	/**
	 * 로그인 액티비티
	 */
	private Login_Activity activity;

	/**
	 * 로그인 액티비티를 가지고 생성되는 콜백 처리기
	 * @param activity 로그인 액티비티
	 */
	LoginActivityCallback(Login_Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean callbackMethod(int code, JSONObject json) {
		
		// json is null when the body was not JSON; handleLoginResponse then shows the error.
		Auth.setLog( "Auth connection Finish : " + code + " " + json);
		this.activity.handleLoginResponse(code, json);
		return true;
	}
}
