package com.beldavio.wxjj.task;

import android.content.Context;
import android.text.TextUtils;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.award.MenuRefresher;

/**
 * At start, renews the stored user's session (m=login auto=1) and keeps what the server answers,
 * then refreshes the menus. Without a stored user it does nothing.
 */
public class StartupTask extends CallbackTask<Object> {

    public StartupTask(Context context) {
        super(context, null);
    }

    @Override
    protected Object call(Object[] params) {
        LoginUser old = LoginUtils.getLoginUser();
        if (!LoginUtils.isLoggedIn()) {
            return null;
        }
        LoginUser user = ApiClient2.getInstance(context).login(old, "1");
        if (user == null || user.status == -99) {
            return null;
        }
        if (TextUtils.isEmpty(user.token)) {
            user.token = old.token;
        }
        LoginUtils.saveLoginUser(user);
        return user;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result != null) {
            MenuRefresher.refreshMenus();
        }
    }
}
