/*
 * Click handler that opens the boards screen with the given message and finishes the profile. It
 * then calls initHandler on the board and members activities when their static instances exist.
 */
package com.beldavio.wxjj.activity;

import android.view.View;

import com.beldavio.wxjj.utils.LoginNavigator;

final class ReturnToBoardsClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final String message;

    ReturnToBoardsClickListener(final ProfileActivity profileActivity, final String text) {
        activity = profileActivity;
        message = text;
    }

    @Override
    public final void onClick(View view) {
        LoginNavigator.openBoards(activity, this.message);
        activity.finish();
        // Each static instance may be null, and only a non-null one has initHandler called.
        if(ChangbaBoardActivity.instance != null) {
            ChangbaBoardActivity.instance.initHandler();
        }

        if(ChangbaMembersActivity.instance != null) {
            ChangbaMembersActivity.instance.initHandler();
        }
    }
}
