package com.beldavio.wxjj.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's web view: can pause the page's media and be released when its window closes.
 */
public class APWebView extends WebView {

	public APWebView(Context context) {
		super(context);
	}

	public APWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pauses the page's audio and video.
	 */
	public void pauseMedia() {
		onPause();
	}

	/**
	 * Stops loading and frees the view; it can't be used afterwards.
	 */
	public void release() {
		stopLoading();
		removeAllViews();
		destroy();
	}
}
