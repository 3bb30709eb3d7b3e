package com.beldavio.wxjj.actionview;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LogUtil;

/**
 * Starts the recorder off the UI thread; recording stays true until it has started (or failed), so
 * a quick release waits for it.
 */
final class RecordThread extends Thread {
    final ChatActionView owner;

    RecordThread(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.voiceRecorder.record();
        } catch (Exception e) {
            LogUtil.logError(e);
            owner.speaking = false;
            owner.sendMessage(owner.context.getString(R.string.chat_record_failed));
        } finally {
            owner.recording = false;
        }
    }

}
