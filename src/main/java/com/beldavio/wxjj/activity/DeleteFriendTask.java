/*
 * Background task that calls ChatProvider.deleteByFid with the application context and the given
 * profile. A progress dialog is shown before the call and dismissed afterwards. The background
 * step returns null on both success and failure, so the result carries no meaning. onPostExecute
 * reads the superclass's success flag to choose the success or failure toast.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.xmpp.muc.ChatProvider;

public final class DeleteFriendTask extends ProgressAsyncTask {
    final ProfileActivity activity;
    private Context context;
    private UserProfile user;

    public DeleteFriendTask(final ProfileActivity profileActivity, final Context appContext, final UserProfile profile) {
        activity = profileActivity;
        this.context = appContext;
        this.user = profile;
    }

    private UserProfile removeChatMember() {
        try {
            ChatProvider.deleteByFid(this.context, this.user);
            return null;
        }
        catch(Exception e) {
            e.printStackTrace();
            // The exception goes to setFailure; because the return value is null either way, only
            // this superclass state tells failure apart from success.
            this.setFailure(e);
            return null;
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.removeChatMember();
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task only dismisses the dialog and shows no toast.
        this.dismissDialog();
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.dismissDialog();
        // Both toasts use the application context rather than the activity.
        if(super.success) {
            this.showToast(this.activity.getApplicationContext(), R.string.prof_deleteSucc);
        }
        else {
            this.showToast(this.activity.getApplicationContext(), R.string.prof_deleteFail);
        }
    }

    @Override
    protected final void onPreExecute() {
        this.showDialog(this.activity, R.string.prof_deleMessage);
    }
}
