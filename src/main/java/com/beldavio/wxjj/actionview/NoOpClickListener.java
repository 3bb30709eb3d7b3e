/*
 * Click listener whose onClick ignores the event; it keeps the owner reference but never reads it.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ChatActionView owner;

    NoOpClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
    }

}
