/*
 * Asks the server for the latest release off the UI thread while animView spins, then compares its
 * versionCode with the installed one. A newer release gets a confirm dialog whose download button
 * starts a DownloadTask with the release URL. Otherwise a toast reports either a failed check or
 * that the app is up to date.
 */
package com.beldavio.wxjj.task;

import android.content.Context;
import android.view.View;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.dialog.ConfirmDialog;
import com.beldavio.wxjj.model.ReleaseInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.DownloadTask;
import com.beldavio.wxjj.utils.ToastUtils;

/**
 * Asks the server for the latest release (m=release_info) while animView spins. A newer version
 * than the installed one is offered for download; otherwise a toast tells the result.
 */
public class CheckUpdateTask extends CallbackTask<Object> {

    private final View animView;

    public CheckUpdateTask(Context context, View animView) {
        // There is no BaseTask; this task reports through its own toasts and dialog instead.
        super(context, null);
        this.animView = animView;
    }

    @Override
    protected void onPreExecute() {
        // Overridden without calling super, so no callback hook runs here.
        AppHelper.startSpinning(animView);
    }

    @Override
    protected Object call(Object[] params) {
        return ApiClient2.getInstance(context).getUpdateInfo();
    }

    @Override
    protected void onPostExecute(Object result) {
        AppHelper.stopAnimation(animView);
        final ReleaseInfo info = (ReleaseInfo) result;
        // A null result also comes from a call that threw: doInBackground stores the error and
        // returns null, and this override never reads it, so every failure shows the same toast.
        if (info == null) {
            ToastUtils.show(context, R.string.update_check_failed);
            return;
        }
        // An equal code counts as latest; e.g. server 12 and installed 12 gives the update_latest
        // toast.
        if (info.versionCode <= AppPaths.clientVersionCode) {
            ToastUtils.show(context, R.string.update_latest);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle(R.string.update_title);
        dialog.setMessage(context.getString(R.string.update_message, info.versionName,
                info.description == null ? "" : info.description));
        dialog.setPositiveButton(R.string.update_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskExecutor.execute(new DownloadTask(context), (Object) info.url);
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }
}
