/*
 * Handles the reply to the IAB helper's setup request and reports it through
 * pgmanstore_IAB_Helper's static result and setupListener. A logout, disconnect or cancel code
 * fails setup and closes the dialog. A null body, or a person that fails to parse, fails setup
 * with ERROR_CODE_IAB_NO_AUTH without closing the dialog. A parsed person means success and may
 * call helper.showDialog. Only the first two cases return false.
 */
package com.prilevan.inappbilling;

import com.prilevan.auth.Auth;
import com.prilevan.auth.Session;
import com.prilevan.connection.http.CallEvent.ICallMethod;
import com.prilevan.sdk.StateCode;

import org.json.JSONObject;

final class IabHelperSetupCallback implements ICallMethod {
	private pgmanstore_IAB_Helper helper;
	
	IabHelperSetupCallback(pgmanstore_IAB_Helper h){
		this.helper = h;
	}
	
	@Override
	public final boolean callbackMethod(int statecode, JSONObject result) {
		// These codes are checked before the body, so they take effect even when a JSON body also
		// arrived.
		if ((statecode == StateCode.LOGIN_USER_LOGOUT) ||(statecode == StateCode.ERROR_CODE_NETWORK_DISCONNECT) || (statecode == StateCode.LOGIN_USER_CANCEL)) { // logout, disconnect or cancel
			String msg = StateCode.getStateCodeString(StateCode.eType.login, statecode);
			pgmanstore_IAB_Helper.result.setResult(false, statecode, msg);
			if(pgmanstore_IAB_Helper.setupListener != null)
				pgmanstore_IAB_Helper.setupListener.onIabSetupFinished(pgmanstore_IAB_Helper.result);

			pgmanstore_IAB_Helper.finishDialog();
			return false;
		}
		
		if(result == null) {
			String msg = StateCode.getStateCodeString(StateCode.eType.usePoint, StateCode.ERROR_CODE_IAB_NO_AUTH);
			pgmanstore_IAB_Helper.result.setResult(false, StateCode.ERROR_CODE_IAB_NO_AUTH, msg);
			
			if(pgmanstore_IAB_Helper.setupListener != null)
				pgmanstore_IAB_Helper.setupListener.onIabSetupFinished(pgmanstore_IAB_Helper.result);
			return false;
		}
		
		Auth.setLog(result.toString());
		// parsePerson's return value alone decides success, and a failed parse still makes this
		// method return true.
		if(Auth.Instance().getPerson().parsePerson(result)) {
			pgmanstore_IAB_Helper.result.setResult(true);
			pgmanstore_IAB_Helper.setupListener.onIabSetupFinished(pgmanstore_IAB_Helper.result);
			// The dialog is shown only after the listener hears of success, and only when
			// SessionState is SESSION_IN.
			if(Auth.Instance().SessionState() == Session.SESSION_IN)
				helper.showDialog();
		} else {
			String msg = StateCode.getStateCodeString(StateCode.eType.usePoint, StateCode.ERROR_CODE_IAB_NO_AUTH);
			pgmanstore_IAB_Helper.result.setResult(false, StateCode.ERROR_CODE_IAB_NO_AUTH, msg);
			
			if(pgmanstore_IAB_Helper.setupListener != null)
				pgmanstore_IAB_Helper.setupListener.onIabSetupFinished(pgmanstore_IAB_Helper.result);
		}
		
		return true;
	}
	
}
