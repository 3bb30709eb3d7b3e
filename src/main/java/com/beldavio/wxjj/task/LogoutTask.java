package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.net.ApiClient2;

/**
 * Tells the server the user logged out (m=logout); nobody waits for the answer.
 */
public class LogoutTask extends CallbackTask<Object> {

    public LogoutTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).logout();
    }
}
