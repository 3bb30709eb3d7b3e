/*
 * Reacts to telephony call-state changes for an Mser instance by logging every known state. Only a
 * ringing call also calls the static Mser.stopAll(); idle and off-hook are just logged, and
 * unknown states are ignored.
 */
package com.beldavio.appexpert;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.beldavio.wxjj.utils.AppHelper;

final class CallStateListener extends PhoneStateListener {
    final Mser mser;

    CallStateListener(Mser mser) {
        this.mser = mser;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                AppHelper.logDebug((Object) "CALL_STATE_IDLE");
                return;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                AppHelper.logDebug((Object) "CALL_STATE_OFFHOOK");
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                AppHelper.logDebug((Object) "CALL_STATE_RINGING");
                Mser.stopAll();
                return;
            default:
                return;
        }
    }
}
