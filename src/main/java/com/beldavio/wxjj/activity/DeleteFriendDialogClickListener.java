/*
 * Confirm-button handler for the delete dialog: it hides the dialog first, then takes one of two
 * delete paths depending on the code it was built with.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.task.TaskExecutor;

final class DeleteFriendDialogClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final ConfirmDialog dialog;
    final String friendCode;

    DeleteFriendDialogClickListener(final ProfileActivity profileActivity, final ConfirmDialog confirmDialog, final String code) {
        activity = profileActivity;
        dialog = confirmDialog;
        friendCode = code;
    }

    @Override
    public final void onClick(View view) {
        dialog.hide();
        // Any non-empty code, whatever its value, calls deleteFriend with a fixed "2". A null or
        // empty code runs a DeleteFriendTask for the activity's profileData on the task executor.
        if(!TextUtils.isEmpty(friendCode)) {
            ProfileActivity.deleteFriend(activity, "2");
        }
        else {
            DeleteFriendTask deleteTask = new DeleteFriendTask(activity, activity.getApplicationContext(), activity.profileData);
            TaskExecutor.execute(deleteTask);
        }
    }
}
