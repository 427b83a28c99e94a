/*
 * Starts HTTP requests on background threads and keeps their cookies in one place. HttpPostStart
 * and HttpGetStart hand a URL and a CallEvent to PostRequestThread or GetRequestThread, whose
 * Apache clients all store cookies in sharedClient's cookie store. SyncCookie later copies that
 * store into the WebView CookieManager, but only once CreateCookieSyncManager has run. The
 * HttpURLConnection variants start UrlPostThread or UrlGetThread, which only log the reply, and
 * encodeParams builds the form body for the POST one.
 */
package com.prilevan.connection.http;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpConnection {
    /** Its cookie store is shared by every request thread's client. */
    static DefaultHttpClient sharedClient = new DefaultHttpClient();
	
    public static void HttpPostStart(String url, List <NameValuePair>params, String authorization, CallEvent callback){
    	// The host is parsed here with Android's Uri so that PostRequestThread can fall back to it
    	// when java.net.URI finds no host.
    	String hostName = Uri.parse(url).getHost();
    	(new PostRequestThread(url, hostName, authorization, params, callback)).start();
    }
    
    public static void HttpGetStart(String url, CallEvent callback){
    	(new GetRequestThread(url, callback)).start();
    }
    
    static void trustAllHosts() {
    	SSLAuth.trustAllHosts();
    }
    
    /**
     * Joins the pairs as name=value separated by '&', with each part URL-encoded as UTF-8. For
     * example (a,1),(b,"x y") gives "a=1&b=x+y", and an empty list gives an empty string.
     */
    static String encodeParams(List<BasicNameValuePair> values) {
    	StringBuilder paramStr = new StringBuilder();
    	boolean start = true;
    	for (BasicNameValuePair param : values) {
    		if(start)
    			start = false;
    		else
    			paramStr.append("&");
    		
    		try {
				paramStr.append(URLEncoder.encode(param.getName(), "UTF-8"));
				paramStr.append("=");
				paramStr.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
    	}
    	return paramStr.toString();
    }
    
    public void HttpURLConnectionPostStart(String url, List <BasicNameValuePair>params, boolean ssl){
    	(new UrlPostThread(this, url, ssl, params)).start();
    }
    
    public void HttpURLConnectionGetStart(String url, boolean ssl){
    	(new UrlGetThread(url, ssl)).start();
    }

    public static CookieSyncManager CreateCookieSyncManager(Context c) { 
        // createInstance makes the manager once and afterwards returns the one it made.
        CookieSyncManager.createInstance(c);
        
        return CookieSyncManager.getInstance();
    }
    
    /**
     * Copies the cookies that the requests got, held by sharedClient, into the WebView
     * CookieManager, clearing every cookie it held first. Does nothing until a CookieSyncManager
     * exists.
     */
    public static void SyncCookie() {
        if(CookieSyncManager.getInstance() == null)
        	return;

        List<Cookie> cookies = HttpConnection.sharedClient.getCookieStore().getCookies();
        
        CookieManager cookieManager = CookieManager.getInstance();
        // Every WebView cookie is removed even when the shared store is empty, so the WebView
        // keeps none of its earlier cookies.
        cookieManager.removeAllCookie();
        String cookieString = null;
        for(Cookie cookie : cookies) { 
        	// Each cookie becomes, for example, "sid=42; domain=example.com" and is set under its
        	// own domain. Its path, expiry and secure flag are not copied.
        	cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
        	cookieManager.setCookie(cookie.getDomain(), cookieString);
        	CookieSyncManager.getInstance().sync();
        }
	}
}
