package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * Binds the third-party account params[0] (its token) to the signed-in user: m=authorize.
 */
public class BindTask extends CallbackTask<LoginUser> {

    public BindTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(LoginUser[] params) {
        return ApiClient2.getInstance(context).authorize(params[0]);
    }
}
