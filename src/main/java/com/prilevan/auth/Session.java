/*
 * Keeps the token set (access, refresh, start time and lifetime) in a private SharedPreferences
 * file and decides whether the session can be used. RefreshSession stores a token reply and pushes
 * it to the store's session service. Once bound, SessionServiceConnection asks the service for its
 * copy, and SessionMessageHandler compares that copy through isStaleSession to set
 * needSessionCheck. SesseionOpen reads needSessionCheck before it checks the stored tokens. Each
 * write is committed right away.
 */
package com.prilevan.auth;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

public class Session {

	
	private SharedPreferences preferences;

	public static final int SESSION_IN = 0; //세션이 유지되는 상태를 뜻함
	public static final int SESSION_OUT = 1; //세션이 끊어지거나 처음인 경우, authorizecode발급이 되어있지 않음을 나타냄
	public static final int SESSION_EXPIRY = 2; //토큰은 발급되었으나 유지시간을 넘어버렸다.

	public static final int SESSION_OUT_ACCESS = -1; //세션에 발급된 access 토큰이 없음을 나타냄
	public static final int SESSION_OUT_HOLDING_TIME = -2; //세션에 유지시간을 넘겨버렸다.
	public static final int SESSION_OUT_REFRESH = -3; //세션에 발급된 refresh 토큰이 없음을 나타냄

	/**
	 * The last token JSON, null until RefreshSession, getAuthorizationCode or
	 * resetAuthorizationCode sets it. Its text is what MSG_snd_SET_AUTH sends to the service.
	 */
	private JSONObject authorizationCode; //Auth서버Code. token값을 담고있다.
	Context mContext;
	/**
	 * RefreshSession sets this to false. Clear and resetAuthorizationCode set it to true, and
	 * SessionMessageHandler sets it from isStaleSession.
	 */
	boolean needSessionCheck = true; //SesseionOpen에서 저장된 토큰 검사가 필요한지 여부

	
	/** The store's session service, which keeps the last authorization code for the SDK. */
	static final ComponentName SESSION_SERVICE = new ComponentName("com.prilevan.store", "com.prilevan.store.SessionService");

	public boolean mRunningservice = false;
	/**
	 * SessionServiceConnection sets both of these, and sendMessage sends nothing while
	 * serviceBound is false.
	 */
	Messenger serviceMessenger = null;
	boolean serviceBound = false;
	
	// 메시지 관련
	public static final int MSG_NUMBER = 10;
	public static final int MSG_snd_SET_AUTH = 20;
	public static final int MSG_snd_GET_AUTH = 21;
	
	
	/**
	 * Replies from the service come back here and go to SessionMessageHandler.
	 */
	private Messenger replyMessenger = new Messenger(new SessionMessageHandler(this));
	
	private ServiceConnection serviceConnection = new SessionServiceConnection(this);

	
	/**
	 * Creating a Session does not bind to the service; bindToService has to be called for that.
	 */
	public Session(Context context) {
		mContext = context;
		preferences = mContext.getSharedPreferences("prilevan_Auth_session", Context.MODE_PRIVATE);

	}


	
	public synchronized void setSessionFieldAccess(String access_token) {
	
		
		Editor prefsPrivateEditor = preferences.edit();
		//prefsPrivateEditor에 변경된 값을 넣습니다.
		prefsPrivateEditor.putString("access_token", access_token);
		prefsPrivateEditor.commit();
		
	}
	
	/**
	 * holdingTime is the start time in milliseconds since the epoch. expires_in is the lifetime in
	 * milliseconds, as RefreshSession converts it.
	 */
	public synchronized void setSessionHoldingTime(long holdingTime, int expires_in) {

		Editor prefsPrivateEditor = preferences.edit();
		//prefsPrivateEditor에 변경된 값을 넣습니다.
		prefsPrivateEditor.putLong("startTime", holdingTime);
		prefsPrivateEditor.putInt("expires_in", expires_in);
		

		prefsPrivateEditor.commit();
		
	}
	
