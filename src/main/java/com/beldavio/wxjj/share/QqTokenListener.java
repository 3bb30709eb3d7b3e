/*
 * Turns the response of the authorization started by QqLogin.authorize into a result. a() sends
 * -2, and the error variant sends -1 and toasts field b. The JSON variant builds owner.loginInfo
 * from access_token, openid and expires_in, then either runs a LoginTask through LoginCallback or
 * sends 1 directly.
 */
package com.beldavio.wxjj.share;

import android.text.TextUtils;

import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.LoginTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.TimeUtil;
import com.beldavio.wxjj.utils.ToastUtils;

import java.util.Date;

import org.json.JSONObject;

final class QqTokenListener implements com.tencent.tauth.c {
    final QqLogin owner;

    QqTokenListener(final QqLogin owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.sendResult(-2);
    }

    @Override
    public void a(final com.tencent.tauth.f error) {
        owner.sendResult(-1);
        try {
            ToastUtils.show(error.b);
        } catch (final Exception e) {}
    }

    @Override
    public void a(final JSONObject values) {
        try {
            if (values == null) {
                owner.sendResult(-1);
                return;
            }
            // optString returns an empty string for a missing key, so the isEmpty checks below
            // catch an absent token or openid.
            final String token = values.optString("access_token");
            long expires = 0;
            String sExpires = "";
            sExpires = values.optString("expires_in");
            final String openId = values.optString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)) {
                final Date date = new Date();
                // expires_in counts seconds, so "7776000" puts the expiry 7,776,000,000 ms ahead.
                // A missing or non-numeric value throws inside parseLong and is caught as -1.
                expires = System.currentTimeMillis() + (Long.parseLong(sExpires) * 1000);
                date.setTime(expires);
                owner.loginInfo = new LoginUser();
                owner.loginInfo.accessToken = token;
                owner.loginInfo.loginType = "qq";
                owner.loginInfo.expiresTime = TimeUtil.format(date);
                owner.loginInfo.openId = openId;
                if (owner.isLogin) {
                    // With platform set, LoginCallback overwrites the loginType of the server
                    // result with "qq".
                    owner.platform = "qq";
                    // 登陆，调用登陆接口
                    owner.loginTask = new LoginTask(owner.appContext, new LoginCallback(owner, owner.appContext));
                    TaskExecutor.execute(owner.loginTask, new LoginUser[]{owner.loginInfo, null});
                } else {
                    owner.sendResult(1);
                }
            } else {
                owner.sendResult(-1);
            }
        } catch (final Exception e) {
            owner.sendResult(-1);
            e.printStackTrace();
        }
    }
}
