/*
 * Gives a touched view focus on press or release if it lacks focus. It returns false so the view
 * still handles the touch itself.
 */
package com.prilevan.auth;

import android.view.MotionEvent;
import android.view.View;

final class WebViewFocusTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}

		return false;
	}
}
