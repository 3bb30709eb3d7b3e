/*
 * Task callbacks for an add or delete friend request started from a profile screen. onStart
 * replaces any earlier progress overlay with a new one whose text depends on the action, and each
 * of the other three callbacks dismisses it. On success the server's message is shown as a toast;
 * on error or cancellation a failure toast for the action is shown instead.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.fragment.MenuFriendsFragment;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

final class FriendActionTaskListener extends BaseTask {
    final ProfileActivity activity;
    private String action;
    private Context context;
    private ProgressOverlayView loadingDialog;

    public FriendActionTaskListener(final ProfileActivity profileActivity, final Context appContext, final String friendAction) {
        activity = profileActivity;
        this.loadingDialog = null;
        this.context = appContext;
        this.action = friendAction;
    }

    @Override
    public final void onStart() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        // Action "1" takes the add texts; any other value takes the delete texts.
        if(this.action.equals("1")) {
            this.loadingDialog = new ProgressOverlayView(this.context, this.activity.getResources()
                    .getString(R.string.addLoading));
        }
        else {
            this.loadingDialog = new ProgressOverlayView(this.context, this.activity.getResources()
                    .getString(R.string.deteLoading));
        }

        this.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        // A null result shows no toast and, even for action "2", leaves every screen open.
        if(result != null) {
            String message = ((String)result);
            // Only the text after the first "@" is kept, up to any next "@": "ok@Friend added"
            // shows "Friend added", and "a@b@c" shows "b".
            if(message.contains("@")) {
                message = message.split("@", -1)[1];
            }

            ToastUtils.show(this.context, message);
            // After a delete the friends list refreshes and the chat screen (when open) and this
            // profile close.
            if(this.action.equals("2")) {
                if(MenuFriendsFragment.instance != null) {
                    MenuFriendsFragment.instance.refresh();
                }
                if(ChatActivity.instance != null) {
                    ChatActivity.instance.finish();
                }
                this.activity.finish();
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        if(this.action.equals("1")) {
            ToastUtils.show(this.context, R.string.addfail);
        }
        else {
            ToastUtils.show(this.context, R.string.prof_deleteFail);
        }
    }

    @Override
    public final void onCancel() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        // Cancellation reports the same failure message as an error.
        if(this.action.equals("1")) {
            ToastUtils.show(this.context, R.string.addfail);
        }
        else {
            ToastUtils.show(this.context, R.string.prof_deleteFail);
        }
    }
}
