/*
 * Offers a second way to purchase. SetupHelper stores both listeners and the activity in one
 * shared helper. launchPurchaseFlow validates the request and opens pgmanstore_IAB_dlg with the
 * usehelper extra, and the dialog's onCreate then calls startIAB on this helper. showDialog later
 * pushes the stored purchase id and amount into the open dialog. Listeners and the IabResult are
 * static, so every report reuses one result object.
 */
package com.prilevan.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.prilevan.auth.Auth;
import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;
import com.prilevan.sdk.StateCode.eType;


public class pgmanstore_IAB_Helper {
	
	

	private static pgmanstore_IAB_Helper helper=null;
	private Activity activity=null;
	static IabSetupFinishedListener setupListener=null;
	static IabPurchaseFinishedListener purchaseListener=null;
	static IabResult result=new IabResult();
	private String purchaseId;
	private int paymentCash;
	
	/**
	 * Both listeners are replaced before the Auth check, so even a failed setup discards earlier
	 * ones. The helper is created once, and later calls only refresh its activity.
	 */
	public static boolean SetupHelper(Activity activity, IabSetupFinishedListener _setupListener, IabPurchaseFinishedListener _purchaseListener) {
		setupListener=_setupListener;
		purchaseListener=_purchaseListener;
		if(Auth.Instance()==null){
			int code=StateCode.ERROR_CODE_IAB_NO_AUTH;
			String message=StateCode.getStateCodeString(eType.usePoint, code);
			result.setResult(false,code,message);
			if(setupListener!=null)setupListener.onIabSetupFinished(result);
			return false;
		}else{
			if(helper==null) helper=new pgmanstore_IAB_Helper();
			helper.activity=activity;
			return true;
		}
		
	}
	public static pgmanstore_IAB_Helper get(){
		return helper;
	}
	/**
	 * Nothing is reported when purchaseListener is null; the caller only sees the false return.
	 */
	public static boolean IsReady(){
		if(helper==null){
			if(purchaseListener!=null){
				int code=StateCode.ERROR_CODE_IAB_INITIALIZTION;
				String message=StateCode.getStateCodeString(eType.usePoint, code);
				result.setResult(false,code,message);
				purchaseListener.onIabPurchaseFinished(result, null);
			}
			return false;
		}
		return true;
	}
	/**
	 * Returns false only when no helper exists. Validation failures inside Launched still return
	 * true and are reported only through purchaseListener.
	 */
	public static boolean  launchPurchaseFlow(String purchaseId,int payment,int requestCode)  {
		if(!IsReady()){
			return false;
		}
		pgmanstore_IAB_Helper.get().Launched(purchaseId, payment, requestCode);
		return true;            
	}
	
	
	public void Launched(String purchaseId,int payment,int requestCode){
		// Only negative amounts are rejected, so a payment of 0 passes here, while
		// pgmanstore_IAB.set requires more than 0.
		if(payment<0){
			result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_PAYLOAD_WORNG,"payload Worng");
			if(purchaseListener!=null)
				purchaseListener.onIabPurchaseFinished(result, null);
			return;
		}else if(activity==null ){
			result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_ERROR,"Activity null");
			if(purchaseListener!=null)
				purchaseListener.onIabPurchaseFinished(result, null);
			return;
		}else if(purchaseId==null || purchaseId.isEmpty()){
			result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_ID_WORNG,"Purchase id Worng");
			if(purchaseListener!=null)
				purchaseListener.onIabPurchaseFinished(result, null);
			return;
		}
		this.purchaseId=purchaseId;
		this.paymentCash=payment;
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setClass(activity,pgmanstore_IAB_dlg.class);
        intent.putExtra("usehelper", true);
        // The caller's requestCode is used directly here, whereas the other entry class opens the
        // dialog during setup.
        activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Does nothing until a dialog has registered itself in current. After that it hands over the
	 * id and amount saved by Launched.
	 */
	final void showDialog(){
		if(pgmanstore_IAB_dlg.current!=null){
			pgmanstore_IAB_dlg.current.ShowDlialog(purchaseId, paymentCash);
		}
	}
	static void finishDialog(){
		if(pgmanstore_IAB_dlg.current!=null)
			pgmanstore_IAB_dlg.current.Finish();
	}
	
	public void startIAB(){
		CallEvent caller=new CallEvent(new IabHelperSetupCallback(this));
		Auth.setLog("startSetup............ start ");
    	if(Auth.Instance().LoginConnect(caller)){
    		
    	}else{
    		Auth.setLog("Session in............ userInfo");
 		    Auth.Instance().UserInfo(caller);
    	}
	}
}
