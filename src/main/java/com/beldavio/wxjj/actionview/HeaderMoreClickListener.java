package com.beldavio.wxjj.actionview;

import android.view.View;

/**
 * The header's "more" button: a friend chat opens the friend's profile, a room chat the rich menu.
 */
final class HeaderMoreClickListener implements View.OnClickListener {
    final ChatActionView owner;

    HeaderMoreClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.chatType == 3 && owner.friendTarget != null) {
            ProfileActionView profileAction = new ProfileActionView(owner.context);
            profileAction.setUserId(owner.friendTarget.userId);
            profileAction.ensureHandler();
            profileAction.show();
        } else {
            owner.setupRichTask();
        }
    }

}