	public synchronized void setSessionFieldRefresh(String refresh_token) {
		
		Editor prefsPrivateEditor = preferences.edit();
		//prefsPrivateEditor에 변경된 값을 넣습니다.
		prefsPrivateEditor.putString("refresh_token", refresh_token);
		prefsPrivateEditor.commit();

	
	}


	public String getSessionFieldAccess() {
		// "none" means no token is stored, and Clear writes this same value.
		return preferences.getString("access_token", "none");
	}

	public String getSessionFieldRefresh() {
		return preferences.getString("refresh_token", "none");
	}
	
	public long getSessionFieldStartTime() {
		return preferences.getLong("startTime", 0);
	}
	
	public int getSessionFieldHolding() {
		return preferences.getInt("expires_in", 0);
	}
	

	/**
	 * The token checks come before the time check, so after Clear the result is SESSION_OUT. For
	 * example, a start of 1000000 with a lifetime of 3600000 gives SESSION_EXPIRY once the clock
	 * passes 4600000.
	 */
	public int SesseionOpen() {
		if (needSessionCheck == false) return SESSION_IN;
		
		// 처음 로그인시 이 최초 코드를 발급 받아야 한다.
		String accessToken = getSessionFieldAccess();
		
		if (accessToken.length() == 0 || accessToken.equals("none")) {
			return SESSION_OUT;
		}
		
		String refreshToken = getSessionFieldRefresh();
		
		if (refreshToken.length() == 0 || refreshToken.equals("none")) {
			return SESSION_OUT;
		}
		

		
		long timeStarted = getSessionFieldStartTime();
		
		int holding = getSessionFieldHolding();
		
		long timeNow = System.currentTimeMillis();
		
		if (timeStarted + holding < timeNow) {
			return SESSION_EXPIRY;
		}

		return SESSION_IN;
	}
	
	
	/**
	 * Rejects a missing or empty access token before anything is stored. A reply without
	 * expires_in or refresh_token is rejected too.
	 */
	public boolean RefreshSession(JSONObject authorizationCode) {
		
		
		try {
			if (authorizationCode.getString("access_token").isEmpty())	return false;
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
			return false;
		}

		// The start time comes from the device clock when the reply is stored.
		long timeStarted = System.currentTimeMillis();

		try {
			
			// A JSONException from here on returns false, though some fields may already be stored.
			int holding = authorizationCode.getInt("expires_in");// second to millisecond
			
			// Converts seconds to milliseconds: 3600 becomes 3600000. A lifetime past the int range
			// (about 24 days) is cut to its largest value.
			holding = (int)Math.min(holding * 1000L, Integer.MAX_VALUE);
	
			
			setSessionFieldAccess(authorizationCode.getString("access_token"));

			setSessionFieldRefresh(authorizationCode.getString("refresh_token"));

			
			setSessionHoldingTime(timeStarted, holding);


			
			// Adding startTime to the reply lets the copy sent to the service carry it.
			// isStaleSession and resetAuthorizationCode read it back from such copies.
			authorizationCode.put("startTime", timeStarted);
		} catch (JSONException e) {

			e.printStackTrace();
			return false;
		}
		
		
		this.authorizationCode = authorizationCode;

		// The service copy is updated only if the binding is active at this moment.
		sendMessage(MSG_snd_SET_AUTH);

		needSessionCheck = false;
		return true;
	}


	/**
	 * Only the literal "none" counts as absent here, so an empty stored token returns true.
	 */
	public boolean IsAuthorizationCode(String uuid) {
		if (getSessionFieldAccess().equals("none")) {
			return false;
		}

		return true;
	}


