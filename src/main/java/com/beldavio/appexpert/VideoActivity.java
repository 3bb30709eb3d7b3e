/*
 * Loads the URL from the StartURL extra, or a fixed default when the bundle or extra is missing,
 * into an APWebView with JavaScript, popups and plugins enabled and no caching. Media is paused
 * when the activity pauses or is destroyed.
 */
package com.beldavio.appexpert;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.beldavio.wxjj.activity.BaseActivity;
import com.beldavio.wxjj.utils.APWebChromeClient;
import com.beldavio.wxjj.utils.APWebView;
import com.beldavio.wxjj.utils.AppHelper;

/**
 * Shows a fixed video page in a web view.
 */
public class VideoActivity extends BaseActivity {

	APWebView webView;
	LinearLayout actionsFrame;
	APWebChromeClient webChromeClient = null;
	WebViewClient webViewClient = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		String startUrl = null;
		if (extras != null) {
			startUrl = extras.getString("StartURL");
		}

		setContentView(R.layout.web_action);
		webView = (APWebView) findViewById(R.id.webview);
		actionsFrame = (LinearLayout) findViewById(R.id.actionsFrame);

		webChromeClient = new APWebChromeClient();
		webView.setWebChromeClient(webChromeClient);
		// The client and the key listener both get this activity so that they can act on it.
		webViewClient = new VideoWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		webView.setOnKeyListener(new VideoKeyListener(this));

		WebSettings s = webView.getSettings();
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setJavaScriptEnabled(true);
		s.setPluginState(WebSettings.PluginState.ON);
		// With LOAD_NO_CACHE, every load goes to the network and ignores cached copies.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.loadUrl(startUrl != null ? startUrl : "http://v.youku.com/v_show/id_XNjM3NDY2MTM2.html");

	}

	@Override
	protected void onDestroy() {
		AppHelper.logDebug(this + " onDestroy");
		// Wrapped so that a failure while pausing media cannot stop super.onDestroy from running.
		try {
			webView.pauseMedia();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AppHelper.logDebug(" onPause " + webView);
		super.onPause();
		// Runs after super.onPause, so playback stops each time the activity leaves the
		// foreground.
		webView.pauseMedia();
	}

	@Override
	protected void onStop() {
		AppHelper.logDebug(this + " onStop");
		super.onStop();
	}

}
