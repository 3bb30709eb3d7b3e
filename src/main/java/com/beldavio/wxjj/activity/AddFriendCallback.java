/*
 * Shows a loading overlay while an add-friend task runs and closes it when the task succeeds,
 * fails or is cancelled. On success, a non-null result is shown as a toast. If the result contains
 * "@", only the part after the first "@" is shown. Error and cancel both show the same failure
 * toast.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;
import android.widget.Toast;

import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ProgressOverlayView;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.utils.ToastUtils;

final class AddFriendCallback extends BaseTask {

    final FindFriendActivity activity;
    private ProgressOverlayView progressDialog = null;

    public AddFriendCallback(FindFriendActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    private Context context;

    @Override
    public final void onStart() {
        // An overlay left over from an earlier start is dismissed first, because the field is
        // about to be overwritten and the old overlay would otherwise be lost while still showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressOverlayView(context, activity.getResources()
                .getString(R.string.addLoading));
        progressDialog.show();
    }

    @Override
    public final void onSuccess(Object result) {
        if (progressDialog != null)
            progressDialog.dismiss();

        if (result != null) {
            // The cast assumes the task delivers a String; any other type throws
            // ClassCastException here.
            String msg = (String) result;
            if (msg.contains("@")) {
                // A limit of -1 keeps trailing empty pieces, so "code@text" gives "text", "a@b@c"
                // gives "b", and "text@" gives an empty message.
                String[] strAry = msg.split("@", -1);
                msg = strAry[1];
            }
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public final void onError(Throwable t) {
        if (progressDialog != null)
            progressDialog.dismiss();

        Toast.makeText(context, activity.getResources().getString(R.string.addfail),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        if (progressDialog != null)
            progressDialog.dismiss();

        Toast.makeText(context, activity.getResources().getString(R.string.addfail),
                Toast.LENGTH_SHORT).show();

    }

}
