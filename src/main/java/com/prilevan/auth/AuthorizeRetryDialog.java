package com.prilevan.auth;

import android.app.AlertDialog;
import android.content.Context;

/**
 * run() shows a dialog, so it must be called on the UI thread.
 */
final class AuthorizeRetryDialog implements Runnable {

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
	 * 로그인 액티비티, 메시지로 초기화 된 생성자
	 * @param activity 로그인 액티비티
	 * @param context 부모 컨텍스트
	 * @param message 메시지
	 */
	AuthorizeRetryDialog(Login_Activity activity, Context context, String message) {
		
		this.activity = activity;
		this.context = context;
		this.message = message;
	}

	@Override
	public final void run() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Non-cancelable, so OK is the only way out, and OK reloads the authorize page.
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new AuthorizeRetryListener(this));
		
		builder.create().show();
	}
}
