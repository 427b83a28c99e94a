/*
 * A mutable outcome of an IAB step, made of a success flag, an error code and a message; it starts
 * as a failure with code 0 and an empty message.
 */
package com.prilevan.inappbilling;

import com.prilevan.sdk.StateCode;

public class IabResult {
	private boolean success;
	private int errorCode;
	private String errorMessage;

	public boolean isSuccess() {
		return success;
	}
	
	public IabResult() {
		this.errorCode = 0;
		this.errorMessage = "";
	} 
	
	/**
	 * Only the flag changes, so a reused instance keeps the code and message from its previous
	 * failure.
	 */
	public void setResult(boolean result) {
		success = result;
	}
	
	public void setResult(boolean result, StateCode.eType type, int code) {
		success = result;
		errorCode = code;
		errorMessage = StateCode.getStateCodeString(type, errorCode);
	}
	
	public void setResult(boolean result, int code, String msg) {
		success = result;
		errorCode = code;
		errorMessage = msg;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
