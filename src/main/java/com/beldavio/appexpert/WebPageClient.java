/*
 * Steers the owner's WebView: page start and finish refresh the header, and finish and error also
 * dismiss the tip. Every link click is intercepted, stored on the owner, and then either loaded in
 * place or sent outside. An error installs tap handling bound to the failing address.
 */
package com.beldavio.appexpert;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import com.beldavio.wxjj.utils.AppHelper;

/**
 * Keeps the owner's header and progress in step with page loads. Failed loads are swapped for a
 * local error page, and links carrying the marker parameter or leading to another host go to an
 * outside viewer.
 */
final class WebPageClient extends WebViewClient {

    final WebActionView owner;

    WebPageClient(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onPageFinished(final WebView view, final String url) {
        owner.updateHeader();
        owner.dismissTip();
    }

    public final void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        // Empty and about:blank starts leave the header untouched.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("about:blank")) {
            owner.updateHeader();
        }
    }

    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // isRunning turns true while the error page shows; the next intercepted click sets it back
        // to false.
        owner.isRunning = true;
        owner.webView.loadUrl("file:///android_asset/error.html");
        owner.dismissTip();

        // The listeners carry failingUrl so that a tap on the error page can act on it; setting
        // the touch listener replaces any earlier one.
        final GestureDetector gestureDetector = new GestureDetector(
                new ErrorTapListener(this, failingUrl));
        owner.webView
                .setOnTouchListener(new ErrorTouchListener(this, gestureDetector));
    }

    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            owner.isRunning = false;

            // The clicked address is kept even when the link then goes outside.
            owner.url = url;

            owner.updateHeader();

            AppHelper.logDebug("###shouldOverrideUrlLoading: " + url);

            // A link away from the host of the page that the view was given opens outside, out of
            // reach of the page bridges.
            boolean shouldOveride = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(owner.currentUrl).getHost());
            try {
                // 解析所有的参数
                URI uri = new URI(url);
                // Any parse failure leaves shouldOveride as the host check set it.
                List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                if (params != null && params.size() > 0) {
                    for (NameValuePair np : params) {
                        // A failure on one pair is logged and the loop goes on to the next pair.
                        try {
                            if (np == null) {
                                continue;
                            }
                            if ("APPEXPERT_D8E3F6A1".equalsIgnoreCase(np
                                    .getName())) {
                                shouldOveride = false;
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

            AppHelper.logDebug("shouldOveride=" + shouldOveride);

            if (shouldOveride) {
                AppHelper.logDebug("url=" + url);
                // An address containing "://?" is not loaded, yet true is still returned, so that
                // click has no effect.
                if (!url.contains("://?")) {
                    view.loadUrl(url);
                }
            } else {
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than an activity.
                owner.hide();
                Intent intent1 = new Intent("android.intent.action.VIEW");
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addCategory(Intent.CATEGORY_BROWSABLE);

                // Only the exact text with value 1 is removed, and nearby separators stay:
                // p?a=1&APPEXPERT_D8E3F6A1=1 becomes p?a=1&.
                String realUrl = url.replaceAll("APPEXPERT_D8E3F6A1=1", "");
                AppHelper.logDebug("Original url=" + realUrl);

                intent1.setData(Uri.parse(realUrl));
                GlobalApplication.instance.startActivity(intent1);
            }
        } catch (Exception e) {
            AppHelper.logDebug(e);
            e.printStackTrace();
        }
        // True is returned on every path, including after an exception, so the WebView never loads
        // on its own; same-host pages load only through the explicit loadUrl above.
        return true;
    }
}
