/*
 * Tracks a Session's binding to the session service by setting its messenger and bound flag. When
 * the connection opens, it asks the service for its stored code. A disconnect clears both, so
 * sendMessage sends nothing until the service reconnects.
 */
package com.prilevan.auth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

final class SessionServiceConnection implements ServiceConnection {
	
	
	private Session session;
	
	SessionServiceConnection(Session session) {
		
		this.session = session;
	}

	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		
		session.serviceMessenger = new Messenger(service);
		session.serviceBound = true;

		// serviceBound must already be true here, or sendMessage drops the request.
		session.sendMessage(Session.MSG_snd_GET_AUTH);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		
		session.serviceMessenger = null;
		session.serviceBound = false;
	}

}
