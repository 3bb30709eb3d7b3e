/*
 * Task callback for the grant request. It shows a progress overlay on start. On success it marks
 * the stored login user as granted and opens the friend list; on error it shows a failure toast. A
 * cancel dismisses the overlay and sets a flag that suppresses both later outcomes.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.model.LoginUser;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.ToastUtils;

final class FindFriendCallback extends BaseTask {

    final FindFriendActivity activity;

    /**
     * Set only by onCancel. Once true, a late success or error still dismisses the overlay but
     * does not save state, navigate or toast.
     */
    private boolean cancelled = false;
    ProgressOverlayView progressDialog = null;

    FindFriendCallback(FindFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        progressDialog = new ProgressOverlayView(activity, activity.getResources()
                .getString(R.string.grant_get));
        progressDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!cancelled) {
            LoginUser loginUser = LoginUtils.getLoginUser();
            // grantState 1 is saved through LoginUtils before the friend list is opened.
            loginUser.grantState = 1;
            LoginUtils.saveLoginUser(loginUser);
            LoginNavigator.openFriendList(activity);
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!cancelled) {
            ToastUtils.show(activity, activity.getString(R.string.authorizationFail));
        }
    }

    @Override
    public final void onCancel() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        cancelled = true;
    }
}
