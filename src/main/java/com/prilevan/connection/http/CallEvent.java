package com.prilevan.connection.http;

import org.json.JSONObject;

/**
 * Wraps an ICallMethod so request threads can hand it a status code and a parsed body.
 */
public class CallEvent {
	/**
	 * Receives the status code and the parsed body (null when the body was not JSON).
	 */
	public interface ICallMethod {
		boolean callbackMethod(int statecode, JSONObject result);
	}

	private ICallMethod callback;
	
	public CallEvent(ICallMethod callMethod){
		this.callback = callMethod;
	}
	
	public boolean doWork(int statecode, JSONObject result){
		return callback.callbackMethod(statecode, result);
	}
}
