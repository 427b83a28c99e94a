package com.prilevan.connection.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a GET over HttpURLConnection. The response body is only logged and no callback is made.
 */
final class UrlGetThread extends Thread {
	private final String url;
	private final boolean Ssl;

	UrlGetThread(String _url, boolean _ssl){
		super();
		url = _url;
		Ssl = _ssl;
	}

	public final void run() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			// As in UrlPostThread, ssl true needs an https URL.
			conn = Ssl ? (HttpsURLConnection)url.openConnection() : (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);

			UrlPostThread.logResponse(conn);
		} catch (Exception e) {
			Log.e("httpConnection", String.valueOf(e.getLocalizedMessage()));
			e.printStackTrace();
		} finally {
			if(conn != null) conn.disconnect();
		}
	}
}
