package com.prilevan.auth;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmOkListener implements DialogInterface.OnClickListener {

	/**
	 * JS 결과 객체
	 */
	private final JsResult jsResult;

	/**
	 * 처리기 생성자
	 * @param result JS 결과 객체
	 */
	JsConfirmOkListener(JsResult result) {
		jsResult = result;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		// confirm() makes the page's confirm() call return true.
		jsResult.confirm();
	}
}
