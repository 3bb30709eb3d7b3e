/*
 * Handles page events for the web action view's WebView. Pages that start or finish loading
 * refresh the header. Load errors swap in a bundled error page that reacts to taps. Link clicks
 * either load in the same WebView or close the view and open the system browser. The view's flag
 * is set on an error and cleared when a link is followed.
 */
package com.beldavio.appexpert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldavio.wxjj.utils.AppHelper;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

final class MFWebViewClient extends WebViewClient {

	MFWebViewClient(MFWebActionView view) {
		super();
		this.view = view;
	}

	final MFWebActionView view;

	public final void onPageFinished(WebView webView, String url) {
		view.setupHeader();
		view.dismissTip();
	}

	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// An empty URL or about:blank leaves the header untouched.
		if ((TextUtils.isEmpty(url)) || (url.equalsIgnoreCase("about:blank")))
			return;
		view.setupHeader();
	}

	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		this.view.flag = true;
		// Replaces the failed page with the asset error page; the touch listener below passes
		// touches to a gesture detector built with the failing url.
		this.view.webView.loadUrl("file:///android_asset/error.html");
		this.view.dismissTip();
		GestureDetector detector = new GestureDetector(new TapGestureListener(this, failingUrl));
		this.view.webView.setOnTouchListener(new WebTouchListener(this,detector));
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Always returns true, so the WebView never navigates by itself and all loading is
			// done here.
			// A link away from the host of the page that the view was given opens in the system
			// browser, out of reach of the page bridges.
			boolean shouldOverride = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(this.view.lastUrl).getHost());
			try {
				this.view.flag = false;
				this.view.setupHeader();
				AppHelper.logDebug("###shouldOverrideUrlLoading: " + url);
				
				try {
					// A query parameter with this name, matched case-insensitively, forces the
					// browser path even on the same host.
					String queryItem = "APPEXPERT_D8E3F6A1";
					URI uri = new URI(url);
					List<NameValuePair> paramsList = URLEncodedUtils.parse(uri, "UTF-8");
					if (paramsList!=null&&paramsList.size()>0) {
						for (NameValuePair nameValuePair : paramsList) {
							try {
								if (nameValuePair!=null&&queryItem.equalsIgnoreCase(nameValuePair.getName())) {
									shouldOverride=false;
									break;
								}
							} catch (Exception e) {
								AppHelper.logDebug(e);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				AppHelper.logDebug("shouldOveride="+shouldOverride);
				if (shouldOverride) {
					AppHelper.logDebug("url="+url);
					// A URL containing "://?" is not loaded, yet true is still returned, so the
					// click does nothing.
					if (!url.contains("://?")) {
						webView.loadUrl(url);
					}
				} else {
					// System browser view.
					this.view.close();
					Intent i = new Intent(Intent.ACTION_VIEW);
					// Needed because the activity is started from the application object, not from
					// an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					String originalUrl=url.replaceAll("APPEXPERT_D8E3F6A1=1", "");
					AppHelper.logDebug("Original url="+originalUrl);
					i.setData(Uri.parse(originalUrl));
					GlobalApplication.instance.startActivity(i);
				}
			} catch (Exception e) {
				AppHelper.logDebug(e);
				e.printStackTrace();
			}
			return true;
	}
}
