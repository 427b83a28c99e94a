/*
 * Holds the outcome that Auth passes to its connection listeners: a success flag, a message and a
 * result code that is -1 until set.
 */
package com.prilevan.auth;

import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;

public class AuthResult 
{
	private boolean success;
	private String message;
	private int resultCode;
	
	public AuthResult() {
		resultCode = -1;
	}
	
	public void reset() {
		success = false;
		message = "";
		resultCode = -1;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setResult(boolean success) {
		this.success = success;
	}
	
	public void setResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}
	
	public void setMessage(String message) {
		this.message = message;
		
	}
	
	public String getMessage() {
		return this.message;
	}
	
	/**
	 * Setting a code also replaces the message with the StateCode text for that type and code, so
	 * call setMessage afterwards to keep a custom message.
	 */
	public void setResultCode(eType type, int code) {
		resultCode = code;
		message = StateCode.getStateCodeString( type, code ); 
	}
	
	public int getResultCode() {
		return resultCode;
	}
}
