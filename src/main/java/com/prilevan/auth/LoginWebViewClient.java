package com.prilevan.auth;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class LoginWebViewClient extends WebViewClient {

	/**
	 * 웹 뷰 처리기가 속한 로그인 액티비티
	 */
	private Login_Activity activity;

	/**
	 * 로그인 액티비티로 초기화 된 생성자
	 * @param activity 웹 뷰 처리기가 속한 로그인 액티비티
	 */
	LoginWebViewClient(Login_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returning false lets the WebView load every URL itself.
	 */
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		
		// The progress view must exist in the activity layout, or findViewById returns null.
		ProgressBar waiting = activity.findViewById(activity.waitingViewId);
		waiting.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only records the error; the page stays as it is.
	 */
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
		Auth.setError("web Error :: " + errorCode + " : " + description + " : " + failingUrl );
	}
}
