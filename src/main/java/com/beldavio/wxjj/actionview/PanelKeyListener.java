package com.beldavio.wxjj.actionview;

import android.view.KeyEvent;
import android.view.View;

import com.beldavio.appexpert.R;

/**
 * Back closes an open panel (rich, emoji, font) first; with none open, a floating chat closes and
 * gives the previous window back.
 */
final class PanelKeyListener implements View.OnKeyListener {
    final ChatActionView owner;

    PanelKeyListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_BACK && !owner.isFragmentHost;
        }
        View chatView = owner.chatView;
        if (chatView.findViewById(R.id.rich).getVisibility() == View.VISIBLE
                || chatView.findViewById(R.id.face).getVisibility() == View.VISIBLE
                || chatView.findViewById(R.id.font).getVisibility() == View.VISIBLE) {
            owner.hidePanels();
            return true;
        }
        if (!owner.isFragmentHost) {
            owner.closeAndRestore();
            return true;
        }
        return false;
    }

}
