/*
 * The speak button's visibility is the mode. If it is visible, a tap restores typing. Otherwise
 * the switch to talking happens only when owner.checkCanSend() passes; if it fails, nothing
 * changes.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * Switches between typing and hold-to-talk; talking needs login and a joined room.
 */
final class VoiceClickListener implements View.OnClickListener {
    final ChatActionView owner;

    VoiceClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.speakButton.getVisibility() == View.VISIBLE) {
            owner.speakButton.setVisibility(View.GONE);
            owner.inputEdit.setVisibility(View.VISIBLE);
            owner.sendButton.setVisibility(View.VISIBLE);
        } else if (owner.checkCanSend()) {
            // Open panels are closed before the input row is swapped for the speak button.
            owner.hidePanels();
            owner.inputEdit.setVisibility(View.GONE);
            owner.sendButton.setVisibility(View.GONE);
            owner.speakButton.setVisibility(View.VISIBLE);
        }
    }

}
