package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.R;

/**
 * When the input field is tapped or gains focus, the rich and emoji panels make way for the
 * keyboard.
 */
final class InputFocusListener implements View.OnFocusChangeListener, View.OnClickListener {
    final ChatActionView owner;

    InputFocusListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            onClick(view);
        }
    }

    @Override
    public final void onClick(View view) {
        owner.chatView.findViewById(R.id.rich).setVisibility(View.GONE);
        owner.chatView.findViewById(R.id.face).setVisibility(View.GONE);
        owner.scrollListToBottom();
    }

}
