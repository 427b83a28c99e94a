package com.prilevan.auth;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {

	/**
	 * JS 결과 객체
	 */
	private final JsResult jsResult;

	/**
	 * 처리기 생성자
	 * @param result JS 결과 객체
	 */
	JsAlertOkListener(JsResult result) {
		jsResult = result;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		// Confirming releases the script blocked on alert(). Without it the page stays waiting.
		jsResult.confirm();
	}
}
