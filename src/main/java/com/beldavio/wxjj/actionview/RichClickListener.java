package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * Shows or hides the rich menu (font, emoji, photo, screenshot).
 */
final class RichClickListener implements View.OnClickListener {
    final ChatActionView owner;

    RichClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.setupRichTask();
    }

}
