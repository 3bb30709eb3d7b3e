package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.LoginUtils;

/**
 * Tells the server the user logged out (m=logout); nobody waits for the answer.
 */
public class LogoutTask extends CallbackTask<Object> {

    /** The user's token, taken before the caller clears the user. */
    private final String token;

    public LogoutTask(Context context) {
        super(context, null);
        LoginUser user = LoginUtils.getLoginUser();
        token = user == null ? null : user.token;
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).logout(token);
    }
}
