/*
 * Runs after login finishes. It releases the global main handler, re-attaches the chat view to the
 * window when it is not fragment-hosted, reloads messages, reconnects XMPP if a service is bound,
 * calls connectMuc, and sets the input hint according to login state.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.os.Message;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.xmpp.muc.XmppService;

final class ChatInputHintHandler extends Handler {
    final ChatAttachClickListener owner;

    ChatInputHintHandler(ChatAttachClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        GlobalApplication.releaseMainHandler();
        if (!owner.owner.isFragmentHost) {
            owner.owner.attachToWindow();
        }
        owner.owner.loadMessages();
        if (owner.owner.xmppService != null) {
            XmppService xmppService = owner.owner.xmppService;
            // reconnect is static, so the local variable is never used; only the null check above
            // gates the call.
            XmppService.reconnect();
        }
        owner.owner.connectMuc();
        if (owner.owner.inputEdit != null) {
            if (LoginUtils.isLoggedIn()) {
                owner.owner.inputEdit.setHint(R.string.chat_input_hint);
            } else {
                owner.owner.inputEdit.setHint(R.string.chat_input_hint_logout);
            }
        }
    }

}