	/**
	 * Reuses the cached object and overwrites its tokens with the stored values on each call.
	 * expires_in comes back in milliseconds, so a server reply of 3600 returns 3600000. A
	 * startTime already in the object stays.
	 */
	public JSONObject getAuthorizationCode() {
		if (authorizationCode == null) {
			authorizationCode = new JSONObject();
		}
		
		try {
			//미리 SharedPreferences에서 토큰들을 포함시킨다.
			
			authorizationCode.put("access_token", getSessionFieldAccess());
			authorizationCode.put("refresh_token", getSessionFieldRefresh());
			authorizationCode.put("expires_in", getSessionFieldHolding());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return authorizationCode;
	}
	
	
	
	/**
	 * The cached string already holds milliseconds and startTime, so they are stored as they are.
	 * A missing key stops the writes partway through. needSessionCheck then makes the next
	 * SesseionOpen check the restored tokens.
	 */
	public void resetAuthorizationCode(String cache) {

		try {
			JSONObject temp = new JSONObject(cache);
			
			setSessionFieldAccess(temp.getString("access_token"));
			setSessionFieldRefresh(temp.getString("refresh_token"));
			setSessionHoldingTime(temp.getLong("startTime") , temp.getInt("expires_in") );
			
			
			authorizationCode = temp;
			
			needSessionCheck = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	

	}

	/**
	 * Leaves the preferences file and the cached authorizationCode object in place.
	 */
	public void Clear() {
		needSessionCheck = true;
		setSessionFieldAccess( "none" );
		setSessionFieldRefresh( "none" );
		setSessionHoldingTime( 0 , 0 );
		

	}
	
	/**
	 * Removes every key, so the getters return their defaults ("none" and 0). needSessionCheck is
	 * left as it is.
	 */
	public void DeepClear(){
		
		Editor prefsPrivateEditor = mContext.getSharedPreferences("prilevan_Auth_session", Context.MODE_PRIVATE).edit();	
		prefsPrivateEditor.clear();
		prefsPrivateEditor.commit();
	}
	
	/**
	 * Returns false when the service copy has the same access token and start time and has not
	 * expired. It also returns false when the tokens differ and the local start time is newer, so
	 * a local 5000 against a service 4000 is not stale. A null or unreadable copy, or a missing
	 * key, returns true.
	 */
	final boolean isStaleSession(String resetCode) {
		if (resetCode == null) return true;
		
		String accessToken = getSessionFieldAccess();
		long time = getSessionFieldStartTime();
		int holding = getSessionFieldHolding();
		
		try {
			JSONObject temp = new JSONObject(resetCode);
			


			if (accessToken.equals(temp.getString("access_token"))) {
				if (time == temp.getLong("startTime") && time + holding > System.currentTimeMillis()) {
					return false;

				}
			} else if (time > temp.getLong("startTime")) {

				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	
	public boolean isServiceRunning(String className) {
		
		ActivityManager manager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * BIND_AUTO_CREATE starts the service if needed. The connection callback then marks the
	 * binding and requests the stored code.
	 */
	final void bindToService() {
		mContext.bindService(new Intent().setComponent(SESSION_SERVICE), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	final void unbindFromService() {
		if (serviceBound == true) {
			mContext.unbindService(serviceConnection);
			serviceBound = false;
		}
	}
	
	/**
	 * Only RefreshSession sends MSG_snd_SET_AUTH, after it has assigned authorizationCode. Unknown
	 * codes send nothing.
	 */
	final void sendMessage(int msg) {
		if (serviceBound == true) {
		Message message = null;
		switch (msg) {
		case MSG_NUMBER:
			message = Message.obtain(null, MSG_NUMBER, 0, 0);	
			message.replyTo = replyMessenger;
			break;
			
		case MSG_snd_GET_AUTH:
			message = Message.obtain(null, MSG_snd_GET_AUTH, 0, 0);
			message.replyTo = replyMessenger;
			break;
			
		case MSG_snd_SET_AUTH:
			Bundle bundle = new Bundle();
			
			bundle.putString("code", authorizationCode.toString());
			message = Message.obtain(null, MSG_snd_SET_AUTH, 0, 0);
			message.setData(bundle);
			break;
			
		default:
			break;
		}
		
		
		
		if (message != null) {
			try {
				// A RemoteException is printed, and the message is dropped.
				serviceMessenger.send(message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		}
	}
}
