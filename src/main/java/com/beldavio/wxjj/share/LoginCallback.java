/*
 * Handles the lifecycle of a LoginTask for any ThirdPartyLogin; ChangbaMessageHandler and
 * QqTokenListener both use it. It shares loadingDialog with its owner, and it ends its result
 * paths by sending 1, -1 or -2 through owner.sendResult. On success the returned LoginUser becomes
 * the current user in LoginUtils.
 */
package com.beldavio.wxjj.share;

import android.content.Context;
import android.util.Log;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

final class LoginCallback extends BaseTask {
    final ThirdPartyLogin owner;
    public Context context;

    public LoginCallback(final ThirdPartyLogin owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onStart() {
        Log.v(tag, "");
        // In the Changba flow the dialog is already open before the task starts, so a new one is
        // created only when none exists.
        if (owner.loadingDialog == null) {
            owner.loadingDialog = new ProgressOverlayView(context, context.getResources()
                    .getString(R.string.login_loading));
            owner.loadingDialog.show();
        }
    }

    @Override
    public void onSuccess(final Object object) {
        owner.loadingDialog.dismiss();
        Log.v(tag, "onSucceed");
        if (object == null) {
            Log.v(tag, "result == null");
            owner.sendResult(-1);
        } else {
            try {
                final LoginUser result = (LoginUser) object;
                // -99: refused by the server, with its message
                if (result.status == -99) {
                    ToastUtils.show(result.message);
                    owner.sendResult(-1);
                    return;
                }
                // QqTokenListener sets platform to "qq" before the task runs. When platform is
                // null, the result keeps its own loginType.
                if (owner.platform != null) {
                    result.loginType = owner.platform;
                }
                // 绑定时把授权得到的唱吧 token 填回登录结果
                if (owner.loginInfo.changbaToken != null) {
                    result.changbaBound = 1;
                    result.changbaToken = owner.loginInfo.changbaToken;
                }
                // The old user is cleared before the new one is saved, and the session id is
                // stored separately through ChangbaPrefs before success is reported.
                LoginUtils.clearCurrentUser();
                LoginUtils.saveLoginUser(result);
                ChangbaPrefs.saveSessionId(result.sessionId);
                owner.sendResult(1);
            } catch (final Exception e) {
                e.printStackTrace();
                owner.sendResult(-1);
            }
        }
    }

    @Override
    public void onError(final Throwable paramThrowable) {
        Log.v(tag, "onFailed");
        owner.loadingDialog.dismiss();
        owner.sendResult(-1);
        ToastUtils.show(LogUtil.getErrorMessage(context, paramThrowable, R.string.login_failed));
    }

    @Override
    public void onCancel() {
        Log.v(tag, "onCancelled");
        owner.loadingDialog.dismiss();
        owner.sendResult(-2);
        ToastUtils.show(context, R.string.cancel);
    }
}
