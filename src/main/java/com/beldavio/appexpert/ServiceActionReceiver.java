/*
 * Dispatches broadcast commands for the Mser service, handling only the
 * com.beldavio.wxjj.action.MSR action. For that action it first records a heartbeat, then reads an
 * integer MSG code and an optional PACKAGENAME extra and maps the code to floating-window show or
 * hide calls or to tip and award displays. Any other action is only logged, and exceptions from
 * the handlers are caught and logged so they do not propagate out of onReceive.
 */
package com.beldavio.appexpert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.beldavio.wxjj.utils.AppHelper;

final class ServiceActionReceiver extends BroadcastReceiver {
    final Mser mser;

    ServiceActionReceiver(Mser m) {
        mser = m;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals("com.beldavio.wxjj.action.MSR")) {
                // The heartbeat is saved for every MSR broadcast, including unknown codes, before
                // the switch runs.
                mser.saveHeartBeat();
                // A missing MSG extra yields 0, which matches no case and does nothing further.
                int what = intent.getIntExtra("MSG", 0);
                String packageName = intent.getStringExtra("PACKAGENAME");
                switch (what) {
                    case 1:
                        // Codes 6 and 13 call the same method with true instead of false.
                        FloatingViewNew.hideWindow(false);
                        return;
                    case 2:
                        FloatingViewNew.showWindow(true);
                        return;
                    case 3:
                        // The floating view is refreshed only when a non-empty NOTIFIER extra is
                        // present. The award is shown either way, for packageName, which is null
                        // if the extra is absent.
                        if (!TextUtils.isEmpty(intent.getStringExtra("NOTIFIER"))) {
                            Mser.refreshFloatingView();
                        }
                        mser.showAward(packageName);
                        return;
                    case 6:
                        FloatingViewNew.hideWindow(true);
                        return;
                    case 8:
                        mser.showSystemScreenShotTip();
                        return;
                    case 9:
                        mser.showWaitScreenShotTip();
                        return;
                    case 10:
                        mser.showScreenShotTip();
                        return;
                    case 13:
                        FloatingViewNew.hideWindow(true);
                        return;
                    case 15:
                        mser.showNoFileTip();
                        return;
                    // Codes 15 and 16 both show the same no-file tip.
                    case 16:
                        mser.showNoFileTip();
                        return;
                    default:
                        return;
                }
            }
            // Reached only for non-MSR actions, because every MSR path returns inside the switch.
            AppHelper.logDebug((Object) (this + " receive misc action " + action));
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.logDebug(e);
        }
    }
}
