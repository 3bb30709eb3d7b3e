/*
 * Closes the reply window when its outer area is clicked, then calls FloatingViewNew.showIfNeeded.
 * Panel clicks are taken by MsgPanelClickListener and do not arrive here.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.appexpert.FloatingViewNew;

final class MsgWindowClickListener implements View.OnClickListener {

    final MsgActionView owner;

    MsgWindowClickListener(MsgActionView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        owner.removeView();
        FloatingViewNew.showIfNeeded();
    }

}
