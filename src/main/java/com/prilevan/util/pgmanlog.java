/*
 * Routes log messages to Android's Log under a tag, and the one-argument methods use a static TAG
 * that setTAG replaces for every later call. When StateCode.PRILEVAN_DEBUG is on, each message is
 * prefixed with the calling code's file, method and line, e.g. "[Game.java > start > #42] msg";
 * otherwise the message is logged unchanged. Debug and info both log at info level, and only the
 * error methods use Log.e.
 */
package com.prilevan.util;

import android.util.Log;

import com.prilevan.sdk.StateCode;

public class pgmanlog {
	
	/**
	 * Shared by all one-argument overloads and changed only by setTAG, so a new tag affects every
	 * later call on any thread.
	 */
	private static String TAG = "PRILEVAN_SDK";
	
	/**
	 * 設定Debug TAG顯示
	 * @param tag
	 */
	public static void setTAG(String tag){
		TAG = tag;
	}
	
	/**
	 * debug 訊息顯示
	 * @param msg
	 */
	public static void setDebug(String msg){
		setDebug(TAG,msg);
	}
	
	public static void setDebug(String tag,String msg){
		if(StateCode.PRILEVAN_DEBUG){
			StringBuilder log = new StringBuilder();
			final StackTraceElement[] element = Thread.currentThread().getStackTrace();
			
			// With a shallower stack, no location prefix is added and only the message is logged.
			if(element.length>4){
				// Index 4 names the caller of the one-argument overload: frames 0 and 1 belong to
				// the stack-trace call, 2 to this method and 3 to setDebug(msg). When this method
				// is called directly, it names the frame one level above the real caller.
				final StackTraceElement callLog = Thread.currentThread().getStackTrace()[4];
				log.append("[");
				log.append(callLog.getFileName());
				log.append(" > ");
				log.append(callLog.getMethodName());
				log.append(" > #");
				log.append(callLog.getLineNumber());
				log.append("] ");
			}
			log.append(msg);
			
			Log.i(tag, log.toString());
		}else{
			Log.i(tag, msg);
		}
		
	}
	
	
	/**
	 * info 訊息顯示
	 * @param msg
	 */
	public static void setInfo(String msg){
		setInfo(TAG,msg); 
	}
	
	/**
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void setInfo(String tag,String msg){
		// Same location prefix and frame depth as setDebug; only the entry point differs.
		if(StateCode.PRILEVAN_DEBUG){
            StringBuilder log = new StringBuilder();
    		
    		final StackTraceElement[] element = Thread.currentThread().getStackTrace();
    		if(element.length>4){
			   final StackTraceElement callLog = Thread.currentThread().getStackTrace()[4];
			   log.append("[");
			   log.append(callLog.getFileName());
			   log.append(" > ");
			   log.append(callLog.getMethodName());
			   log.append(" > #");
			   log.append(callLog.getLineNumber());
			   log.append("] ");
    		}
		    log.append(msg);
		    
		    Log.i(tag, log.toString());
		}else{
			Log.i(tag, msg);
		}
		
	}
	
	/**
	 * error 訊息顯示
	 * @param msg
	 */
	public static void setError(String msg){
		setError(TAG,msg);
	}
	
	/**
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void setError(String tag,String msg){
		// Same prefixing as setDebug, but written at error level in both branches.
		if(StateCode.PRILEVAN_DEBUG){
            StringBuilder log = new StringBuilder();
    		
    		final StackTraceElement[] element = Thread.currentThread().getStackTrace();
    		if(element.length>4){
			   final StackTraceElement callLog = Thread.currentThread().getStackTrace()[4];
			   log.append("[");
			   log.append(callLog.getFileName());
			   log.append(" > ");
			   log.append(callLog.getMethodName());
			   log.append(" > #");
			   log.append(callLog.getLineNumber());
			   log.append("] ");
    		}
		    log.append(msg);
		    
		    Log.e(tag, log.toString());
		}else{
			Log.e(tag, msg);
		}
		
	}
	
	
	
}
