/*
 * On click, closes the chat view unless it is hosted in a fragment, then starts login with a
 * handler that rebuilds the chat afterwards.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class ChatAttachClickListener implements View.OnClickListener {
    final ChatActionView owner;

    ChatAttachClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!owner.isFragmentHost) {
            owner.close(true);
        }
        LoginNavigator.startLogin(owner.getContext(), new ChatInputHintHandler(this));
    }

}
