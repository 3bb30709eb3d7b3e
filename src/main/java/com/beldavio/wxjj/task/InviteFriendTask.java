package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Invites the Weibo user params[0] to the app: m=invite.
 */
public class InviteFriendTask extends CallbackTask<Object> {

    public InviteFriendTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).inviteWeibo(String.valueOf(params[0]));
    }
}
