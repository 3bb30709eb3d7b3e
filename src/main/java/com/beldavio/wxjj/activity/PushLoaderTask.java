/*
 * Background task that fetches reminders through ApiClient2 and shows a notification for each one
 * through PushMessageReceiver, all inside doInBackground. It returns no result. Errors are printed
 * and recorded with setFailure, and onPostExecute only dismisses the dialog.
 */
package com.beldavio.wxjj.activity;

import android.content.Context;

import com.beldavio.wxjj.bpush.PushMessageReceiver;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.net.ProgressAsyncTask;
import com.beldavio.wxjj.utils.NotifyInfo;

import java.util.ArrayList;

public final class PushLoaderTask extends ProgressAsyncTask {
    final MainActivity activity;
    private Context context;

    public PushLoaderTask(MainActivity activity, Context ct) {
        super();
        this.activity = activity;
        this.context = ct;
    }

    private GuildInfo loadPushMessages() {

        try {
            ArrayList<NotifyInfo> messages = (ArrayList<NotifyInfo>) ApiClient2.getInstance(this.context).getReminders();
            // The loop stops at the first exception, so notifications shown before it stay shown
            // and the rest are not shown.
            for (NotifyInfo msg : messages) {
                PushMessageReceiver.showNotification(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            setFailure(e);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadPushMessages();
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object obj) {
        dismissDialog();
        if (this.success) {
        }
    }
}
