/*
 * Drives login or account binding through the com.changba SDK. authorize records the mode and
 * hands authListener to the client built by initApi; the listener classes and ChangbaTimeoutTask
 * then post to handler11, where ChangbaMessageHandler fills loginInfo, shows the loading dialog,
 * waits up to 30 seconds for user info and starts a LoginTask or BindTask. The caller's handler
 * receives the integer passed to sendResult.
 */
package com.beldavio.wxjj.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.entity.BoardItem;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.LoginTask;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.LoginUtils;

public final class ChangbaLogin extends ThirdPartyLogin {
    private String consumerKey, consumerSecret;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs
     * ChangbaLogin, and every listener below posts through it.
     */
    Handler handler11 = new ChangbaMessageHandler(this);
    com.changba.a_2 api;
    Context context;
    /**
     * 是登陆还是绑定 true 为登陆模式 false为绑定模式
     */
    Boolean loginMode;
    LoginTask loginTask;
    com.changba.a.a_2 authListener = new ChangbaAuthListener(this);
    com.changba.a.e userInfoListener = new ChangbaUserInfoListener(this);
    Runnable timeoutTask = new ChangbaTimeoutTask(this);

    public ChangbaLogin(final Context context, final Handler handler) {
        this.context = context;
        this.handler = handler;
        initApi(context);
    }

    /**
     * Returns false when nobody is logged in, and true only when changbaBound is 1, the value
     * BindCallback and LoginCallback set.
     */
    public static boolean isChangbaBound() {
        final LoginUser u = LoginUtils.getLoginUser();
        if (u == null) {
            return false;
        }
        return u.changbaBound == 1;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {}

    public static boolean isChangbaInstalled() {
        boolean isInstalledChangba = false;
        try {
            final PackageInfo packageInfo = GlobalApplication.instance.getPackageManager().getPackageInfo(
                    "com.changba", 0);
            // The package must exist with a versionCode of at least 460; a missing package raises
            // NameNotFoundException, which leaves the result false.
            if ((packageInfo != null) && (packageInfo.versionCode >= 460)) {
                isInstalledChangba = true;
            }
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return isInstalledChangba;
    }

    public final void initApi(final Context context) {
        consumerKey = context.getString(R.string.CHANGBA_CONSUMER_KEY);
        consumerSecret = context.getString(R.string.CHANGBA_CONSUMER_SECRET);
        String url = context.getString(R.string.CHANGBA_SCHEME) + "://"
                + context.getString(R.string.CHANGBA_HOST);
        // 授权范围
        String authScope = "msg.sendusernotice,msg.sendsysnotice";
        api = new com.changba.a_2(context, consumerKey, consumerSecret, authScope,
                url);
    }

    public final void fetchUserInfo(final BoardItem item) {
        final String uid = item.userId;
        final com.changba.a.c listener = new ChangbaLoginCallback(this);
        // This needs a saved login user; its changbaToken is passed to the client before the
        // second call, which takes the listener and item.userId, and ChangbaLoginCallback then
        // reports 1 or -1.
        api.a(LoginUtils.getLoginUser().changbaToken);
        api.a(listener, uid);
    }

    @Override
    public final void authorize(final boolean isLogin) {
        // The mode must be set before the SDK answers, because ChangbaMessageHandler reads it to
        // pick the dialog text and to choose LoginTask or BindTask.
        this.loginMode = isLogin;
        AppHelper.logWithCaller("ChangBaUtils", "changba authorize...");
        api.b();
        api.a(authListener);
    }
}
