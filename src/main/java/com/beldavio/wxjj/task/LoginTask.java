package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * Logs in with params[0]: a third-party token (m=login_3rd) when it holds one, else email and
 * password (m=login). The result is the server's LoginUser (status -99 with its message when
 * refused) or null.
 */
public class LoginTask extends CallbackTask<LoginUser> {

    public LoginTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(LoginUser[] params) {
        LoginUser user = params[0];
        ApiClient2 client = ApiClient2.getInstance(context);
        if (user.accessToken != null) {
            return client.loginThirdParty(user);
        }
        return client.login(user, null);
    }
}
