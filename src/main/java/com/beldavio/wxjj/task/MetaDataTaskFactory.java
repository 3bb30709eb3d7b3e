package com.beldavio.wxjj.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.beldavio.wxjj.net.ApiClient2;

import java.util.List;

/**
 * Fetches the games' metadata, the hot list and the custom actions (m=app with the installed
 * packages) and hands the raw answer to the callback's onSuccess, or the failure to onError.
 */
public final class MetaDataTaskFactory extends AsyncTask<Object, Object, Object> {
    private final Context context;
    private final BaseTask callback;
    private Throwable error;

    private MetaDataTaskFactory(Context context, BaseTask callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static MetaDataTaskFactory create(Context context, BaseTask callback) {
        return new MetaDataTaskFactory(context, callback);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The installed packages, comma separated, so the server answers with the supported ones.
            StringBuilder pkgs = new StringBuilder();
            List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : installed) {
                if (pkgs.length() > 0) {
                    pkgs.append(',');
                }
                pkgs.append(info.packageName);
            }
            return ApiClient2.getInstance(context).getAppRecommend(pkgs.toString());
        } catch (Throwable e) {
            error = e;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
