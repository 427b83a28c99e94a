/*
 * Handles the reply to pgmanstore_IAB's setup request and updates that class's static result,
 * setupListener and instance. Login codes fail setup and close the dialog. A null body or a failed
 * person parse fails setup with ERROR_CODE_IAB_NO_AUTH. A parsed person marks the instance as
 * purchasing and reports success. Only the two early exits clear setupInProgress and return false.
 */
package com.prilevan.inappbilling;

import com.prilevan.auth.Auth;
import com.prilevan.connection.http.CallEvent.ICallMethod;
import com.prilevan.sdk.StateCode;

import org.json.JSONObject;

final class IabSetupCallback implements ICallMethod {
	private pgmanstore_IAB iab;
	
	IabSetupCallback(pgmanstore_IAB i){
		this.iab = i;
	}
	
	@Override
	public final boolean callbackMethod(int statecode, JSONObject result) {
		if ((statecode == StateCode.LOGIN_USER_LOGOUT) ||(statecode == StateCode.ERROR_CODE_NETWORK_DISCONNECT) || (statecode == StateCode.LOGIN_USER_CANCEL)) { // logout, disconnect or cancel
			pgmanstore_IAB.instance.setupInProgress = false;
			String msg = StateCode.getStateCodeString(StateCode.eType.login, statecode);
			pgmanstore_IAB.result.setResult(false, statecode, msg);
			if(pgmanstore_IAB.setupListener != null)
				pgmanstore_IAB.setupListener.onIabSetupFinished(pgmanstore_IAB.result);

			pgmanstore_IAB.finishDialog();
			return false;
		}
		
		if(result == null) {
			pgmanstore_IAB.instance.setupInProgress = false;
			String msg = StateCode.getStateCodeString(StateCode.eType.usePoint, StateCode.ERROR_CODE_IAB_NO_AUTH);
			pgmanstore_IAB.result.setResult(false, StateCode.ERROR_CODE_IAB_NO_AUTH, msg);
			
			if(pgmanstore_IAB.setupListener != null)
				pgmanstore_IAB.setupListener.onIabSetupFinished(pgmanstore_IAB.result);
			
			return false;
		}
		
		Auth.setLog(result.toString());
		if(Auth.Instance().getPerson().parsePerson(result)) {
			// purchasing is set before the listener hears of success, so a listener that starts a
			// purchase already sees it as true.
			pgmanstore_IAB.instance.purchasing = true;
			pgmanstore_IAB.result.setResult(true);
			pgmanstore_IAB.setupListener.onIabSetupFinished(pgmanstore_IAB.result);
		} else {
			String msg = StateCode.getStateCodeString(StateCode.eType.usePoint, StateCode.ERROR_CODE_IAB_NO_AUTH);
			pgmanstore_IAB.result.setResult(false, StateCode.ERROR_CODE_IAB_NO_AUTH, msg);
			
			if(pgmanstore_IAB.setupListener != null)
				pgmanstore_IAB.setupListener.onIabSetupFinished(pgmanstore_IAB.result);
		}
		
		return true;
	}
}
