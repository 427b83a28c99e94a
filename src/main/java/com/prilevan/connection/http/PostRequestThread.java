/*
 * Runs one form POST on its own thread with a fresh Apache client whose cookies land in the shared
 * store, sends the given Authorization header, and reports the status and the reply parsed as JSON
 * to the CallEvent. If no response arrives, the body stays {"result":false} and statecode stays
 * -1, so the event gets that object rather than null. A reply that is not JSON is passed to
 * Auth.setError, and the event then gets null.
 */
package com.prilevan.connection.http;

import android.util.Log;

import com.prilevan.auth.Auth;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class PostRequestThread extends Thread {
	private final String url, host, authHeader;
	private final List <NameValuePair> params;
	private final CallEvent event;
    
    PostRequestThread(String _url, String _host, String _authHeader, List <NameValuePair>_params, CallEvent ev){
    	super();
    	url = _url;
    	host = _host;
    	authHeader = _authHeader;
    	params = _params;
    	event = ev;
    }
    
    public final void run() {
        DefaultHttpClient client = new DefaultHttpClient();
        // Cookies go to the shared store, which SyncCookie copies into the WebView.
        client.setCookieStore(HttpConnection.sharedClient.getCookieStore());
        String result = "{\"result\":false}";
    	int statecode = -1;

        try {
            URI uri = new URI(url);
            // a URI the parser could not split gets the host from Uri.parse set by reflection
            if(uri.getHost() == null) {
            	Field fld = null;
            	try {
            		// URI keeps its host in a private field named host. Making that field
            		// accessible lets the code write the host from Uri.parse into the
            		// already-built URI before the request uses it.
            		fld = URI.class.getDeclaredField("host");
            		fld.setAccessible(true);
                } catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
                
            	try {
					fld.set(uri, host);
				} catch (IllegalAccessException e) {
					 e.printStackTrace();
				} catch (IllegalArgumentException e) {
					 e.printStackTrace();
				}
            }
            
            HttpPost request = new HttpPost();
            request.setURI(uri);
            request.setHeader("Authorization", authHeader);
            
            // With a null or empty params list, the POST goes out with no body.
            if(params != null && !params.isEmpty())
                request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            
            HttpResponse response = null;
            // The status is stored before the body is read, so a failed body read still reports
            // the real status together with the default JSON body.
            if((response = client.execute(request)) != null) {
            	statecode = response.getStatusLine().getStatusCode();
             	result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            }
        } catch (URISyntaxException e) {
        	Log.e("httpConnection", e.getLocalizedMessage());
        	e.printStackTrace();
        } catch (ClientProtocolException e) {
        	Log.e("httpConnection", e.getLocalizedMessage());
        	e.printStackTrace();
        } catch (IOException e) {
        	Log.e("httpConnection", e.getLocalizedMessage());
        	e.printStackTrace();
        } catch (Exception e) {
        	Log.e("httpConnection", e.getLocalizedMessage());
        	e.printStackTrace();
        }
        // Closes this client's connections; the cookies stay in the shared store.
        client.getConnectionManager().shutdown();

    	JSONObject rtnVal = null;
        try {
        	rtnVal = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // The raw body text goes to Auth.setError before the event is called with null.
            Auth.setError(result);
        }
        
        if(event != null){
            event.doWork(statecode, rtnVal);
        }
    	
        interrupt();
    }
}
