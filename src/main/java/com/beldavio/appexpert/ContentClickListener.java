/*
 * Click handler on the floating window's content that asks the floating view to connect to XMPP.
 */
package com.beldavio.appexpert;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
    final FloatingViewNew floatingView;

    ContentClickListener(FloatingViewNew f) {
        floatingView = f;
    }

    @Override
    public final void onClick(View view) {
        floatingView.connectXmpp();
    }
}
