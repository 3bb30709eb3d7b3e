package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * Tapping the title goes to the newest message.
 */
final class HeaderTitleClickListener implements View.OnClickListener {
    final ChatActionView owner;

    HeaderTitleClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.scrollListToBottom();
    }

}
