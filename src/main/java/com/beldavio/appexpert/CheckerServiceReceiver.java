package com.beldavio.appexpert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.utils.AppHelper;

/**
 * Mser's poll alarm: checks the app in front and asks Mser to show the floating window over a
 * supported game (MSR 2) or to hide it (MSR 1). The app's own screens leave it as it is.
 */
public final class CheckerServiceReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String topPackage = AppHelper.getTopPackageName(context);
            if (context.getPackageName().equals(topPackage)) {
                return;
            }
            AppInfo app = TextUtils.isEmpty(topPackage) ? null : AppHelper.loadAppMeta(context, topPackage);
            if (app != null && app.enabled && app.floatingEnabled) {
                // Another game came to the front: the window is built again for it.
                if (FloatingViewNew.isShowing && FloatingViewNew.currentAccount != null
                        && !topPackage.equals(FloatingViewNew.currentAccount.packageName)) {
                    AppHelper.sendMsrBroadcast(1);
                }
                AppHelper.sendPackageMsr(topPackage);
            } else if (FloatingViewNew.isShowing) {
                AppHelper.sendMsrBroadcast(1);
            }
        } catch (Exception e) {
            AppHelper.logDebug(e);
        }
    }
}
