package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The chat's send button: needs login and a joined room; an accepted text clears the input.
 */
final class ChatSendClickListener implements View.OnClickListener {
    final ChatActionView owner;

    ChatSendClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.checkCanSend()) {
            long lastSend = owner.lastSendTime;
            owner.sendText();
            if (owner.lastSendTime != lastSend) {
                owner.inputEdit.setText("");
            }
        }
    }

}
