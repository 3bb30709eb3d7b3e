/*
 * Forwards clicks to the owning chat view's static handleButtonClick, passing that view so the
 * handler acts on it.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class ChatButtonClickListener implements View.OnClickListener {
    final ChatActionView owner;

    ChatButtonClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ChatActionView.handleButtonClick(owner);
    }

}
