/*
 * Sends a form POST over HttpURLConnection on its own thread and only logs the reply.
 * HttpConnection.encodeParams URL-encodes the params, they are written as the body, and
 * logResponse reads and logs the body when the status is 200. No result reaches any caller: errors
 * are printed, and an opened connection is disconnected either way.
 */
package com.prilevan.connection.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.message.BasicNameValuePair;

final class UrlPostThread extends Thread {
	private HttpConnection conn;
	private final String url;
	private final List <BasicNameValuePair>params;
	private final boolean Ssl;
	
    UrlPostThread(HttpConnection c, String _url, boolean _ssl, List <BasicNameValuePair>_params){
    	super();
    	conn = c;
    	url = _url;
    	Ssl = _ssl;
    	params = _params;
    }
    
	public final void run() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(this.url);
			
			// The Ssl flag only picks the cast, while openConnection decides the type from the
			// URL's scheme. So Ssl true needs an https URL, or the cast fails and lands in the
			// generic catch.
			if(Ssl) {
				conn = (HttpsURLConnection)url.openConnection();
			} else
				conn = (HttpURLConnection)url.openConnection();
			
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			
			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			
			writer.write(HttpConnection.encodeParams(params));
			writer.flush();
			writer.close();
			os.close();
			
			// getOutputStream has already connected, so this call does not open a second
			// connection.
			conn.connect();
			logResponse(conn);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
        	Log.e("httpConnection", e.getLocalizedMessage());
        	e.printStackTrace();
        } finally {
        	// On an error too, this closes the connection and its streams.
        	if(conn != null) conn.disconnect();
        }
	}

	/**
	 * Logs the body and disconnects. Shared with UrlGetThread.
	 */
	static void logResponse(HttpURLConnection conn) throws IOException {
		StringBuilder result = new StringBuilder();
		// Any status other than 200 logs an empty string. Lines are read without their terminators
		// and each gets a '\n' back, so a two-line reply logs each line followed by a newline.
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			String tmp;
			while((tmp = reader.readLine()) !=null)
				result.append(tmp +'\n');

			reader.close();
		}
		conn.disconnect();
		Log.d("httpConnection", result.toString());
	}
}
