/*
 * Passes every touch on the web view to the gesture detector and returns false, so the WebView
 * still handles the touch normally.
 */
package com.beldavio.appexpert;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class WebTouchListener implements View.OnTouchListener {
  
	WebTouchListener(MFWebViewClient client, GestureDetector detector) {
		this.client = client;
		this.detector = detector;
	}

	final MFWebViewClient client;
	final GestureDetector detector;

	@Override
	public final boolean onTouch(View touchedView, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}
}
