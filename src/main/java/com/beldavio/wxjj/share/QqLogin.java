/*
 * Runs QQ authorization through a com.tencent.tauth client created from the TENCENT_APP_ID
 * resource. authorize stores the mode and passes a QqTokenListener, which fills loginInfo and
 * either starts a LoginTask or reports success. Activity results must be forwarded through
 * onActivityResult so the client receives them.
 */
package com.beldavio.wxjj.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.task.LoginTask;

public final class QqLogin extends ThirdPartyLogin {
    private Activity activity;
    private String pendingName = "";

    private com.tencent.tauth.d tencent;
    Context appContext;

    /**
     * QqTokenListener reads this boxed flag: true starts a server login, and false only reports 1.
     */
    Boolean isLogin;

    LoginTask loginTask;

    public QqLogin(final Activity activity, final Handler handler) {
        this.activity = activity;
        appContext = this.activity.getApplicationContext();
        this.handler = handler;
        tencent = com.tencent.tauth.d.a(appContext.getString(R.string.TENCENT_APP_ID), appContext);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (tencent != null) {
            tencent.a(requestCode, resultCode, data);
        }
    }

    public final void loginWithBundle(final Bundle bundle) {
        tencent.a(activity, bundle, new QqAuthListener(this));
    }

    @Override
    public final void authorize(final boolean paramBoolean) {
        isLogin = paramBoolean;
        tencent.a(activity, "", new QqTokenListener(this));
    }
}
