/*
 * Click handler for the favourite action that opens the favourites page in one of two ways. In
 * activity mode it starts WalkActivity and passes the app ID, package, share title and share
 * description as intent extras. Otherwise it builds a signed URL from the same four values and
 * shows it in a fresh, non-floating WebActionView stacked on the current one.
 */
package com.beldavio.appexpert;

import android.content.Intent;
import android.view.View;

import com.beldavio.wxjj.activity.WalkActivity;
import com.beldavio.wxjj.net.ApiClient;
import com.beldavio.wxjj.utils.AppHelper;

final class FavouriteClickListener implements View.OnClickListener {
    final WebActionView owner;

    FavouriteClickListener(final WebActionView webactionview) {
        owner = webactionview;
    }

    public final void onClick(final View view) {
        if (owner.isActivityMode) {
            Intent intent = new Intent(owner.activity,
                    WalkActivity.class);
            intent.putExtra("EXTRA_MSG_WEB_TYPE", 1);
            intent.putExtra("EXTRA_MSG_APPID", owner.appId);
            intent.putExtra("EXTRA_MSG_PACKAGE", owner.packageName);
            intent.putExtra("EXTRA_MSG_VER", owner.shareTitle);
            intent.putExtra("EXTRA_MSG_VERNAME", owner.shareDesc);

            owner.activity.startActivity(intent);
        } else {
            WebActionView webview = new WebActionView(owner.context);
            webview.setShareData(owner.appId, owner.packageName, owner.shareTitle,
                    owner.shareDesc);
            webview.showFromView(owner,
                    owner.context.getString(R.string.favourite));
            webview.floatingMode = false;

            try {
                webview.loadUrl(ApiClient.buildSignedUrl("strategy_fav_all",
                        owner.appId, owner.packageName, owner.shareTitle,
                        owner.shareDesc));
                webview.open();
                // The new view is opened before the current one is dismissed; if loading or
                // opening throws, the current view stays visible and the error is only logged.
                if (!owner.isActivityMode) {
                    owner.dismiss();
                }
            } catch (Exception exception) {
                AppHelper.logDebug("Webview error:\n" + exception);
            }
        }
    }
}
