package com.prilevan.auth;

import com.prilevan.connection.http.CallEvent;

import org.json.JSONObject;

final class CallEventDispatcher implements CallEvent.ICallMethod {

	/**
	 * 콜 이벤트 관리자
	 */
	private final CallEvent event;

	/**
	 * Auth 객체
	 */
	private Auth auth;

	/**
	 * 콜 이벤트 디스패처
	 * @param auth Auth 객체
	 * @param event 콜 이벤트 관리자
	 */
	CallEventDispatcher(Auth auth, CallEvent event) {
		this.auth = auth;
		this.event = event;
	}

	@Override
	public final boolean callbackMethod(int code, JSONObject json) {
		
		// REQUEST_PRILEVAN_LOGIN_CODE fetches user info with the wrapped event instead of passing the response on.
		// Every other code goes to event.doWork.
		if (code == Auth.REQUEST_PRILEVAN_LOGIN_CODE) {
			auth.fetchUserInfo(event);
		} else {
			
			event.doWork(code, json);
		}
		return true;
	}
}
