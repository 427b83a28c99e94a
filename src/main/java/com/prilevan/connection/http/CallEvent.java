package com.prilevan.connection.http;

import org.json.JSONObject;

/**
 * Wraps an ICallMethod so request threads can hand it a status code and a parsed body.
 */
public class CallEvent {
	private ICallMethod callback;
	
	public CallEvent(ICallMethod ckmeted){
		this.callback = ckmeted;
	}
	
	public boolean doWork(int statecode, JSONObject result){
		return callback.callbackMethod(statecode, result);
	}
}
