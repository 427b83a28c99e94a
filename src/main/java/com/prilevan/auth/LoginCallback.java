package com.prilevan.auth;

import com.prilevan.connection.http.CallEvent;

import java.net.HttpURLConnection;

import org.json.JSONObject;

final class LoginCallback implements CallEvent.ICallMethod {

	/**
	 * 콜 이벤트 관리자
	 */
	private final CallEvent event;

	/**
	 * Auth 객체
	 */
	final Auth auth;

	/**
	 * 처리기 생성자
	 * @param auth Auth 객체
	 * @param event 콜 이벤트 관리자
	 */
	LoginCallback(Auth auth, CallEvent event) {
		this.auth = auth;
		this.event = event;
	}

	@Override
	public final boolean callbackMethod(int code, JSONObject json) {

		// Any non-200 code retries login on the login screen through CallEventDispatcher, which
		// then fetches the user info into the original event.
		if ( code != HttpURLConnection.HTTP_OK ) {
			
			CallEvent nextEvent = new CallEvent(new CallEventDispatcher(auth, event));
			auth.LoginWithoutCallBack(nextEvent);
			
			return false;
		}
		
		// User info is fetched with the original event only when LoginSuccess returns true.
		if ( auth.LoginSuccess(json, false) == true ) {
			auth.fetchUserInfo(event);
		}
		
		return true;
	}
}
