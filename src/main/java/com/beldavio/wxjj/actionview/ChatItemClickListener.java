/*
 * Resend button handler that passes its message to the owning chat view's resendMessage. The
 * adapter attaches it only to rows whose delivery status is 1 or 2.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.chat.ChatMessage;

/**
 * 说明：重发
 */
final class ChatItemClickListener implements android.view.View.OnClickListener {

    final ChatMessage message;
    final ChatMessageAdapter adapter;

    ChatItemClickListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    public final void onClick(View v) {
        adapter.owner.resendMessage(message);
    }
}
