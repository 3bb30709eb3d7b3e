package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * A friend action, m=friends with fid params[0] and act params[1] ("1" add, "2" delete): the
 * answer as "success@msg".
 */
public class FriendActionTask extends CallbackTask<Object> {

    public FriendActionTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).friendAction(String.valueOf(params[0]),
                String.valueOf(params[1]));
    }
}
