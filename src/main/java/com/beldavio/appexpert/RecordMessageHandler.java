/*
 * Handler that acts on recording events named by the action string in each message's data.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

final class RecordMessageHandler extends Handler {
    final FloatingViewNew floatingView;

    RecordMessageHandler(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        String s = m.getData().getString("action");
        if (s != null) {
            // EXTRA_STOP_RECORD finishes the recording and shows audio_max formatted with 60;
            // EXTRA_SHOW_TOAST shows the message's str text; any other or missing action does
            // nothing.
            if (s.equals("EXTRA_STOP_RECORD")) {
                floatingView.finishVoiceRecord();
                String s1 = floatingView.getString(R.string.audio_max, Integer.valueOf(60));
                floatingView.showToast(s1);
            } else if (s.equals("EXTRA_SHOW_TOAST")) {
                String s2 = m.getData().getString("str");
                floatingView.showToast(s2);
            }
        }
    }
}
