/*
 * Receives a message whose data holds an int under "duration" and writes it into the owning chat
 * view's duration text, formatted with the audio_format string resource.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.R;

final class AudioDurationHandler extends Handler {
    final ChatActionView owner;

    AudioDurationHandler(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // A missing key yields 0.
        int d = message.getData().getInt("duration");
        owner.durationText.setText(String.format(owner.context.getString(R.string.audio_format), d));
    }

}
