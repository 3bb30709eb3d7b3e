package com.beldavio.appexpert;

import android.view.MotionEvent;
import android.view.View;

import com.beldavio.wxjj.utils.StatisticsUtils;

/**
 * Press to talk on the floating chat: recording runs while the speak button is held; letting go
 * ends it, and the recording is sent once it is long enough (onVoiceRecorded).
 */
final class SpeakTouchListener implements View.OnTouchListener {
    final FloatingViewNew floatingView;

    SpeakTouchListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                StatisticsUtils.onEvent(floatingView, "FloatingViewNew_Click_butnSpeak");
                floatingView.startVoiceRecord();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past 60 s the timer has already ended the recording.
                if (floatingView.isAudioReady) {
                    floatingView.finishVoiceRecord();
                }
                return true;
            default:
                return true;
        }
    }
}
