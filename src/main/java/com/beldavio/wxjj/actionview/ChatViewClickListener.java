/*
 * On any click, asks the owning chat view to run connectMuc, whichever view was clicked.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class ChatViewClickListener implements View.OnClickListener {
    final ChatActionView owner;

    ChatViewClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.connectMuc();
    }

}
