package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;

/**
 * Stops the recording on the UI thread when told "EXTRA_STOP_RECORD" (release of the talk button,
 * or the 60 s limit); the recorder then hands the file to onVoiceRecorded.
 */
final class RecordHandler extends Handler {
    final ChatActionView owner;

    RecordHandler(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if ("EXTRA_STOP_RECORD".equals(message.getData().getString("action")) && owner.speaking) {
            owner.stopVoiceRecording();
        }
    }

}
