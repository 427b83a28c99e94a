package com.prilevan.auth;

import android.content.DialogInterface;
import android.content.Intent;

final class AuthorizeRetryListener implements DialogInterface.OnClickListener {

	/**
	 * 재시도 할 경우 사용될 재시도 Dialog(부모 Dialog)
	 */
	private AuthorizeRetryDialog dialog;

	/**
	 * 재시도 처리기, 재시도 시 사용될 Dialog로 부터 액티비티를 가져옴
	 * @param dialog 재시도 시 사용될 Dialog
	 */
	AuthorizeRetryListener(AuthorizeRetryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		Intent intent = this.dialog.activity.getIntent();
		// Built from the "path" and "appid" extras; a missing extra becomes the text "null".
		// Example: path "P/" and appid "A" give
		// "P/authorize?client_id=A&redirect_uri=none&response_type=code".
		String url = intent.getStringExtra("path") + "authorize?client_id=" + intent.getStringExtra("appid") + "&redirect_uri=none&response_type=code";
		
		this.dialog.activity.webView.loadUrl(url);
	}
}
