package com.beldavio.wxjj.actionview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hold to talk: recording starts on press (login and a joined room needed) and stops on release.
 */
final class SpeakTouchListener implements View.OnTouchListener {
    final ChatActionView owner;

    SpeakTouchListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!owner.speaking && owner.checkCanSend()) {
                owner.startVoiceRecording();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (owner.speaking) {
                owner.stopRecordSignal();
            }
            return true;
        default:
            return true;
        }
    }

}
