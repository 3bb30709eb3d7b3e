/*
 * Callbacks for the login or register request, tied to the login activity. onStart shows a
 * progress overlay, and onSuccess, onCancel and onError each dismiss it, so the overlay field is
 * shared across the request's lifetime. A non-empty registerInfo on the activity marks the request
 * as a registration and selects both the loading text and the failure text. An accepted result
 * stores the user, session and account, closes the login screens and moves on to the next screen.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.AppInitializer;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;
import com.beldavio.wxjj.utils.award.MenuRefresher;

final class LoginRequestCallback extends BaseTask {
    public ProgressOverlayView loadingDialog;
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A non-empty registerInfo selects the register wording; a null or empty one selects the
        // login wording.
        if (!TextUtils.isEmpty(this.activity.registerInfo)) {
            this.loadingDialog = new ProgressOverlayView(this.activity, this.activity.getResources().getString(
                    R.string.register_loading));
        } else {
            this.loadingDialog = new ProgressOverlayView(this.activity, this.activity.getResources().getString(
                    R.string.login_loading));
        }
        this.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        LoginUser rs = (LoginUser) result;
        // Nothing below runs unless LoginActivity.access$700 accepts the returned user; a rejected
        // result only dismisses the overlay.
        if (LoginActivity.access$700(this.activity, rs)) {
            LoginUtils.clearCurrentUser();
            LoginUtils.saveLoginUser(rs);
            ChangbaPrefs.saveSessionId(rs.sessionId);
            ChangbaPrefs.saveAccount(this.activity.account);
            if (GlobalApplication.mainHandler != null) {
                // Message 1 on the main handler marks a successful login; cancel sends -2 and
                // error sends -1.
                GlobalApplication.mainHandler.sendEmptyMessage(1);
            }
            this.activity.finish();
            if (SelectLoginActivity.current != null) {
                SelectLoginActivity.current.finish();
            }
            // The profile screen takes precedence over the main screen when both flags are set;
            // with neither flag, the menus are refreshed in place.
            if (this.activity.returnToProfile) {
                LoginNavigator.openProfile(this.activity);
            } else if (this.activity.showMain) {
                LoginNavigator.openMain(this.activity);
            } else {
                MenuRefresher.refreshMenus();
            }
            // Runs last, after both login screens have been finished and navigation has started.
            AppInitializer.init(this.activity.getApplicationContext());
        }
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (GlobalApplication.mainHandler != null) {
            GlobalApplication.mainHandler.sendEmptyMessage(-2);
        }
    }

    @Override
    public final void onError(final Throwable e) {
        super.onError(e);
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        if (GlobalApplication.mainHandler != null) {
            GlobalApplication.mainHandler.sendEmptyMessage(-1);
        }
        ToastUtils.show(!TextUtils.isEmpty(this.activity.registerInfo)
                ? LogUtil.getErrorMessage(this.activity, e, R.string.register_failed)
                : LogUtil.getErrorMessage(this.activity, e, R.string.login_failed));
    }

}
