/*
 * Receives the outcome of the BindTask started by ChangbaMessageHandler and turns it into a result
 * code for the owning ChangbaLogin. Each callback first dismisses the loading dialog the handler
 * showed, then sends 1 on success, -1 on error with a toast, or -2 on cancel through sendResult.
 */
package com.beldavio.wxjj.share;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

final class BindCallback extends BaseTask {
    final ChangbaLogin owner;

    BindCallback(final ChangbaLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(final Object paramObject) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        // On success the saved login user, if there is one, is marked as bound and given the token
        // kept in owner.loginInfo, then replaced in LoginUtils by clearing the current user and
        // saving the edited copy.
        if (LoginUtils.getLoginUser() != null) {
            final LoginUser u = LoginUtils.getLoginUser();
            u.changbaBound = 1;
            u.changbaToken = owner.loginInfo.changbaToken;
            LoginUtils.clearCurrentUser();
            LoginUtils.saveLoginUser(u);
        }
        owner.sendResult(1);
    }

    @Override
    public void onError(final Throwable paramThrowable) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.sendResult(-1);
        ToastUtils.show(LogUtil.getErrorMessage(owner.context, paramThrowable, R.string.bind_failed));
    }

    @Override
    public void onCancel() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.sendResult(-2);
    }
}
