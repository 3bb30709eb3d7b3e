/*
 * Handler that shows a recording length: it reads the int duration from each message's data, 0
 * when absent, formats it with R.string.audio_format and sets it on voiceLenText.
 */
package com.beldavio.appexpert;

import android.os.Handler;
import android.os.Message;

final class DurationHandler extends Handler {
    final FloatingViewNew floatingView;

    DurationHandler(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void handleMessage(Message m) {
        super.handleMessage(m);
        int i = m.getData().getInt("duration");
        String s = String.format(floatingView.getString(R.string.audio_format), Integer.valueOf(i));
        floatingView.voiceLenText.setText(s);
    }
}
