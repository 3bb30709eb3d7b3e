/*
 * Dialog confirm handler that applies the enabled value computed by its GuildPushListener to the
 * group activity's push setting.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

final class GuildPushConfirmListener implements View.OnClickListener {

    final GuildPushListener listener;

    GuildPushConfirmListener(GuildPushListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        listener.activity.setPushEnabled(listener.enabled);
    }
}
