package com.prilevan.auth;

import android.content.DialogInterface;
import android.content.Intent;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

	/**
	 * 종료 시키기 위해서 사용될 에러 다이얼로그
	 */
	private ErrorDialog dialog;
	private final int errorCode;  // 에러 코드

	/**
	 * 에러 다이얼로그 및 에러 코드로 초기화 된 생성자
	 * @param dialog 종료 시키기 위해서 사용될 에러 다이얼로그
	 * @param error_code 에러에 대한 코드
	 */
	ErrorDialogListener(ErrorDialog dialog, int error_code) {
		
		this.dialog = dialog;
		errorCode = error_code;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// Cancels the login in Auth before closing. Auth.sharedInstance must be set.
		Auth.sharedInstance.LoginCancel();
		
		Intent result = new Intent();
		// The caller receives errorCode in the "errorcode" extra together with RESULT_CANCELED.
		result.putExtra("errorcode", errorCode);

		this.dialog.activity.setResult(Login_Activity.RESULT_CANCELED, result);
		this.dialog.activity.finish();
	}
}
