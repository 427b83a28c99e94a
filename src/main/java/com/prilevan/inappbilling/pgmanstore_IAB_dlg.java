/*
 * Shows the purchase confirmation as a transparent full-screen activity shared by both entry
 * classes. onCreate registers the activity, shows a progress bar and asks the launching class to
 * start login. ShowDlialog later loads the account data from Auth and posts work to the UI thread.
 * setupViews fills and wires the views, and requestPurchase sends the amount to Auth.Purchase.
 */
package com.prilevan.inappbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilevan.auth.Auth;
import com.prilevan.connection.http.CallEvent;
import com.prilevan.sdk.StateCode;

public class pgmanstore_IAB_dlg extends Activity {
	/**
	 * onCreate sets this to the newest instance, and both entry classes reach the open dialog
	 * through it.
	 */
	static pgmanstore_IAB_dlg current= null;
	private boolean useHelper=false;
	private String purchaseId;
	private int paymentCash=0;
	private int userCash =0;
	private String userId;
	private boolean isDeveloper=false;
	

	private boolean finished=false;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		String packageName=this.getPackageName();
    	int layoutID;
    	// Theme, layout and view ids are resolved by name at runtime. The theme is applied before
    	// super.onCreate because Android expects setTheme before any view is created.
    	int DialogTheme=getResources().getIdentifier("@style/Theme_prilevan_Transparent", "style", packageName); 
        setTheme(DialogTheme);
        super.onCreate(savedInstanceState);
        layoutID=getResources().getIdentifier("@layout/prilevan_dialog_iab", "layout", packageName);
        setContentView(layoutID);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent=getIntent();
        // A missing extra reads as false, so dialogs opened by pgmanstore_IAB.startSetup call back
        // into pgmanstore_IAB.instance.
        useHelper=intent.getBooleanExtra("usehelper",false);
        
        current=this;
        finished=false;
    	
        FrameLayout dialog=findViewById(getResources().getIdentifier("@id/prilevan_IAB_Dialog", "id", getPackageName()));
		if(dialog != null){
			// The dialog stays hidden behind the progress bar until setupViews reverses both
			// visibilities.
			dialog.setVisibility(View.INVISIBLE);
		}
		ProgressBar wait=findViewById(getResources().getIdentifier("@id/prilevan_IAB_Dialog_wait", "id", getPackageName()));
		if(wait != null){
			wait.setVisibility(View.VISIBLE);
		}
        if(this.useHelper)
		pgmanstore_IAB_Helper.get().startIAB();
		else pgmanstore_IAB.instance.startIAB();
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	    super.onActivityResult(requestCode, resultCode, data);
    	    
    }
	public void setPackageName(String packageName) {
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   
	   // Before setupViews has run, purchaseListener is still null and no cancel is reported.
	   if(keyCode==KeyEvent.KEYCODE_BACK){
		   if(purchaseListener!=null){
				result.setResult(false, StateCode.ERROR_CODE_IAB_PURCHASE_CANCEL, "User Cancel");
				purchaseListener.onIabPurchaseFinished(result, null);
		   }
		   setResult(RESULT_CANCELED);
		   finish();
		   return false;
	   
	   }
	   return super.onKeyDown(keyCode, event); 
    }
	@Override
    protected void onResume() {
        super.onResume();
        // The flag is only checked here, so a dialog already in the foreground when Finish runs
        // stays open until it is paused and resumed.
        if(finished)finish();
	} 
	  IabPurchaseFinishedListener purchaseListener=null;
	  String returnCodeKey="returnCode";
	  
	 IabResult result=null;
	 /**
	  * Takes references to the launching class's static listener and result, so changes made here
	  * appear in the same object that class reports through.
	  */
	 final void setupViews() {
		 if(this.useHelper){
			 this.purchaseListener=pgmanstore_IAB_Helper.purchaseListener;
			 this.result=pgmanstore_IAB_Helper.result;
		 }else{
			 this.purchaseListener=pgmanstore_IAB.purchaseListener;
			 this.result=pgmanstore_IAB.result;
		 }
		        String packageName=this.getPackageName();
			    int acceptId=this.getResources().getIdentifier("@id/accept_iab", "id", packageName);
			    int storeLinkId=this.getResources().getIdentifier("@id/store_link", "id", packageName);
		        OnClickListener clickListener= new PurchaseDialogClickListener(this,acceptId,storeLinkId);
				Button btn=findViewById(acceptId);
				// For example, paymentCash 500 and userCash 300 leave the accept button disabled
				// with no listener. A developer account gets the listener whatever the balances.
				if((!isDeveloper)&&(paymentCash>userCash)){
					btn.setEnabled(false);
				}else{
					btn.setOnClickListener(clickListener);
				}
				TextView tv=findViewById(storeLinkId);
				tv.setOnClickListener(clickListener);
				
		int titleId=getResources().getIdentifier("@id/title_iab", "id", packageName);
		int paymentCashId=getResources().getIdentifier("@id/payment_cash", "id", packageName);
		int userCashId=getResources().getIdentifier("@id/user_cash", "id", packageName);
		int iabUserId=getResources().getIdentifier("@id/prilevan_iab_user", "id", packageName);

		int cashUnitId=getResources().getIdentifier("@string/prilevan_iab_dlg_cash_unit", "string", packageName);
		int possessionId=getResources().getIdentifier("@string/prilevan_iab_dlg_user_possessiont", "string", packageName);
		int testerInfoId=getResources().getIdentifier("@string/prilevan_iab_tester_id", "string", packageName);
		String testerInfo=this.getResources().getString(testerInfoId);
		String cashUnit=this.getResources().getString(cashUnitId);
		String possession=this.getResources().getString(possessionId);
		
		tv=findViewById(titleId);
		tv.setText(purchaseId);
		tv=findViewById(paymentCashId);
		tv.setText(paymentCash+" "+cashUnit);
		tv=findViewById(userCashId);
		tv.setText(possession+" "+userCash);
		tv=findViewById(iabUserId);
		if(isDeveloper){
			tv.setText(userId+"\n"+testerInfo);
		}else{
			tv.setText(userId);
		}
		FrameLayout dialog=findViewById(getResources().getIdentifier("@id/prilevan_IAB_Dialog", "id", getPackageName()));
		if(dialog != null){
			dialog.setVisibility(View.VISIBLE);
		}
		ProgressBar wait=findViewById(getResources().getIdentifier("@id/prilevan_IAB_Dialog_wait", "id", getPackageName()));
		if(wait != null){
			wait.setVisibility(View.INVISIBLE);
		}
			
	}
	
	final void requestPurchase(){

		// Only paymentCash is sent; purchaseId is used solely for display in this activity.
		CallEvent caller=new CallEvent(new PurchaseResultCallback(this));
		Auth.Instance().Purchase(paymentCash, caller);
	}
	
	public void ShowDlialog(String _purchaseId,int _payment){
		// Account data is read from Auth on each call, so the dialog shows the balance as of this
		// call, not as of onCreate.
		userId=Auth.Instance().getApiId();
		userCash=Auth.Instance().getApiCash();
		isDeveloper=Auth.Instance().IsApiDevloper();
		purchaseId=_purchaseId;
		paymentCash=_payment;
		ShowDlialog();		
	}
	public void ShowDlialog(){
			    // runOnUiThread runs the task at once when already on the UI thread and posts it
			    // otherwise, so this can be called from any thread.
			    runOnUiThread(new PurchaseDialogRunnable(this));
	}
	// The activity closes itself on its next resume.
	public void Finish(){
		finished=true;
	}
}
