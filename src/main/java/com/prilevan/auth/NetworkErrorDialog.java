package com.prilevan.auth;

import android.app.AlertDialog;
import android.content.Context;

/**
 * run() shows a dialog, so it must be called on the UI thread.
 */
final class NetworkErrorDialog implements Runnable {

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
	 * 로그인 액티비티, 컨텍스트 및 메시지로 초기화 된 생성자
	 * @param activity 로그인 액티비티
	 * @param context 부모 컨텍스트
	 * @param message 메시지
	 */
	NetworkErrorDialog(Login_Activity activity, Context context, String message) {
		
		this.activity = activity;
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Non-cancelable: OK is the only way out, and OK ends the login with the
		// network-disconnect code.
		builder.setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new NetworkErrorDialogListener(this));

		builder.create().show();
	}
}
