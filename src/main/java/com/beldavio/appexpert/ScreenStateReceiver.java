/*
 * Sets Mser's polling interval from the screen state. Screen off switches to one poll every 60000
 * ms (one minute) and screen on to every 2000 ms; any other action is only logged.
 */
package com.beldavio.appexpert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldavio.wxjj.utils.AppHelper;

final class ScreenStateReceiver extends BroadcastReceiver {
    final Mser mser;

    ScreenStateReceiver(Mser m) {
        mser = m;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppHelper.logDebug((Object) ("Power button pressed: " + action));
        if (action.equals("android.intent.action.SCREEN_OFF")) {
            mser.startPolling(60000L);
        } else if (action.equals("android.intent.action.SCREEN_ON")) {
            mser.startPolling(2000L);
        }
    }
}
