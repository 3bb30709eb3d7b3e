/*
 * Base for the QQ and Changba flows; it holds loginInfo, the shared loadingDialog and the caller's
 * Handler. sendResult sends an empty message whose what is the result code, and it does nothing
 * when no handler was given.
 */
package com.beldavio.wxjj.share;

import android.content.Intent;
import android.os.Handler;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.model.LoginUser;

public abstract class ThirdPartyLogin {
    public LoginUser loginInfo;
    public ProgressOverlayView loadingDialog;
    protected Handler handler;
    protected String platform;
    private String otherLoginName = "com.beldavio.wxjj.utils.OtherLogin";

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public final void sendResult(final int result) {
        if (handler != null) {
            handler.sendEmptyMessage(result);
        }
    }

    public abstract void authorize(boolean isLogin);
}
