/*
 * Runs one HTTP GET on its own thread with a fresh Apache client whose cookies land in the shared
 * store, reads the whole body as UTF-8, and hands the status and the body parsed as JSON to the
 * CallEvent. Any failure is logged and leaves statecode at -1 and the body at its default. When an
 * event is present it is called once per run, with null when the body is not a JSON object.
 */
package com.prilevan.connection.http;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class GetRequestThread extends Thread {
	private final String url;
	private final CallEvent event;
    
    GetRequestThread(String _url, CallEvent ev){
    	super();
    	url = _url;
    	event = ev;
    }
    
    public final void run() {
        DefaultHttpClient client = new DefaultHttpClient();
        // Cookies go to the shared store, which SyncCookie copies into the WebView.
        client.setCookieStore(HttpConnection.sharedClient.getCookieStore());
        // This default is not JSON, so after a failed request the event gets null.
        String result = "no recive.........";
    	// -1 means no status line arrived: a URI error, or any exception before the response,
    	// keeps this value.
    	int statecode = -1;
        try {
            URI uri = new URI(url);
            
            HttpGet request = new HttpGet();
            request.setURI(uri);
            
            HttpResponse response = null;
            // The status is stored before the body is read, so if reading the entity fails, the
            // event still gets the real status, with a null body.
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
        // Shutting down the manager frees this client's connections; the cookies it received stay
        // in sharedClient's store.
        client.getConnectionManager().shutdown();
    	
        // As in PostRequestThread, a non-JSON body, including the default, gives the event null.
        if(event != null) {
	    	try {
	    		JSONObject rtnVal = new JSONObject(result);
	    		event.doWork(statecode, rtnVal);
	        } catch (JSONException e) {
	        	e.printStackTrace();
	        	event.doWork(statecode, null);
	        }
        }

        interrupt();
    }
}
