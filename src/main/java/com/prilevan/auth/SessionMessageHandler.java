/*
 * Receives replies from the session service through Session's reply messenger. A MSG_snd_GET_AUTH
 * reply carries the service's cached token JSON under "code", and isStaleSession decides from it
 * whether SesseionOpen must check the stored tokens again.
 */
package com.prilevan.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SessionMessageHandler extends Handler {

	/**
	 * 로그인 세션
	 */
	private Session session;

	/**
	 * 로그인 세션을 가지고 생성되는 메시지 처리기
	 * @param session 로그인 세션
	 */
	SessionMessageHandler(Session session) {
		this.session = session;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		switch (msg.what) {

		case Session.MSG_NUMBER:
			Toast.makeText(session.mContext, "Messenger Service receive : " + msg.arg1, Toast.LENGTH_SHORT).show();
			
			break;
			
		case Session.MSG_snd_GET_AUTH:
			Bundle data = msg.getData();
			String cache = data.getString("code");
			// A missing "code" gives null, which isStaleSession treats as stale.
			session.needSessionCheck = session.isStaleSession(cache);
			
			break;
			
		default:
			super.handleMessage(msg);
		}
	}
}
