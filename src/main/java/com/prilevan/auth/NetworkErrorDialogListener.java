package com.prilevan.auth;

import android.content.DialogInterface;
import android.content.Intent;

import com.prilevan.sdk.StateCode;

final class NetworkErrorDialogListener implements DialogInterface.OnClickListener {

	/**
	 * 네트워크 에러 알림 후 종료시키기 위해서 사용될 네트워크 에러 다이얼로그
	 */
	private NetworkErrorDialog dialog;

	/**
	 * 네트워크 에러 다이얼로그를 가지고 생성되는 처리기
	 * @param dialog 종료 시키기 위해서 사용될 네트워크 에러 다이얼로그
	 */
	NetworkErrorDialogListener(NetworkErrorDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		// Cancels the login in Auth before closing. Auth.sharedInstance must be set.
		Auth.sharedInstance.LoginCancel();
		
		Intent result = new Intent();
		// Always the network-disconnect code, unlike ErrorDialogListener, which passes its own
		// code.
		result.putExtra("errorcode", StateCode.ERROR_CODE_NETWORK_DISCONNECT);
		
		this.dialog.activity.setResult(Login_Activity.RESULT_CANCELED, result);
		this.dialog.activity.finish();
	}
}
