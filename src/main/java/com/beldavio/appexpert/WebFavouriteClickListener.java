/*
 * Opens the favourites page for the current app. In activity mode it starts a WalkActivity with
 * the app's title, package, description and URL as extras. Otherwise it creates a new
 * MFWebActionView, copies the share info, shows it over this view under the favourite title, loads
 * a signed strategy_fav_all URL and closes this view.
 */
package com.beldavio.appexpert;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.WalkActivity;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.utils.AppHelper;

final class WebFavouriteClickListener implements View.OnClickListener {
    final MFWebActionView webActionView;

    WebFavouriteClickListener(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void onClick(View v) {
        if (webActionView.isActivityMode) {
            Intent it = new Intent(webActionView.activity, WalkActivity.class);
            it.putExtra("EXTRA_MSG_WEB_TYPE", 1);
            // The keys pair with fields as shown: appTitle under EXTRA_MSG_APPID, appDesc under
            // EXTRA_MSG_VER and appUrl under EXTRA_MSG_VERNAME, so code reading the extras must
            // use the same pairs.
            it.putExtra("EXTRA_MSG_APPID", webActionView.appTitle);
            it.putExtra("EXTRA_MSG_PACKAGE", webActionView.packageName);
            it.putExtra("EXTRA_MSG_VER", webActionView.appDesc);
            it.putExtra("EXTRA_MSG_VERNAME", webActionView.appUrl);
            webActionView.activity.startActivity(it);
            return;
        }
        MFWebActionView webview = new MFWebActionView(webActionView.context);
        webview.setShareInfo(webActionView.appTitle, webActionView.packageName,
                webActionView.appDesc, webActionView.appUrl);
        webview.show(webActionView, webActionView.context.getString(R.string.favourite));
        // WebReturnKeyListener logs this flag as shouldReturnToSys; it is cleared after the first
        // show call and before the URL loads.
        webview.closeToHome = false;
        try {
            webview.loadUrl(ApiClient.buildSignedUrl("strategy_fav_all", webActionView.appTitle,
                    webActionView.packageName, webActionView.appDesc, webActionView.appUrl));
            webview.show();
            // Activity mode has already returned above, so this branch closes the original view
            // only after the new one is shown.
            if (!webActionView.isActivityMode) {
                webActionView.close();
            }
        } catch (Exception e) {
            // Errors from building the signed URL or loading it leave the original view open and
            // are only logged.
            AppHelper.logDebug((Object) ("Webview error:\n" + e));
        }
    }
}
