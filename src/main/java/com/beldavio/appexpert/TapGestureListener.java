/*
 * Gesture callbacks for the error page shown after a failed load, where only a single tap has an
 * effect. The tap reloads the URL that failed and detaches the touch listener, so later taps go
 * straight to the page, then shows the loading indicator.
 */
package com.beldavio.appexpert;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener implements GestureDetector.OnGestureListener {
  
	TapGestureListener(MFWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	final MFWebViewClient client;
	final String url;

	@Override
	public final boolean onDown(MotionEvent event) {
    return false;
  }

  @Override
  public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent event) {
  }

  @Override
  public final boolean onScroll(MotionEvent startEvent, MotionEvent endEvent, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent event) {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    client.view.webView.loadUrl(url);
    client.view.webView.setOnTouchListener(null);
    MFWebActionView.showLoading(client.view);
    // Returning false leaves the tap unconsumed; WebTouchListener ignores this result either way.
    return false;
  }
}
