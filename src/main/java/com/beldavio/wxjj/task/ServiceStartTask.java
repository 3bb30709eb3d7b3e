package com.beldavio.wxjj.task;

import android.content.Context;
import android.os.AsyncTask;

import com.beldavio.wxjj.bpush.PushMessageReceiver;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.NotifyInfo;

import java.util.List;

/**
 * Run once when the background service starts: with no push service, the server's reminders
 * (m=remind) are fetched and each one is posted as a notification.
 */
public final class ServiceStartTask extends AsyncTask<Object, Object, Object> {
    private final Context context;

    public ServiceStartTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            List<NotifyInfo> reminders = ApiClient2.getInstance(context).getReminders();
            if (reminders != null) {
                for (NotifyInfo info : reminders) {
                    PushMessageReceiver.showNotification(info);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
