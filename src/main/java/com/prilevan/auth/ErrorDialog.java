package com.prilevan.auth;

import android.app.AlertDialog.Builder;
import android.content.Context;

/**
 * run() shows a dialog, so it must be called on the UI thread.
 */
final class ErrorDialog implements Runnable {
	
	/**
	 * 로그인 액티비티
	 */
	Login_Activity activity;
	
	/**
	 * 부모 컨텍스트
	 */
	private final Context context;

	/**
	 * 메시지
	 */
	private final String message;

	/**
	 * 에러 코드
	 */
	private final int errorCode;

	/**
	 * 로그인 액티비티, 부모 컨텍스트, 메시지 및 에러 코드로 초기화 된 생성자
	 * @param activity 로그인 액티비티
	 * @param context 부모 컨텍스트
	 * @param message 메시지
	 * @param errorCode 에러코드
	 */
	ErrorDialog(Login_Activity activity, Context context, String message, int errorCode) {
		
		this.activity = activity;
		this.context = context;
		this.message = message;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		
		Builder builder = new Builder(context);
		// Non-cancelable: OK is the only way to close it, and OK ends the login with errorCode.
		builder.setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new ErrorDialogListener(this, errorCode));
		
		builder.create().show();
	}
}
