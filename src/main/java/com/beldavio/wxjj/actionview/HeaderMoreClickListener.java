package com.beldavio.wxjj.actionview;

import android.view.View;

import com.beldavio.wxjj.activity.ChatActivity;

/**
 * The header's "more" button: a guild or friend chat in ChatActivity toggles its side bar; elsewhere a
 * friend chat opens the friend's profile, a room chat the rich menu.
 */
final class HeaderMoreClickListener implements View.OnClickListener {
    final ChatActionView owner;

    HeaderMoreClickListener(ChatActionView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.chatType != 1 && owner.activity instanceof ChatActivity) {
            ((ChatActivity) owner.activity).c();
        } else if (owner.chatType == 3 && owner.friendTarget != null) {
            ProfileActionView profileAction = new ProfileActionView(owner.context);
            profileAction.setUserId(owner.friendTarget.userId);
            profileAction.ensureHandler();
            profileAction.show();
        } else {
            owner.setupRichTask();
        }
    }

}
