package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Loads a friend list, m=friends with act params[0] ("4" friend requests, "6" Weibo friends):
 * a FriendList.
 */
public class FriendRequestTask extends CallbackTask<String> {

    public FriendRequestTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(String[] params) {
        return ApiClient2.getInstance(context).getFriendsList(params[0]);
    }
}
