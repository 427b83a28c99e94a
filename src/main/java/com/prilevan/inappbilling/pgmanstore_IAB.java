/*
 * Runs a purchase through one shared instance. startSetup checks that Auth exists, records the
 * activity and setup listener, and opens pgmanstore_IAB_dlg, whose onCreate calls startIAB on this
 * instance. launchPurchaseFlow then hands the request to set, which either shows the open dialog
 * or starts a login. Listeners and the IabResult are static, so every report overwrites the same
 * result object.
 */
package com.prilevan.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.prilevan.auth.Auth;
import com.prilevan.auth.Session;
import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;

public class pgmanstore_IAB {
	public static pgmanstore_IAB instance=null;
	private Activity activity=null;
	/**
	 * This is the request code used when startSetup opens the dialog. It is 0 before any purchase,
	 * and afterwards it is the code last stored by set.
	 */
	private int requestCode;
	private String purchaseId;
	private int paymentCash;
	boolean setupInProgress;
	
	boolean purchasing=false;
	static IabSetupFinishedListener setupListener=null;
	static IabPurchaseFinishedListener purchaseListener=null;
	static IabResult result=new IabResult();
	
	public static void startSetup(Activity activity, IabSetupFinishedListener _setupListener) {
		if(Auth.Instance()==null){
			int code=StateCode.ERROR_CODE_IAB_NO_AUTH;
			String message=StateCode.getStateCodeString(eType.usePoint, code);
			result.setResult(false,code,message);
			// On failure the new listener is only called, not stored, so setupListener keeps any
			// earlier value.
			if(_setupListener!=null)_setupListener.onIabSetupFinished(result);
			return;
		}
		setupListener=_setupListener;
		if(instance==null) instance=new pgmanstore_IAB();
		instance.purchasing=false;
        instance.activity=activity;
        
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setClass(instance.activity,pgmanstore_IAB_dlg.class);
        instance.activity.startActivityForResult(intent, instance.requestCode);
		
	}
	public static void launchPurchaseFlow(String purchaseId,int requestCode,IabPurchaseFinishedListener _purchaseListener,int payment)  {
		purchaseListener=_purchaseListener;
		if(instance==null){
			int code=StateCode.ERROR_CODE_IAB_INITIALIZTION;
			String message=StateCode.getStateCodeString(eType.usePoint, code);
			result.setResult(false,code,message);
			purchaseListener.onIabPurchaseFinished(result, null);
			return;
		}
		// The request is refused unless purchasing is true, and both startSetup and set reset it
		// to false.
		if(!instance.purchasing){
			int code=StateCode.ERROR_CODE_IAB_INITIALIZTION;
			String message=StateCode.getStateCodeString(eType.usePoint, code);
			result.setResult(false,code,message);
			purchaseListener.onIabPurchaseFinished(result, null);
			return;
		}
		instance.set(purchaseId, requestCode, payment);
            
	}
	/**
	 * Does nothing when no dialog exists. Otherwise it only raises the dialog's finished flag
	 * rather than closing the dialog at once.
	 */
	static void finishDialog(){
		if(pgmanstore_IAB_dlg.current!=null)
		pgmanstore_IAB_dlg.current.Finish();
	}
	
	public void startIAB(){
		CallEvent caller=new CallEvent(new IabSetupCallback(this));
		Auth.setLog("startSetup............ start ");
    	// When LoginConnect returns true nothing more happens here. Otherwise UserInfo is
    	// requested with the same IabSetupCallback.
    	if(Auth.Instance().LoginConnect(caller)){
    		
    	}else{
    		Auth.setLog("Session in............ userInfo");
 		    Auth.Instance().UserInfo(caller);
    	}
	}
	/**
	 * The checks run in order: payment, then activity, then purchase id. The first failure is
	 * reported, so a payment of 0 fails before the activity is examined.
	 */
	void set(String _purchaseId,int _request_code,int _payment){
		purchaseId=_purchaseId;
		requestCode=_request_code;
		if(_payment>0){
			paymentCash=_payment;
			if(activity==null){
				result.setResult(false);
				if(purchaseListener!=null)purchaseListener.onIabPurchaseFinished(result, null);
			}else{
				if(purchaseId!=null&&!purchaseId.isEmpty()){
					// Session state SESSION_IN shows the dialog; any other state starts Login and shows
					// nothing here.
					if(Auth.Instance().SessionState()==Session.SESSION_IN){
						if(pgmanstore_IAB_dlg.current!=null){
							pgmanstore_IAB_dlg.current.ShowDlialog(purchaseId, paymentCash);
						}
					}else{
						Auth.Instance().Login();
					}
				}else{
					result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_ID_WORNG, "Purchase id Worng");
					if(purchaseListener!=null)purchaseListener.onIabPurchaseFinished(result, null);
				}
			}
		}
		else {
			result.setResult(false, eType.usePoint,StateCode.ERROR_CODE_IAB_PURCHASE_PAYLOAD_WORNG);
			if(purchaseListener!=null)purchaseListener.onIabPurchaseFinished(result, null);
		}
    	// This runs on every path, success or failure, so a later launchPurchaseFlow is refused
    	// until purchasing becomes true again.
    	instance.purchasing=false;
	}
	
}
