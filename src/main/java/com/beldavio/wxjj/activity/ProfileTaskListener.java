/*
 * Callbacks for profile load and save requests, keyed by the mode string. "0" loads; any other
 * mode gets the save overlay text and save failures, and only "3" has its success reply handled as
 * a save. Each callback calls the superclass first, and the three outcome callbacks then dismiss
 * the overlay shown in onStart. A loaded profile is displayed and, for the user's own profile,
 * written to the stored account. A failed or cancelled load finishes the screen.
 */
package com.beldavio.wxjj.activity;

import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.UserProfile;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

final class ProfileTaskListener extends BaseTask {
    final ProfileActivity activity;
    private String mode;
    private ProgressOverlayView loadingDialog;

    public ProfileTaskListener(final ProfileActivity profileActivity, final String taskMode) {
        activity = profileActivity;
        this.loadingDialog = null;
        this.mode = taskMode;
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.tag = "ProfileOnTaskListener";
        // The overlay is built on the application context, with the loading text for "0" and the
        // saving text otherwise.
        if(this.mode.equals("0")) {
            this.loadingDialog = new ProgressOverlayView(this.activity.getApplicationContext(), this.activity
                    .getResources().getString(R.string.loading));
        }
        else {
            this.loadingDialog = new ProgressOverlayView(this.activity.getApplicationContext(), this.activity
                    .getResources().getString(R.string.prof_save));
        }

        this.loadingDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // loadingDialog is set only in onStart, so success, error and cancel rely on onStart
        // having run first.
        this.loadingDialog.dismiss();
        if(result != null) {
            if(this.mode.equals("0")) {
                UserProfile profile = ((UserProfile)result);
                ProfileActivity.showProfile(this.activity, profile);
                if(this.activity.profileMode.equals("myProfile")) {
                    try {
                        // A failure while writing the account is ignored, and the displayed
                        // profile stays on screen.
                        ProfileActivity.saveAccountFromProfile(this.activity, profile);
                    }
                    catch(Exception ignored) {
                    }
                }
            }

            if(this.mode.equals("3")) {
                String response = ((String)result);
                // A successful save reply is the string "1", and only then is the local account
                // saved and the screen closed. Any other reply, for example "0", is appended to
                // the save-failed message.
                if(response.equals(String.valueOf(1))) {
                    ToastUtils.show(this.activity, R.string.prof_saveSucc);
                    ProfileActivity.saveLocalAccount(this.activity);
                    this.activity.finish();
                }
                else {
                    ToastUtils.show(this.activity.getApplicationContext(), this.activity.getResources()
                            .getString(R.string.prof_saveFail) + response);
                }
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        this.loadingDialog.dismiss();
        // A failed load closes the screen, while a failed save only toasts and keeps the screen
        // open.
        if(this.mode.equals("0")) {
            ToastUtils.show(this.activity.getApplicationContext(), this.activity.getResources()
                    .getString(R.string.loadingFail));
            this.activity.finish();
        }
        else {
            ToastUtils.show(this.activity.getApplicationContext(), this.activity.getResources()
                    .getString(R.string.prof_saveFail));
        }
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        this.loadingDialog.dismiss();
        // Cancel is handled the same way as an error.
        if(this.mode.equals("0")) {
            ToastUtils.show(this.activity.getApplicationContext(), this.activity.getResources()
                    .getString(R.string.loadingFail));
            this.activity.finish();
        }
        else {
            ToastUtils.show(this.activity.getApplicationContext(), this.activity.getResources()
                    .getString(R.string.prof_saveFail));
        }
    }
}
