/*
 * Turns messages posted to this Handler into floating views for the owning MFWebActionView, on the
 * Looper thread the Handler is bound to: what 0 reads an AppInfo under keyApp and shows an
 * AwardFloatingView, what 1 reads a package and app id and shows a QuestionView. Both views are
 * built on the application context and attached to the web view's owner.
 */
package com.beldavio.appexpert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.beldavio.wxjj.actionview.AwardFloatingView;
import com.beldavio.wxjj.actionview.QuestionView;
import com.beldavio.wxjj.model.AppInfo;

final class WebActionMessageHandler extends Handler {
    final MFWebActionView webActionView;

    WebActionMessageHandler(MFWebActionView wv) {
        webActionView = wv;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    AppInfo ai = (AppInfo) bundle.getSerializable(webActionView.keyApp);
                    AwardFloatingView awardFloatingView = new AwardFloatingView(
                            GlobalApplication.appContext);
                    awardFloatingView.attach(webActionView.owner, ai);
                    awardFloatingView.show();
                    return;
                case 1:
                    String pkg = bundle.getString(webActionView.keyPackage);
                    String appId = bundle.getString(webActionView.keyAppId);
                    QuestionView v = new QuestionView(GlobalApplication.appContext, pkg,
                            appId);
                    v.attach(webActionView.owner);
                    v.show();
                    return;
                // Other what codes fall through and are ignored.
                default:
            }
        } catch (Exception e) {
            // Failures, such as a ClassCastException from the AppInfo cast, are logged with the
            // what code and dropped.
            Log.w("WebActionMessageHandler", "Failed to handle message " + msg.what, e);
        }
    }
}
