/*
 * WebView client for VideoActivity that returns false for every URL, so the WebView loads each
 * link itself instead of handing it to another app.
 */
package com.beldavio.appexpert;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VideoWebViewClient extends WebViewClient {
    final VideoActivity activity;

    VideoWebViewClient(VideoActivity va) {
        activity = va;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
