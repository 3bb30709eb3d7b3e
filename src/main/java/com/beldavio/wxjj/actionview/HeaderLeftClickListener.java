package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The header's back button: closes the chat and gives the previous window back.
 */
final class HeaderLeftClickListener implements View.OnClickListener {
    final ChatActionView owner;

    HeaderLeftClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.closeAndRestore();
    }

}
