/*
 * Stand-in for the store's own session service, another program: it keeps the last
 * authorization code that a Session sends (SET_AUTH) and answers GET_AUTH with it under "code".
 */
package com.prilevan.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SessionService extends Service {
	static final int SET_AUTH = 20;
	static final int GET_AUTH = 21;

	private String code;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SET_AUTH) {
				code = msg.getData().getString("code");
			} else if (msg.what == GET_AUTH && msg.replyTo != null) {
				Message reply = Message.obtain(null, GET_AUTH);
				Bundle data = new Bundle();
				data.putString("code", code);
				reply.setData(data);
				try {
					msg.replyTo.send(reply);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	});

	/** Installs the service on the host, as the store app would be: bindService then reaches it. */
	public static void install() {
		ComponentName name = new ComponentName("com.prilevan.store", SessionService.class.getName());
		Intent intent = new Intent().setComponent(name);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
				Robolectric.buildService(SessionService.class, intent).create().get().onBind(intent));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
