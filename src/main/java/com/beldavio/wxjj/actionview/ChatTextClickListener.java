/*
 * Avatar click handler. It opens a ProfileActionView for the sender when sendUid is non-empty, and
 * otherwise shows the chat_frind_no message through the owner.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.chat.ChatMessage;

/**
 * 说明：头像点击事件
 */
final class ChatTextClickListener implements android.view.View.OnClickListener {

    final ChatMessage message;
    final ChatMessageAdapter adapter;
    
    ChatTextClickListener(ChatMessageAdapter paramContext, ChatMessage paramChatMessage) {
        adapter = paramContext;
        message = paramChatMessage;
    }
    
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(message.sendUid)) {
            ProfileActionView profileAction = new ProfileActionView(adapter.owner.context);
            profileAction.setUserId(message.sendUid);
            // ensureHandler is called after setUserId and before show, matching the order the
            // profile view is driven here.
            profileAction.ensureHandler();
            profileAction.show();
        } else {
            adapter.owner.showMessage(R.string.chat_frind_no);
        }
    }
}
